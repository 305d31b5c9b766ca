// Stand-in for Mojang's brigadier (com.mojang:brigadier): a node that matches one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public boolean parse(StringReader reader, CommandContext<S> context) {
        int start = reader.getCursor();
        if (reader.readUnquotedString().equals(literal)) {
            return true;
        }
        reader.setCursor(start);
        return false;
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Case-sensitive here; brigadier's literal node compares both sides in lower case.
        if (literal.startsWith(builder.getRemaining())) {
            builder.suggest(literal);
        }
        return builder.buildFuture();
    }
}
