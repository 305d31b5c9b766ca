// Stand-in for Minecraft 1.19 (Fabric's intermediary names): the server's command dispatcher, with the game command say.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    /** Where commands are registered. */
    public enum class_5364 {
        DEDICATED
    }

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        // Only say is registered, and without the game's check that the source has permission
        // level 2, so a player at level 0 can run it.
        dispatcher.register(method_9247("say").then(method_9244("message", StringArgumentType.greedyString()).executes(context -> {
            System.out.println("[" + context.getSource().getTextName() + "] " + StringArgumentType.getString(context, "message"));
            return 1;
        })));
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<class_2168> getDispatcher() {
        return dispatcher;
    }

    /** Runs the command, with or without its leading slash; what fails is told to the source. */
    public void method_44252(class_2168 source, String command) {
        try {
            dispatcher.execute(dispatcher.parse(command.startsWith("/") ? command.substring(1) : command, source));
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
    }
}
