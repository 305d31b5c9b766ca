// Stand-in for Minecraft 1.19 (Fabric's intermediary names): completion helpers.
package net.minecraft;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface class_2172 {
    /** Offers the strings that begin with the word typed so far. */
    static CompletableFuture<Suggestions> method_9253(String[] strings, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String string : strings) {
            if (string.toLowerCase(Locale.ROOT).startsWith(typed)) {
                builder.suggest(string);
            }
        }
        return builder.buildFuture();
    }
}
