/*
 * Manages per-block command bindings through the "/blockaction" command tree, with create, delete
 * and info subcommands. Each subcommand ray-casts from the executing player to find the block in
 * view, then maps its coordinates to a text file in the world's BlockActions folder. Create
 * appends one "Side, Action, Command" line per call, delete removes the whole file, and info
 * echoes its lines back. The listener class reads these same files, so this line format and path
 * scheme are shared with it. The position-to-file map is written on create and cleared on delete.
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
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BlockActionCommand {

    // Map to link BlockPos to file locations
    private static final Map<BlockPos, File> blockActionCache = new HashMap<>();

    /**
     * Adds the tree to every dispatcher the server builds, by deferring to the registration event
     * instead of needing a dispatcher at call time.
     */
    public static void registerCommands() {
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, environment) -> {
            register(dispatcher);
        });
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Create takes three arguments in order: side and action are single words, and command is
        // greedy, so "/blockaction create S R say hello world" binds "say hello world" with its
        // spaces kept.
        dispatcher.register(Commands.literal("blockaction")
                .then(Commands.literal("create")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("side", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.suggest(new String[]{"S", "C"}, builder))
                                .then(Commands.argument("action", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(new String[]{"R", "L", "T", "S"}, builder))
                                        .then(Commands.argument("command", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    // File errors become a chat failure and still return
                                                    // 1; a non-player source makes getPlayerOrException
                                                    // throw CommandSyntaxException, which is not caught
                                                    // here and is reported by Brigadier.
                                                    try {
                                                        return createBlockAction(context);
                                                    } catch (IOException e) {
                                                        context.getSource().sendFailure(Component.literal("Failed to create block action: " + e.getMessage()));
                                                        return 1;
                                                    }
                                                })
                                        )
                                )
                        )
                )
                .then(Commands.literal("delete")
                        .executes(context -> {
                            try {
                                return deleteBlockAction(context);
                            } catch (IOException e) {
                                context.getSource().sendFailure(Component.literal("Failed to delete block action: " + e.getMessage()));
                                return 1;
                            }
                        })
                )
                .then(Commands.literal("info")
                        .executes(context -> {
                            try {
                                return infoBlockAction(context);
                            } catch (IOException e) {
                                context.getSource().sendFailure(Component.literal("Failed to retrieve block action info: " + e.getMessage()));
                                return 1;
                            }
                        })
                )
        );
    }

    /**
     * Returns the block position the player's view ray hits, ignoring fluids because the last pick
     * argument is false, or null when nothing solid is within range.
     */
    private static BlockPos getPlayerLookAtPos(ServerPlayer player) {
        // Check up to 20 blocks for what the player is looking at
        HitResult hitResult = player.pick(20.0D, 0.0F, false);
        // Any result other than a block hit, such as a miss into air, gives null, which every
        // caller reports as not looking at a block.
        if (hitResult.getType() == HitResult.Type.BLOCK) {
            BlockHitResult blockHitResult = (BlockHitResult) hitResult;
            return blockHitResult.getBlockPos();
        }
        return null;
    }

    /**
     * Appends a binding for the viewed block and returns 1 on every path that completes, including
     * the not-looking-at-a-block failure.
     */
    private static int createBlockAction(CommandContext<CommandSourceStack> context) throws IOException, CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        BlockPos pos = getPlayerLookAtPos(player);

        if (pos == null) {
            context.getSource().sendFailure(Component.literal("You are not looking at a block!"));
            return 1;
        }

        ServerLevel world = context.getSource().getLevel();

        String side = StringArgumentType.getString(context, "side");
        String action = StringArgumentType.getString(context, "action");
        String command = StringArgumentType.getString(context, "command");

        // The folder sits directly under the world root and is created on first use; the listener
        // builds the same path, so the two must stay in step.
        File blockActionFolder = new File(world.getServer().getWorldPath(LevelResource.ROOT).toString(), "BlockActions");
        if (!blockActionFolder.exists()) {
            blockActionFolder.mkdirs();
        }

        // The name uses only coordinates: a block at (10, 64, -3) maps to "10_64_-3.txt", so equal
        // coordinates in different dimensions share one file.
        File blockFile = new File(blockActionFolder, pos.getX() + "_" + pos.getY() + "_" + pos.getZ() + ".txt");

        List<String> lines;
        // Keeping existing lines lets one block hold several bindings; running create twice with
        // the same arguments stores a duplicate line.
        if (blockFile.exists()) {
            lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
        } else {
            lines = new ArrayList<>();
        }

        // The listeners find values by the substrings "Side: ", "Action: " and "Command: ", so
        // this wording must not change.
        lines.add("Side: " + side + ", Action: " + action + ", Command: " + command);
        // With no open options, Files.write creates or truncates the file and writes UTF-8, so the
        // whole list, old lines plus the new one, is rewritten.
        Files.write(blockFile.toPath(), lines);

        player.sendSystemMessage(Component.literal("Block action created at X: " + pos.getX() + ", Y: " + pos.getY() + ", Z: " + pos.getZ() + ", Side: " + side + ", " + action + " with command: " + command));

        // Remember the file for this position
        blockActionCache.put(pos, blockFile);

        return 1;
    }

    /**
     * Removes every binding on the viewed block at once, since each block's bindings live in one
     * file.
     */
    private static int deleteBlockAction(CommandContext<CommandSourceStack> context) throws IOException, CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        BlockPos pos = getPlayerLookAtPos(player);

        if (pos == null) {
            context.getSource().sendFailure(Component.literal("You are not looking at a block!"));
            return 1;
        }

        ServerLevel world = context.getSource().getLevel();
        File blockActionFolder = new File(world.getServer().getWorldPath(LevelResource.ROOT).toString(), "BlockActions");
        File blockFile = new File(blockActionFolder, pos.getX() + "_" + pos.getY() + "_" + pos.getZ() + ".txt");

        // Only an existing file is deleted; a missing one produces a failure message and still
        // returns 1.
        if (blockFile.exists()) {
            Files.delete(blockFile.toPath());
            blockActionCache.remove(pos);
            // Passing true also broadcasts the confirmation to operators.
            context.getSource().sendSuccess(() -> Component.literal("BlockAction deleted at " + pos.getX() + ", Y: " + pos.getY() + ", Z: " + pos.getZ())
                    .withStyle(ChatFormatting.RED), true);
        } else {
            context.getSource().sendFailure(Component.literal("BlockAction does not exist at " + pos.getX() + ", Y: " + pos.getY() + ", Z: " + pos.getZ()));
        }

        return 1;
    }

    /**
     * Lists the raw stored lines of the viewed block's file, one chat message per binding.
     */
    private static int infoBlockAction(CommandContext<CommandSourceStack> context) throws IOException, CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        BlockPos pos = getPlayerLookAtPos(player);

        if (pos == null) {
            context.getSource().sendFailure(Component.literal("You are not looking at a block!"));
            return 1;
        }

        ServerLevel world = context.getSource().getLevel();
        File blockActionFolder = new File(world.getServer().getWorldPath(LevelResource.ROOT).toString(), "BlockActions");
        File blockFile = new File(blockActionFolder, pos.getX() + "_" + pos.getY() + "_" + pos.getZ() + ".txt");

        if (blockFile.exists()) {
            // The one-argument readAllLines decodes as UTF-8, matching how create writes.
            List<String> lines = Files.readAllLines(blockFile.toPath());
            for (String line : lines) {
                // Each message is built lazily from the captured line and also broadcast to
                // operators.
                context.getSource().sendSuccess(() -> Component.literal(line).withStyle(ChatFormatting.AQUA), true);
            }
        } else {
            context.getSource().sendFailure(Component.literal("BlockAction does not exist at " + pos.getX() + ", Y: " + pos.getY() + ", Z: " + pos.getZ()));
        }

        return 1;
    }
}
