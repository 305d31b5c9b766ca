// Stand-in for Fabric Loader's server start: initializes the mods that fabric.mod.json names, then runs the stand-in
// server's console, handing clicks, breaks and ticks to the mods through Fabric API's events.
package net.fabricmc.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class FabricServer {
    private FabricServer() {
    }

    /** Argument: the world folder (default world). */
    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 0 ? args[0] : "world")).runConsole(System.in);
    }

    public static MinecraftServer start(Path worldPath) throws Exception {
        Enumeration<URL> mods = FabricServer.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                // Only plain class names in entrypoints.main are taken. Fabric Loader also reads
                // the object form with an adapter, treats entrypoints as optional and runs server
                // entrypoints. Here a file without entrypoints or main makes start throw.
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
                }
            }
        }
        MinecraftServer server = new MinecraftServer(worldPath) {
            @Override
            protected void tick() {
                ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
            }

            @Override
            protected void leftClick(ServerPlayer player, BlockPos pos) {
                AttackBlockCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, pos, Direction.UP);
            }

            @Override
            protected void rightClick(ServerPlayer player, BlockHitResult hitResult) {
                UseBlockCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, hitResult);
            }

            @Override
            protected void breakBlock(ServerPlayer player, BlockPos pos) {
                // The game hands over the state that was broken and its block entity; this passes
                // an empty state and null every time.
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.level(), player, pos, new BlockState(), null);
            }
        };
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommands().getDispatcher(), new CommandBuildContext() { },
                Commands.CommandSelection.DEDICATED);
        return server;
    }
}
