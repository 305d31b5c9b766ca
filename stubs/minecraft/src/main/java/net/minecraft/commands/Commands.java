// Stand-in for the Minecraft server (Mojang's names): the server's command dispatcher, with the game command say.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
    public enum CommandSelection {
        DEDICATED
    }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // Only say is registered, and it prints to standard output, unlike the game, which
        // registers all of its commands and broadcasts say to the players.
        dispatcher.register(literal("say").then(argument("message", StringArgumentType.greedyString()).executes(context -> {
            System.out.println("[" + context.getSource().getTextName() + "] " + StringArgumentType.getString(context, "message"));
            return 1;
        })));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        command = command.startsWith("/") ? command.substring(1) : command;
        performCommand(dispatcher.parse(command, source), command);
    }

    /** Runs the parsed command; what fails is told to its source. */
    public void performCommand(ParseResults<CommandSourceStack> parse, String command) {
        try {
            dispatcher.execute(parse);
        } catch (CommandSyntaxException e) {
            parse.getContext().getSource().sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            parse.getContext().getSource().sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
        }
    }
}
