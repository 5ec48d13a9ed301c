// Stand-in for Brigadier's ArgumentType, not served by any reachable registry.
package com.mojang.brigadier.arguments;

/**
 * Brigadier's ArgumentType has no greedy() and parses from a StringReader.
 */
public interface ArgumentType {

    /** True when the argument takes the rest of the line rather than one word. */
    default boolean greedy() {
        return false;
    }
}
