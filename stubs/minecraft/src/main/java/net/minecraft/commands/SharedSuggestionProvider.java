// Stand-in for the Minecraft server (Mojang's names): completion helpers.
package net.minecraft.commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    /** Offers the strings that begin with the word typed so far. */
    static CompletableFuture<Suggestions> suggest(String[] strings, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String string : strings) {
            if (string.toLowerCase(Locale.ROOT).startsWith(typed)) {
                builder.suggest(string);
            }
        }
        return builder.buildFuture();
    }
}
