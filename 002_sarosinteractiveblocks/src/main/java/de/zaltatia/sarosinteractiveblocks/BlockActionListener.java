/*
 * Runs the commands stored by the block action files when players interact with bound blocks:
 * attacking, using, standing on, or being near a block that gets powered. Every handler rebuilds
 * the "X_Y_Z.txt" path under the world's BlockActions folder, reads its lines, and picks those
 * whose "Action: " tag matches its trigger. The text after "Command: " has "<player>" replaced by
 * the player's name and runs either as the player or as the server, depending on the "Side: " tag.
 * Breaking a block deletes its file. Two tick handlers keep state across ticks so that redstone
 * and stepping fire only on a change.
 */
package de.zaltatia.sarosinteractiveblocks;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.storage.LevelResource;

public class BlockActionListener {

    /**
     * Installs all five handlers; the tick-based ones run at the start of every server tick.
     */
    public static void register() {
        registerLeftClickListener();
        registerRightClickListener();
        registerRedstoneListener();
        registerPlayerTickListener();
        registerBlockBreakListener();
    }

    public static void registerLeftClickListener() {
        // Handles "Action: L" lines when a player attacks a block; only the server side reads
        // files, the client always passes.
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (!world.isClientSide()) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                File blockFile = new File(((ServerLevel) world).getServer().getWorldPath(LevelResource.ROOT).toString(),
                        "BlockActions/" + pos.getX() + "_" + pos.getY() + "_" + pos.getZ() + ".txt");

                if (blockFile.exists()) {
                    try {
                        List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                        for (String line : lines) {
                            // Sneaking players skip these bindings, so the attack goes through as
                            // usual.
                            if (line.contains("Action: L") && !serverPlayer.isShiftKeyDown()) {
                                // The offset 9 is the length of "Command: ": "Side: S, Action: L,
                                // Command: say hi" yields "say hi".
                                String command = line.substring(line.indexOf("Command: ") + 9).trim();
                                command = command.replace("<player>", serverPlayer.getName().getString());

                                // "Side: C" runs with the player's own command source, while
                                // "Side: S" runs with the server's source; lines with neither tag
                                // run nothing but still end the loop.
                                if (line.contains("Side: C")) {
                                    serverPlayer.level().getServer().getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
                                } else if (line.contains("Side: S")) {
                                    serverPlayer.level().getServer().getCommands().performPrefixedCommand(serverPlayer.level().getServer().createCommandSourceStack(), command);
                                }
                                // Only the first matching line runs, and a non-PASS result ends
                                // the callback chain for this click.
                                return InteractionResult.SUCCESS;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A read or command error is printed and the click is refused rather than
                        // passed on.
                        return InteractionResult.FAIL;
                    }
                }
            }
            return InteractionResult.PASS;
        });
    }

    public static void registerRightClickListener() {
        // Handles "Action: R" lines when a player uses a block, with the same first-match rule as
        // attacking but no sneak check.
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (!world.isClientSide()) {
                ServerPlayer serverPlayer = (ServerPlayer) player;
                BlockPos pos = hitResult.getBlockPos();
                File blockFile = new File(((ServerLevel) world).getServer().getWorldPath(LevelResource.ROOT).toString(),
                        "BlockActions/" + pos.getX() + "_" + pos.getY() + "_" + pos.getZ() + ".txt");

                if (blockFile.exists()) {
                    try {
                        List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                        for (String line : lines) {
                            if (line.contains("Action: R")) {
                                String command = line.substring(line.indexOf("Command: ") + 9).trim();
                                command = command.replace("<player>", serverPlayer.getName().getString());

                                if (line.contains("Side: C")) {
                                    serverPlayer.level().getServer().getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
                                } else if (line.contains("Side: S")) {
                                    serverPlayer.level().getServer().getCommands().performPrefixedCommand(serverPlayer.level().getServer().createCommandSourceStack(), command);
                                }
                                return InteractionResult.SUCCESS;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return InteractionResult.FAIL;
                    }
                }
            }
            return InteractionResult.PASS;
        });
    }

    public static void registerBlockBreakListener() {
        // Runs after a player has broken a block and deletes that position's binding file, so a
        // block placed there later starts with no actions.
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (!world.isClientSide() && world instanceof ServerLevel serverLevel) {
                File blockFile = new File(serverLevel.getServer().getWorldPath(LevelResource.ROOT).toString(),
                        "BlockActions/" + pos.getX() + "_" + pos.getY() + "_" + pos.getZ() + ".txt");

                if (blockFile.exists()) {
                    // File.delete reports failure as false instead of throwing, and both outcomes
                    // are told to the breaking player.
                    if (blockFile.delete()) {
                        player.sendSystemMessage(Component.literal("The configuration for the block has been deleted.").withStyle(ChatFormatting.RED));
                    } else {
                        player.sendSystemMessage(Component.literal("Failed to delete the block configuration.").withStyle(ChatFormatting.RED));
                    }
                }
            }
        });
    }

    /**
     * Positions seen powered at least once since they were last seen unpowered. Keys are bare
     * positions, shared across all players and dimensions.
     */
    private static final Set<BlockPos> poweredBlocks = ConcurrentHashMap.newKeySet();

    public static void registerRedstoneListener() {
        // Scans the 3x3x3 cube around every player in every level each tick and fires "Action: S"
        // bindings on a rising redstone edge.
        ServerTickEvents.START_SERVER_TICK.register(server -> {
            server.getAllLevels().forEach(world -> {
                world.players().forEach(player -> {
                    if (!world.isClientSide()) {
                        BlockPos playerPos = player.blockPosition();
                        // Offsets -1..1 on each axis give 27 positions, so only blocks touching
                        // the player's own block position are watched.
                        for (int dx = -1; dx <= 1; dx++) {
                            for (int dy = -1; dy <= 1; dy++) {
                                for (int dz = -1; dz <= 1; dz++) {
                                    BlockPos pos = playerPos.offset(dx, dy, dz);
                                    // Clearing on no signal lets the next power-on fire again; a
                                    // position nobody is near is never re-checked, so it stays in
                                    // the set until a player comes by while it is unpowered.
                                    if (!world.hasNeighborSignal(pos)) {
                                        poweredBlocks.remove(pos);
                                    } else if (poweredBlocks.add(pos)) { // only when the signal switches on
                                        File blockFile = new File(world.getServer().getWorldPath(LevelResource.ROOT).toString(),
                                                "BlockActions/" + pos.getX() + "_" + pos.getY() + "_" + pos.getZ() + ".txt");

                                        if (blockFile.exists()) {
                                            try {
                                                List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                                                // Unlike the click handlers, every matching line
                                                // runs, and "<player>" becomes the player whose scan
                                                // found the block.
                                                for (String line : lines) {
                                                    if (line.contains("Action: S")) {
                                                        String command = line.substring(line.indexOf("Command: ") + 9).trim();
                                                        command = command.replace("<player>", player.getName().getString());

                                                        if (line.contains("Side: C")) {
                                                            player.level().getServer().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
                                                        } else if (line.contains("Side: S")) {
                                                            player.level().getServer().getCommands().performPrefixedCommand(player.level().getServer().createCommandSourceStack(), command);
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            });
        });
    }

    /**
     * The last block each grounded player was standing on, keyed by UUID; a missing entry means
     * the next grounded tick counts as a new step.
     */
    private static final Map<UUID, BlockPos> lastBlockPosByPlayer = new ConcurrentHashMap<>();

    public static void registerPlayerTickListener() {
        // Fires "Action: T" bindings once when a player steps onto a bound block.
        ServerTickEvents.START_SERVER_TICK.register(server -> {
            // Get all players on the server
            server.getPlayerList().getPlayers().forEach(serverPlayer -> {
                if (!serverPlayer.level().isClientSide()) {
                    // The block below the feet: a player at block Y 65 checks Y 64.
                    BlockPos currentBlockPos = new BlockPos(serverPlayer.getBlockX(), serverPlayer.getBlockY() - 1, serverPlayer.getBlockZ());

                    if (serverPlayer.onGround()) {
                        BlockPos lastBlockPos = lastBlockPosByPlayer.get(serverPlayer.getUUID());

                        // Firing only on a change means standing still does not repeat the
                        // commands every tick.
                        if (lastBlockPos == null || !currentBlockPos.equals(lastBlockPos)) {
                            ServerLevel world = serverPlayer.level();
                            File blockFile = new File(world.getServer().getWorldPath(LevelResource.ROOT).toString(),
                                    "BlockActions/" + currentBlockPos.getX() + "_" + currentBlockPos.getY() + "_" + currentBlockPos.getZ() + ".txt");

                            if (blockFile.exists()) {
                                try {
                                    List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                                    for (String line : lines) {
                                        // All matching lines run, in file order.
                                        if (line.contains("Action: T")) {
                                            String command = line.substring(line.indexOf("Command: ") + 9).trim();
                                            command = command.replace("<player>", serverPlayer.getName().getString());

                                            if (line.contains("Side: C")) {
                                                serverPlayer.level().getServer().getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), command);
                                            } else if (line.contains("Side: S")) {
                                                serverPlayer.level().getServer().getCommands().performPrefixedCommand(serverPlayer.level().getServer().createCommandSourceStack(), command);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Recorded whether or not a file exists, so walking over unbound
                            // blocks still updates the last position.
                            lastBlockPosByPlayer.put(serverPlayer.getUUID(), currentBlockPos);
                        }
                    } else {
                        // Leaving the ground clears the entry, so jumping and landing on the same
                        // block fires its bindings again.
                        lastBlockPosByPlayer.remove(serverPlayer.getUUID());
                    }
                }
            });
        });
    }

}
