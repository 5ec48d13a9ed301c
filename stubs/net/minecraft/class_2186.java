// Stand-in for the game's entity argument (class_2186), players form: a name or a selector, one
// word.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class class_2186 implements ArgumentType {

    public static class_2186 method_9308() {
        return new class_2186();
    }

    /** The players online that the typed name, @a, @s, @p or @r picks. */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        List<class_3222> online = source.method_9211().method_3760().method_14571();
        List<class_3222> found = switch (selector) {
            case "@a" -> online;
            // From the console, @p finds no one here, while the game picks the nearest player.
            case "@s", "@p" -> source.player == null ? List.of() : List.of(source.player);
            case "@r" -> online.isEmpty() ? List.of()
                    : List.of(online.get(ThreadLocalRandom.current().nextInt(online.size())));
            default -> online.stream()
                    .filter(player -> player.method_5477().getString().equalsIgnoreCase(selector)).toList();
        };
        if (found.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }
}
