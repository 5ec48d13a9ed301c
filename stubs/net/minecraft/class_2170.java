// Stand-in for the game's command manager (class_2170): builds literal and argument nodes.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

public class class_2170 {

    public static CommandNode<class_2168> method_9247(String name) {
        return new CommandNode<>(name, null);
    }

    public static CommandNode<class_2168> method_9244(String name, ArgumentType type) {
        return new CommandNode<>(name, type);
    }

    /** The registration environment, only passed through. */
    public enum class_5364 {
    }
}
