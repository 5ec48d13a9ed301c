// Stand-in for the game's message argument (class_2196): the rest of the line.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

public class class_2196 implements ArgumentType {

    public static class_2196 method_9340() {
        return new class_2196();
    }

    public static class_2561 method_9339(CommandContext<class_2168> context, String name) {
        return class_2561.method_43470(context.getArgument(name, String.class));
    }

    @Override
    public boolean greedy() {
        return true;
    }
}
