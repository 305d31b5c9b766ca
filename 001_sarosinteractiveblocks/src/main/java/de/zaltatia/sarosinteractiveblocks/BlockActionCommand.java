/*
 * Registers the /blockaction command with create, delete and info subcommands, each acting on the
 * block the executing player is aimed at as found by getPlayerLookAtPos. A block's actions live in
 * a text file named x_y_z.txt inside a BlockActions folder under the world's method_150 directory,
 * one line per action in the form "Side: S, Action: R, Command: ...". create appends a line,
 * delete removes the whole file and info echoes its lines. BlockActionListener reads the same
 * files by the same path rule, so the folder name, file naming and line format must stay in step
 * between the two classes.
 */
package de.zaltatia.sarosinteractiveblocks;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public class BlockActionCommand {

    /**
     * Maps a block position to its action file; create adds the entry and delete removes it, and
     * entries exist only in memory.
     */
    private static final Map<class_2338, File> blockActionCache = new HashMap<>();

    /**
     * Hooks register into Fabric's command registration event so the command tree is added each
     * time that event fires.
     */
    public static void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> 
            register(dispatcher)
        );
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Builds /blockaction create <side> <action> <command>, /blockaction delete and
        // /blockaction info. Only create has a requires check, which passes when
        // source.method_9259(2) is true. The suggestions S, C and R, L, T are hints only: word()
        // accepts any single word, and the listeners ignore lines whose side or action matches
        // none of them. Every executor turns an IOException into an error message and still
        // returns 1.
        dispatcher.register(class_2170.method_9247("blockaction")
            .then(class_2170.method_9247("create")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("side", StringArgumentType.word())
                    .suggests((context, builder) -> class_2172.method_9253(new String[]{"S", "C"}, builder))
                    .then(class_2170.method_9244("action", StringArgumentType.word())
                        .suggests((context, builder) -> class_2172.method_9253(new String[]{"R", "L", "T"}, builder))
                        .then(class_2170.method_9244("command", StringArgumentType.greedyString())
                            .executes(context -> {
                                try {
                                    // greedyString takes the rest of the input, spaces included,
                                    // so "create S R say hi all" stores the command "say hi all".
                                    return createBlockAction(context);
                                } catch (IOException e) {
                                    context.getSource().method_9213(class_2561.method_43470("Failed to create block action: " + e.getMessage()));
                                    return 1;
                                }
                            })
                        )
                    )
                )
            )
            .then(class_2170.method_9247("delete")
                .executes(context -> {
                    try {
                        return deleteBlockAction(context);
                    } catch (IOException e) {
                        context.getSource().method_9213(class_2561.method_43470("Failed to delete block action: " + e.getMessage()));
                        return 1;
                    }
                })
            )
            .then(class_2170.method_9247("info")
                .executes(context -> {
                    try {
                        return infoBlockAction(context);
                    } catch (IOException e) {
                        context.getSource().method_9213(class_2561.method_43470("Failed to retrieve block action info: " + e.getMessage()));
                        return 1;
                    }
                })
            )
        );
    }

    private static class_2338 getPlayerLookAtPos(class_3222 player) {
        class_239 hitResult = player.method_5745(20.0, 0.0F, false);
        // The result counts as a block hit only when its type is class_240.field_1332; any other
        // type yields null, which each caller reports as not looking at a block.
        if (hitResult.method_17783() == class_239.class_240.field_1332) {
            class_3965 blockHitResult = (class_3965) hitResult;
            return blockHitResult.method_17777();
        }
        return null;
    }

    private static int createBlockAction(CommandContext<class_2168> context) throws IOException, CommandSyntaxException {
        // A CommandSyntaxException from method_9207 is not caught here or in the executor, so the
        // dispatcher reports it.
        class_3222 player = context.getSource().method_9207();

        class_2338 pos = getPlayerLookAtPos(player);
        if (pos == null) {
            context.getSource().method_9213(class_2561.method_43470("You are not looking at a block!"));
            return 1;
        }

        class_3218 world = context.getSource().method_9225();
        String side = StringArgumentType.getString(context, "side");
        String action = StringArgumentType.getString(context, "action");
        String command = StringArgumentType.getString(context, "command");

        File blockActionFolder = new File(world.method_8503().method_27728().method_150(), "BlockActions");
        // mkdirs runs only when the folder is missing and its result is not checked; if the folder
        // still does not exist, the write below fails with an IOException.
        if (!blockActionFolder.exists()) {
            blockActionFolder.mkdirs();
        }

        // Example: a block at (10, 64, -3) maps to 10_64_-3.txt; delete, info and every listener
        // rebuild the same name.
        File blockFile = new File(blockActionFolder, pos.method_10263() + "_" + pos.method_10264() + "_" + pos.method_10260() + ".txt");
        
        List<String> lines;
        // Existing lines are read first and the new one appended, so repeated creates on one block
        // accumulate actions, duplicates included, and the whole file is rewritten each time.
        if (blockFile.exists()) {
            lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
        } else {
            lines = new ArrayList<>();
        }
        
        // Example: side C, action R, command "give <player> stone" becomes "Side: C, Action: R,
        // Command: give <player> stone"; the placeholder is kept as typed and replaced only when a
        // listener runs the line.
        lines.add("Side: " + side + ", Action: " + action + ", Command: " + command);
        Files.write(blockFile.toPath(), lines);

        player.method_7353(class_2561.method_43470("Block action created at X: " + pos.method_10263() + ", Y: " + pos.method_10264() + ", Z: " + pos.method_10260() + ", Side: " + side + ", " + action + " with command: " + command).method_27692(class_124.field_1060), false);

        blockActionCache.put(pos, blockFile);

        return 1;
    }

    private static int deleteBlockAction(CommandContext<class_2168> context) throws IOException, CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();

        class_2338 pos = getPlayerLookAtPos(player);
        if (pos == null) {
            context.getSource().method_9213(class_2561.method_43470("You are not looking at a block!"));
            return 1;
        }

        class_3218 world = context.getSource().method_9225();

        File blockActionFolder = new File(world.method_8503().method_27728().method_150(), "BlockActions");
        File blockFile = new File(blockActionFolder, pos.method_10263() + "_" + pos.method_10264() + "_" + pos.method_10260() + ".txt");

        // Checking first gives a readable message for a block with no file instead of the
        // exception Files.delete would throw.
        if (!blockFile.exists()) {
            context.getSource().method_9213(class_2561.method_43470("BlockAction does not exist at " + pos.method_10263() + ", Y: " + pos.method_10264() + ", Z: " + pos.method_10260()));
            return 1;
        }

        // Deleting the file drops every action on the block at once; no single line can be
        // removed.
        Files.delete(blockFile.toPath());
        blockActionCache.remove(pos);

        context.getSource().method_9226(class_2561.method_43470("BlockAction deleted at " + pos.method_10263() + ", Y: " + pos.method_10264() + ", Z: " + pos.method_10260()).method_27692(class_124.field_1061), true);
        return 1;
    }

    private static int infoBlockAction(CommandContext<class_2168> context) throws IOException, CommandSyntaxException {
        class_3222 player = context.getSource().method_9207();

        class_2338 pos = getPlayerLookAtPos(player);
        if (pos == null) {
            context.getSource().method_9213(class_2561.method_43470("You are not looking at a block!"));
            return 1;
        }

        class_3218 world = context.getSource().method_9225();

        File blockActionFolder = new File(world.method_8503().method_27728().method_150(), "BlockActions");
        File blockFile = new File(blockActionFolder, pos.method_10263() + "_" + pos.method_10264() + "_" + pos.method_10260() + ".txt");

        if (blockFile.exists()) {
            // Each stored line is sent as its own message in file order; an empty file prints
            // nothing.
            List<String> lines = Files.readAllLines(blockFile.toPath());
            for (String line : lines) {
                context.getSource().method_9226(class_2561.method_43470(line).method_27692(class_124.field_1075), true);
            }
        } else {
            context.getSource().method_9213(class_2561.method_43470("BlockAction does not exist at " + pos.method_10263() + ", Y: " + pos.method_10264() + ", Z: " + pos.method_10260()));
        }

        // Every branch returns 1, so the result does not tell success from failure.
        return 1;
    }
}
