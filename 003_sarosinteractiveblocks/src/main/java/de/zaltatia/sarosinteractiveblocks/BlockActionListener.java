/*
 * Runs the block actions stored by /blockaction in response to server-side events: left-click,
 * right-click, stepping onto a block, and redstone power reaching a block. Each trigger rebuilds
 * the same per-block file path the command uses, reads its lines, and runs the commands whose
 * "Action: X" code matches the trigger. Lines marked "Side: C" run with the player's own command
 * source and lines marked "Side: S" with the server's; redstone actions always use the server's.
 * Breaking the block deletes its file. A per-player map of the last block stood on keeps the touch
 * trigger from firing every tick.
 */
package de.zaltatia.sarosinteractiveblocks;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.StringReader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class BlockActionListener {
    /**
     * Must match the name built in BlockActionCommand, or the listener looks for files the command
     * never wrote.
     */
    private static String getBlockActionFileName(ServerLevel world, BlockPos pos) {
        String dimensionKey = world.dimension().location().toString().replace(":", "_");
        return dimensionKey + "_" + pos.getX() + "_" + pos.getY() + "_" + pos.getZ() + ".txt";
    }

    /**
     * Runs the first "Action: L" line for the clicked block and cancels the event. While the
     * player sneaks, no line is run and the event is left alone, so the click proceeds as usual.
     */
    @SubscribeEvent
    public static void onBlockLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        if (!event.getLevel().isClientSide()) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            BlockPos pos = event.getPos();
            ServerLevel world = (ServerLevel) event.getLevel();
            Commands commands = world.getServer().getCommands();
            File blockFile = new File(world.getServer().getWorldPath(LevelResource.ROOT).toFile(), "BlockActions/" + getBlockActionFileName(world, pos));

            if (blockFile.exists()) {
                try {
                    List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                    for (String line : lines) {
                        if (line.contains("Action: L") && !player.isShiftKeyDown()) {
                            // 9 is the length of "Command: ", so this keeps everything after the
                            // marker. For example, "Side: S, Action: L, Command: /give <player>
                            // stone" yields "/give <player> stone".
                            String command = line.substring(line.indexOf("Command: ") + 9).trim();
                            if (command.startsWith("/")) {
                                command = command.substring(1); // Remove the leading '/'
                            }
                            command = command.replace("<player>", player.getName().getString()); // Replace <player> with actual player name
                            // Parsed first with the player's source. A server-side line is parsed
                            // again because the parse results carry the source they were built
                            // with. A line with neither "Side: C" nor "Side: S" is parsed but
                            // never run.
                            ParseResults<CommandSourceStack> parseResults = commands.getDispatcher().parse(new StringReader(command), player.createCommandSourceStack());
                            if (line.contains("Side: C")) {
                                commands.performCommand(parseResults, command);
                            } else if (line.contains("Side: S")) {
                                ParseResults<CommandSourceStack> serverParseResults = commands.getDispatcher().parse(new StringReader(command), world.getServer().createCommandSourceStack());
                                commands.performCommand(serverParseResults, command);
                            }
                            // Stops at the first match, so at most one left-click action runs per
                            // click, while right-click runs every matching line.
                            event.setCanceled(true);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Do not print stack trace
                }
            }
        }
    }

    /**
     * Deleting the file when the block breaks means a block placed later at the same spot starts
     * with no actions. The message goes only to the breaking player and only if the delete
     * succeeded.
     */
    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        if (!event.getLevel().isClientSide()) {
            ServerPlayer player = (ServerPlayer) event.getPlayer();
            BlockPos pos = event.getPos();
            ServerLevel world = (ServerLevel) event.getLevel();
            File blockFile = new File(world.getServer().getWorldPath(LevelResource.ROOT).toFile(), "BlockActions/" + getBlockActionFileName(world, pos));
            if (blockFile.exists()) {
                if (blockFile.delete()) {
                    player.sendSystemMessage(Component.literal("File successfully deleted.").withStyle(ChatFormatting.RED));
                }
            }
        }
    }

    /**
     * The event fires separately for each hand, so the main-hand check keeps one right-click from
     * running the actions twice. Every "Action: R" line runs in file order, and the event is not
     * cancelled.
     */
    @SubscribeEvent
    public static void onBlockRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getLevel().isClientSide() && event.getHand() == InteractionHand.MAIN_HAND) {
            ServerPlayer player = (ServerPlayer) event.getEntity();
            BlockPos pos = event.getPos();
            ServerLevel world = (ServerLevel) event.getLevel();
            Commands commands = world.getServer().getCommands();
            File blockFile = new File(world.getServer().getWorldPath(LevelResource.ROOT).toFile(), "BlockActions/" + getBlockActionFileName(world, pos));

            if (blockFile.exists()) {
                try {
                    List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                    for (String line : lines) {
                        if (line.contains("Action: R")) {
                            String command = line.substring(line.indexOf("Command: ") + 9).trim();
                            if (command.startsWith("/")) {
                                command = command.substring(1); // Remove the leading '/'
                            }
                            command = command.replace("<player>", player.getName().getString()); // Replace <player> with actual player name
                            ParseResults<CommandSourceStack> parseResults = commands.getDispatcher().parse(new StringReader(command), player.createCommandSourceStack());
                            if (line.contains("Side: C")) {
                                commands.performCommand(parseResults, command);
                            } else if (line.contains("Side: S")) {
                                ParseResults<CommandSourceStack> serverParseResults = commands.getDispatcher().parse(new StringReader(command), world.getServer().createCommandSourceStack());
                                commands.performCommand(serverParseResults, command);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Do not print stack trace
                }
            }
        }
    }

    /**
     * Last block each player stood on while grounded, keyed by UUID. The entry is removed whenever
     * the player is not on the ground.
     */
    private static final Map<UUID, BlockPos> lastBlockPosByPlayer = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (!player.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {
            // Floors the position one block below the feet. For example, a player at (-0.5, 65.0,
            // 3.2) stands on (-1, 64, 3). A plain int cast would turn -0.5 into 0 and pick the
            // wrong block.
            BlockPos currentBlockPos = new BlockPos(
                (int) Math.floor(player.getX()), 
                (int) Math.floor(player.getY() - 1.0), 
                (int) Math.floor(player.getZ())
            );

            if (serverPlayer.onGround()) {
                BlockPos lastBlockPos = lastBlockPosByPlayer.get(player.getUUID());

                if (lastBlockPos == null || !currentBlockPos.equals(lastBlockPos)) {
                    ServerLevel world = serverPlayer.level();
                    Commands commands = world.getServer().getCommands();
                    File blockFile = new File(world.getServer().getWorldPath(LevelResource.ROOT).toFile(), "BlockActions/" + getBlockActionFileName(world, currentBlockPos));

                    // The player's source is used for "Side: C" lines, and the server's source for
                    // "Side: S" lines, as in the click handlers.
                    if (blockFile.exists()) {
                        try {
                            List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                            for (String line : lines) {
                                if (line.contains("Action: T")) {
                                    String command = line.substring(line.indexOf("Command: ") + 9).trim();
                                    if (command.startsWith("/")) {
                                        command = command.substring(1); // Remove the leading '/'
                                    }
                                    command = command.replace("<player>", player.getName().getString()); // Replace <player> with actual player name
                                    ParseResults<CommandSourceStack> parseResults = commands.getDispatcher().parse(new StringReader(command), serverPlayer.createCommandSourceStack());
                                    if (line.contains("Side: C")) {
                                        commands.performCommand(parseResults, command);
                                    } else if (line.contains("Side: S")) {
                                        ParseResults<CommandSourceStack> serverParseResults = commands.getDispatcher().parse(new StringReader(command), world.getServer().createCommandSourceStack());
                                        commands.performCommand(serverParseResults, command);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Returning here skips recording the position, so on the next tick the
                            // file is read and its actions run again.
                            return;
                        }
                    }
                    // Recorded even when the block has no file, so each block is checked once per
                    // arrival rather than every tick.
                    lastBlockPosByPlayer.put(player.getUUID(), currentBlockPos);
                }
            } else {
                lastBlockPosByPlayer.remove(player.getUUID());
            }
        }
    }

    @SubscribeEvent
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        if (!event.getLevel().isClientSide()) {
            ServerLevel world = (ServerLevel) event.getLevel();
            for (Direction direction : event.getNotifiedSides()) { // the blocks beside the one that changed
                BlockPos pos = event.getPos().relative(direction);
                // hasNeighborSignal is true when redstone power reaches this position from any
                // direction.
                if (world.hasNeighborSignal(pos)) {
                    File blockFile = new File(world.getServer().getWorldPath(LevelResource.ROOT).toFile(), "BlockActions/" + getBlockActionFileName(world, pos));
                    if (blockFile.exists()) {
                        try {
                            List<String> lines = Files.readAllLines(blockFile.toPath(), StandardCharsets.UTF_8);
                            for (String line : lines) {
                                if (line.contains("Action: S")) {
                                    String command = line.substring(line.indexOf("Command: ") + 9).trim();
                                    if (command.startsWith("/")) {
                                        command = command.substring(1);
                                    }
                                    CommandDispatcher<CommandSourceStack> dispatcher = world.getServer().getCommands().getDispatcher();
                                    CommandSourceStack sourceStack = world.getServer().createCommandSourceStack();
                                    // Goes through the dispatcher directly instead of
                                    // performCommand. execute throws CommandSyntaxException for a
                                    // command that does not parse, and the catch below prints it.
                                    ParseResults<CommandSourceStack> parsedCommand = dispatcher.parse(command, sourceStack);
                                    dispatcher.execute(parsedCommand);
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
