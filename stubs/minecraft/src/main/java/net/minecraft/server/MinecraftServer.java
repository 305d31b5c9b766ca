// Stand-in for the Minecraft server (Mojang's names): one world, one player named Player, and the console that
// plays that player from standard input. A loader stand-in overrides the hooks to hand clicks, breaks, signals and
// ticks to its mods, as the loaders' hooks into the real game do.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.BlockHitResult;

public class MinecraftServer {
    private final Path worldPath;
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);
    private final ServerPlayer player = new ServerPlayer(overworld, "Player");

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        player.moveTo(0, 65, 0);
        playerList.getPlayers().add(player);
    }

    public Commands getCommands() {
        return commands;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /**
     * Only the overworld exists here, unlike the game's server, which also loads the nether and
     * the end.
     */
    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.getId()).normalize();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(overworld, null, "Server");
    }

    protected void tick() {
    }

    protected void leftClick(ServerPlayer player, BlockPos pos) {
    }

    protected void rightClick(ServerPlayer player, BlockHitResult hitResult) {
    }

    protected void breakBlock(ServerPlayer player, BlockPos pos) {
    }

    protected void neighborChanged(ServerLevel level, BlockPos pos) {
    }

    public void runConsole(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            handleConsoleLine(line);
        }
    }

    /** One line is one action of the player's; a tick follows it. */
    public void handleConsoleLine(String line) {
        String[] words = line.trim().split(" +");
        BlockPos lookingAt = player.getLookingAt();
        switch (words[0]) {
            case "look" -> player.lookAt(words.length < 4 ? null : blockPos(words));
            case "sneak" -> player.setShiftKeyDown(!player.isShiftKeyDown());
            case "op" -> player.setPermissionLevel(player.getPermissionLevel() == 0 ? 4 : 0);
            case "walk" -> player.moveTo(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
            case "left" -> {
                if (lookingAt != null) {
                    leftClick(player, lookingAt);
                }
            }
            case "right" -> {
                if (lookingAt != null) {
                    rightClick(player, new BlockHitResult(lookingAt));
                }
            }
            case "break" -> {
                if (lookingAt != null) {
                    breakBlock(player, lookingAt);
                }
            }
            case "power" -> {
                overworld.togglePower(blockPos(words));
                neighborChanged(overworld, blockPos(words));
            }
            case "tab" -> {
                String partial = line.substring(line.indexOf("tab") + 4);
                CommandDispatcher<CommandSourceStack> dispatcher = commands.getDispatcher();
                partial = partial.startsWith("/") ? partial.substring(1) : partial;
                dispatcher.getCompletionSuggestions(dispatcher.parse(partial, player.createCommandSourceStack())).join().getList().forEach(System.out::println);
            }
            case "" -> {
            }
            default -> {
                if (line.startsWith("/")) {
                    commands.performPrefixedCommand(player.createCommandSourceStack(), line);
                } else {
                    System.out.println("Unknown console line: " + line);
                }
            }
        }
        tick();
    }

    private static BlockPos blockPos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }
}
