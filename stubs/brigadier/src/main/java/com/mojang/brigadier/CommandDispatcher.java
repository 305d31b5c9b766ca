// Stand-in for Mojang's brigadier (com.mojang:brigadier): the command tree, its parser, runner and completer.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return command;
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    /** Walks the tree word by word; stops where no child that the source may use matches, leaving the reader there. */
    public ParseResults<S> parse(StringReader reader, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip(); // the space between two words
            }
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                if (child.canUse(source) && child.parse(reader, context)) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                break;
            }
            node = next;
        }
        context.setNode(node);
        return new ParseResults<>(context, reader);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        Command<S> command = parse.getContext().getNode().getCommand();
        if (reader.canRead() || command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", reader.getString(), reader.getCursor());
        }
        return command.run(parse.getContext());
    }

    /** Completes the last word: asks each child of the node that the words before it reach. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        int start = input.lastIndexOf(' ') + 1;
        ParseResults<S> before = parse(input.substring(0, start), parse.getContext().getSource());
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        if (!before.getReader().canRead()) {
            try {
                for (ArgumentBuilder<S, ?> child : before.getContext().getNode().getArguments()) {
                    child.listSuggestions(before.getContext(), builder).join();
                }
            } catch (CommandSyntaxException e) {
                // a provider that fails offers nothing
            }
        }
        return builder.buildFuture();
    }
}
