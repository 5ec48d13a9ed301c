// Stand-in for Brigadier's CommandSyntaxException, not served by any reachable registry: carries
// the message the game shows.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
