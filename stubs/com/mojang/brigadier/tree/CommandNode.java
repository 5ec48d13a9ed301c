// Stand-in for Brigadier's command tree and its builders, not served by any reachable registry:
// one class is both the builder and the node it builds.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

public class CommandNode<S> {

    public final String name;
    /** The argument's type, or null for a literal. */
    public final ArgumentType type;
    public final List<CommandNode<S>> children = new ArrayList<>();
    public Command<S> command;
    public SuggestionProvider<S> suggestions;

    public CommandNode(String name, ArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public CommandNode<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /**
     * A child with the same name is kept twice here, while Brigadier merges them.
     */
    public CommandNode<S> then(CommandNode<S> child) {
        children.add(child);
        return this;
    }

    public CommandNode<S> suggests(SuggestionProvider<S> provider) {
        suggestions = provider;
        return this;
    }
}
