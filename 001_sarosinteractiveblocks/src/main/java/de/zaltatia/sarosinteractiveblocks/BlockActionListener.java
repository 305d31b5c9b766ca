/*
 * Runs the commands stored in the BlockActions files when players interact with blocks: Action L
 * lines through AttackBlockCallback, Action R lines through UseBlockCallback, and Action T lines
 * from a per-tick check of the block under each player. A line's Side picks whether its command
 * runs from the player's own source (C) or the server's (S), after <player> is replaced by the
 * player's name. Breaking a block deletes its file. Only the tick check keeps state, the
 * lastBlockPositions map, so a tread action fires once per arrival on a block rather than every
 * tick.
 */
package de.zaltatia.sarosinteractiveblocks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class BlockActionListener {

    /**
     * All four listeners are registered together; SarosInteractiveBlocks calls this once during
     * initialization.
     */
    public static void register() {
        registerLeftClickListener();
        registerRightClickListener();
        registerPlayerTickListener();
        registerBlockBreakListener();
    }

    public static void registerLeftClickListener() {
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            // Work happens only when world.field_9236 is false, and the casts to class_3222 and
            // class_3218 are made only inside that branch.
            if (!world.field_9236) {
                class_3222 serverPlayer = (class_3222) player;
                File blockFile = new File(((class_3218) world).method_8503().method_27728().method_150(),
                        "BlockActions/" + pos.method_10263() + "_" + pos.method_10264() + "_" + pos.method_10260() + ".txt");

                if (blockFile.exists()) {
                    try {
                        List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                        for (String line : lines) {
                            // Only the first line containing "Action: L" runs, and only while
                            // method_5715() is false; the return after it ends the loop. Example:
                            // "Side: S, Action: L, Command: say <player> hit" clicked by a player
                            // named Builder runs "say Builder hit" from the server's source.
                            if (line.contains("Action: L") && !serverPlayer.method_5715()) {
                                // Adding 9 skips the nine characters of "Command: ", and trim
                                // drops surrounding spaces.
                                String command = line.substring(line.indexOf("Command: ") + 9).trim();
                                command = command.replace("<player>", serverPlayer.method_5477().getString());

                                if (line.contains("Side: C")) {
                                    serverPlayer.method_5682().method_3734().method_44252(serverPlayer.method_5671(), command);
                                } else if (line.contains("Side: S")) {
                                    serverPlayer.method_5682().method_3734().method_44252(serverPlayer.method_5682().method_3739(), command);
                                }

                                // field_5812 follows a match even when the side was neither C nor
                                // S and nothing ran; field_5814 follows any exception, field_5811
                                // a block without a file or matching line.
                                return class_1269.field_5812;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return class_1269.field_5814;
                    }
                }
            }
            return class_1269.field_5811;
        });
    }

    public static void registerRightClickListener() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (!world.field_9236) {
                class_3222 serverPlayer = (class_3222) player;
                class_2338 pos = hitResult.method_17777();
                File blockFile = new File(((class_3218) world).method_8503().method_27728().method_150(),
                        "BlockActions/" + pos.method_10263() + "_" + pos.method_10264() + "_" + pos.method_10260() + ".txt");

                if (blockFile.exists()) {
                    try {
                        List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                        for (String line : lines) {
                            // Unlike the left-click handler there is no method_5715 check; again
                            // only the first matching line runs.
                            if (line.contains("Action: R")) {
                                String command = line.substring(line.indexOf("Command: ") + 9).trim();
                                command = command.replace("<player>", serverPlayer.method_5477().getString());

                                if (line.contains("Side: C")) {
                                    serverPlayer.method_5682().method_3734().method_44252(serverPlayer.method_5671(), command);
                                } else if (line.contains("Side: S")) {
                                    serverPlayer.method_5682().method_3734().method_44252(serverPlayer.method_5682().method_3739(), command);
                                }

                                return class_1269.field_5812;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return class_1269.field_5814;
                    }
                }
            }
            return class_1269.field_5811;
        });
    }

    public static void registerBlockBreakListener() {
        // Fires after the block is broken; its file is deleted so a block later placed at that
        // position starts with no actions, and the player is told whether the delete worked.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (!world.field_9236 && world instanceof class_3218 serverLevel) {
                File blockFile = new File(serverLevel.method_8503().method_27728().method_150(),
                        "BlockActions/" + pos.method_10263() + "_" + pos.method_10264() + "_" + pos.method_10260() + ".txt");

                if (blockFile.exists()) {
                    if (blockFile.delete()) {
                        player.method_7353(class_2561.method_43470("The configuration for the block has been deleted.").method_27692(class_124.field_1061), false);
                    } else {
                        player.method_7353(class_2561.method_43470("Failed to delete the block configuration.").method_27692(class_124.field_1061), false);
                    }
                }
            }
        });
    }

    // Last block each player stood on, so a tread action fires once per step onto a block
    private static final Map<UUID, class_2338> lastBlockPositions = new HashMap<>();

    public static void registerPlayerTickListener() {
        ServerTickEvents.START_SERVER_TICK.register((server) -> {
            // Runs at the start of every server tick for every player in method_14571().
            server.method_3760().method_14571().forEach(serverPlayer -> {
                if (!serverPlayer.field_6002.field_9236) {
                    // The block checked sits one below the player's block coordinates: a player at
                    // (5, 65, 7) checks (5, 64, 7).
                    class_2338 currentBlockPos = new class_2338(serverPlayer.method_31477(), serverPlayer.method_31478() - 1, serverPlayer.method_31479());
                    UUID playerId = serverPlayer.method_5667();
                    class_2338 lastBlockPos = lastBlockPositions.get(playerId);

                    // Leaving the ground clears the stored position, so jumping and landing on the
                    // same block fires its tread actions again.
                    if (serverPlayer.method_24828()) {
                        // A null or different stored position means the player has just arrived on
                        // this block; staying on it skips the file read on later ticks.
                        if (lastBlockPos == null || !currentBlockPos.equals(lastBlockPos)) {
                            class_3218 world = (class_3218) serverPlayer.field_6002;
                            File blockFile = new File(world.method_8503().method_27728().method_150(),
                                    "BlockActions/" + currentBlockPos.method_10263() + "_" + currentBlockPos.method_10264() + "_" + currentBlockPos.method_10260() + ".txt");

                            if (blockFile.exists()) {
                                try {
                                    List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                                    for (String line : lines) {
                                        // Every matching line runs in file order, not only the
                                        // first.
                                        if (line.contains("Action: T")) {
                                            String command = line.substring(line.indexOf("Command: ") + 9).trim();
                                            command = command.replace("<player>", serverPlayer.method_5477().getString());

                                            if (line.contains("Side: C")) {
                                                serverPlayer.method_5682().method_3734().method_44252(serverPlayer.method_5671(), command);
                                            } else if (line.contains("Side: S")) {
                                                serverPlayer.method_5682().method_3734().method_44252(serverPlayer.method_5682().method_3739(), command);
                                            }

                                            // continue processing other matching lines
                                        }
                                    }
                                } catch (Exception e) {
                                    // The position is still recorded after a failure, so the file
                                    // is not read again until the player reaches another block or
                                    // leaves the ground.
                                    e.printStackTrace();
                                }
                            }
                            lastBlockPositions.put(playerId, currentBlockPos);
                        }
                    } else {
                        lastBlockPositions.remove(playerId);
                    }
                }
            });
        });
    }
}
