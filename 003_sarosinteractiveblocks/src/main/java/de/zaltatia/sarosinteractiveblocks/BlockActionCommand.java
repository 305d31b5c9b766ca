/*
 * Registers the /blockaction command, which attaches commands to the block a player is looking at
 * and later lists or removes them. Each subcommand ray-traces from the player to find the block.
 * It then builds a per-block text file path under the world's BlockActions folder from the
 * dimension and coordinates. create appends one "Side: …, Action: …, Command: …" line per call,
 * info reads the lines back with the codes spelled out, and delete removes the whole file.
 * BlockActionListener reads the same file names and line format, so the two files must stay in
 * step.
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
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber
public class BlockActionCommand {
    /**
     * Maps a block position to its action file. create adds entries and delete removes them. The
     * map is keyed by position only, so the same coordinates in two dimensions share one entry.
     */
    private static final Map<BlockPos, File> blockActionCache = new HashMap<>();

    /**
     * Builds the file name from the dimension id, with ':' swapped for '_', plus the coordinates.
     * For example, minecraft:overworld at (10, 64, -5) gives minecraft_overworld_10_64_-5.txt.
     * BlockActionListener keeps an identical copy that must produce the same name.
     */
    private static String getBlockActionFileName(ServerLevel world, BlockPos pos) {
        String dimensionKey = world.dimension().location().toString().replace(":", "_");
        return dimensionKey + "_" + pos.getX() + "_" + pos.getY() + "_" + pos.getZ() + ".txt";
    }

    @SubscribeEvent
    public static void onCommandRegister(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Builds /blockaction create <side> <action> <command>, /blockaction delete and /blockaction
     * info; create requires permission level 2. side and action are single words whose suggestions
     * (S/C and R/L/T/S) are only hints, so any word is stored as typed. command is greedy and
     * takes the rest of the input, spaces included.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("blockaction")
                .then(Commands.literal("create")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("side", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.suggest(new String[]{"S", "C"}, builder))
                                .then(Commands.argument("action", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(new String[]{"R", "L", "T", "S"}, builder))
                                        .then(Commands.argument("command", StringArgumentType.greedyString())
                                                .executes(context -> {
                                                    // IO errors, and a source that is not a player, are
                                                    // reported to the sender as a failure message
                                                    // instead of propagating. The result is 1 either
                                                    // way.
                                                    try {
                                                        return createBlockAction(context);
                                                    } catch (IOException | CommandSyntaxException e) {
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
                            } catch (IOException | CommandSyntaxException e) {
                                context.getSource().sendFailure(Component.literal("Failed to delete block action: " + e.getMessage()));
                                return 1;
                            }
                        })
                )
                .then(Commands.literal("info")
                        .executes(context -> {
                            try {
                                return infoBlockAction(context);
                            } catch (IOException | CommandSyntaxException e) {
                                context.getSource().sendFailure(Component.literal("Failed to retrieve block action info: " + e.getMessage()));
                                return 1;
                            }
                        })
                )
        );
    }

    /**
     * Ray-traces up to 20 blocks along the player's view, with partial tick 0 and fluids ignored.
     * Returns null when the ray does not end on a block, which every caller reports as not looking
     * at a block.
     */
    private static BlockPos getPlayerLookAtPos(ServerPlayer player) {
        HitResult rayTraceResult = player.pick(20.0D, 0.0F, false);
        if (rayTraceResult.getType() == HitResult.Type.BLOCK) {
            BlockHitResult blockHitResult = (BlockHitResult) rayTraceResult;
            return blockHitResult.getBlockPos();
        }
        return null;
    }

    /**
     * Appends a new action line for the targeted block, keeping the existing lines, so repeated
     * calls stack several actions on one block, duplicates included. getPlayerOrException throws
     * CommandSyntaxException when the source is not a player.
     */
    private static int createBlockAction(CommandContext<CommandSourceStack> context) throws IOException, CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        BlockPos pos = getPlayerLookAtPos(player);
        if (pos == null) {
            context.getSource().sendFailure(Component.literal("You are not looking at a block!"));
            return 1;
        }
        ServerLevel world = player.level();
        String side = StringArgumentType.getString(context, "side");
        String action = StringArgumentType.getString(context, "action");
        String command = StringArgumentType.getString(context, "command");

        // Create directory and file
        File worldFolder = world.getServer().getWorldPath(LevelResource.ROOT).toFile();
        // mkdirs also creates missing parents. Its result is not checked, so a failure surfaces
        // later as an IOException from the write.
        File blockActionFolder = new File(worldFolder, "BlockActions");
        if (!blockActionFolder.exists()) {
            blockActionFolder.mkdirs();
        }
        File blockFile = new File(blockActionFolder, getBlockActionFileName(world, pos));
        
        // Read existing content from the file
        List<String> lines;
        // The whole file is read and written back, so earlier actions survive; with no file yet
        // the list starts empty and Files.write creates it. The listener finds actions by
        // searching each line for "Side: X" and "Action: X" and takes everything after "Command:
        // ", so the appended format must not change on its own.
        if (blockFile.exists()) {
            lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
        } else {
            lines = new ArrayList<>();
        }
        
        // Append the new block action to the existing content
        lines.add("Side: " + side + ", Action: " + action + ", Command: " + command);
        
        // Write the updated content back to the file
        Files.write(blockFile.toPath(), lines);

        // Confirms to the player with the raw one-letter codes, unlike info, which expands them.
        player.sendSystemMessage(Component.literal(
                "Block action created at X: " + pos.getX() + ", Y: " + pos.getY() + ", Z: " + pos.getZ() + ", Side: " + side + ", " + action + " with command: " + command)
        );

        // Store in cache
        blockActionCache.put(pos, blockFile);

        return 1;
    }

    /**
     * Removes every action on the targeted block at once by deleting its file, then drops the
     * cache entry. If no file exists for that block, it reports a failure and changes nothing.
     */
    private static int deleteBlockAction(CommandContext<CommandSourceStack> context) throws IOException, CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        BlockPos pos = getPlayerLookAtPos(player);
        if (pos == null) {
            context.getSource().sendFailure(Component.literal("You are not looking at a block!"));
            return 1;
        }

        ServerLevel world = player.level();
        File worldFolder = world.getServer().getWorldPath(LevelResource.ROOT).toFile();
        File blockActionFolder = new File(worldFolder, "BlockActions");
        File blockFile = new File(blockActionFolder, getBlockActionFileName(world, pos));

        if (!blockFile.exists()) {
            context.getSource().sendFailure(Component.literal(
                    "BlockAction does not exist at " + pos.getX() + ", Y: " + pos.getY() +  ", Z: " + pos.getZ() + ", ")
            );
            return 1;
        }

        // Throws IOException if the file vanished or cannot be removed after the exists check; the
        // handler in register turns that into a failure message.
        Files.delete(blockFile.toPath());

        blockActionCache.remove(pos);

        // Passing true also broadcasts the message to other operators.
        context.getSource().sendSuccess(() -> Component.literal(
                "BlockAction deleted at " + pos.getX() + ", Y: " + pos.getY() +  ", Z: " + pos.getZ() + ", "), true);
        return 1;
    }

    /**
     * Lists each stored action line for the targeted block, expanding the one-letter codes; the
     * file is only read.
     */
    private static int infoBlockAction(CommandContext<CommandSourceStack> context) throws IOException, CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();

        BlockPos pos = getPlayerLookAtPos(player);
        if (pos == null) {
            context.getSource().sendFailure(Component.literal("You are not looking at a block!"));
            return 1;
        }

        // The file name here comes from the command source's level, whereas create and delete use
        // the player's level.
        ServerLevel world = context.getSource().getLevel();
        File worldFolder = world.getServer().getWorldPath(LevelResource.ROOT).toFile();
        File blockActionFolder = new File(worldFolder, "BlockActions");
        File blockFile = new File(blockActionFolder, getBlockActionFileName(world, pos));
    
        if (blockFile.exists()) {
            // The one-argument readAllLines decodes as UTF-8, matching the charset that
            // Files.write used in create.
            List<String> lines = Files.readAllLines(blockFile.toPath());
            // The replacements run in order, and "Side: S" has already become "Side: Server"
            // before the action codes are checked, so the "Action: S" rule only hits the action
            // field. For example, "Side: S, Action: R, Command: say hi" is shown as "Side: Server,
            // Action: Right-click, Command: say hi".
            for (String line : lines) {
                // Replace abbreviated terms with full names for player output
                String formattedLine = line.replace("Side: S", "Side: Server")
                                            .replace("Side: C", "Side: Client")
                                            .replace("Action: R", "Action: Right-click")
                                            .replace("Action: L", "Action: Left-click")
                                            .replace("Action: S", "Action: Redstone")
                                            .replace("Action: T", "Action: Touch");
                // Sent once per stored line, with true so other operators see it too.
                context.getSource().sendSuccess(() -> Component.literal(formattedLine), true);
            }
        } else {
            context.getSource().sendFailure(Component.literal(
                    "BlockAction does not exist at " + pos.getX() + ", Y: " + pos.getY() +  ", Z: " + pos.getZ() + ", "));
        }
        return 1;
    }
}
