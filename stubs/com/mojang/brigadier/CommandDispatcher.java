// Stand-in for Brigadier's CommandDispatcher, not served by any reachable registry: runs and
// completes typed command lines over the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null);

    public void register(CommandNode<S> command) {
        root.then(command);
    }

    /**
     * Runs a line, typed without its slash, for the source: the last node reached runs.
     */
    public int execute(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = walk(line, context);
        if (node == root || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.command.run(context);
    }

    /**
     * What Tab offers for a partly typed line: the literal names that begin with its last word,
     * then what each argument's suggestions give, in the order given.
     */
    public List<String> complete(String line, S source) {
        int space = line.lastIndexOf(' ');
        String typed = line.substring(space + 1);
        CommandContext<S> context = new CommandContext<>(source);
        List<String> offered = new ArrayList<>();
        try {
            for (CommandNode<S> child : walk(space < 0 ? "" : line.substring(0, space), context).children) {
                if (child.type == null && child.name.startsWith(typed)) {
                    offered.add(child.name);
                } else if (child.suggestions != null) {
                    offered.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder(typed)).join());
                }
            }
        } catch (CommandSyntaxException e) {
            // An unknown command has nothing to offer.
        }
        return offered;
    }

    /**
     * Matches the line word by word from the root: a literal named by the word comes before an
     * argument, which takes one word or, when greedy, the rest of the line.
     */
    private CommandNode<S> walk(String line, CommandContext<S> context) throws CommandSyntaxException {
        CommandNode<S> node = root;
        String rest = line;
        while (!rest.isEmpty()) {
            String word = rest.split(" ", 2)[0];
            CommandNode<S> next = node.children.stream()
                    .filter(child -> child.type == null && child.name.equals(word)).findFirst()
                    .orElse(node.children.stream().filter(child -> child.type != null).findFirst().orElse(null));
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            String taken = next.type != null && next.type.greedy() ? rest : word;
            if (next.type != null) {
                context.arguments.put(next.name, taken);
            }
            node = next;
            rest = rest.substring(Math.min(rest.length(), taken.length() + 1));
        }
        return node;
    }
}
