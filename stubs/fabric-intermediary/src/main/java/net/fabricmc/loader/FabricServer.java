// Stand-in for Fabric Loader's server start, on Minecraft 1.19's intermediary names: initializes the mods that
// fabric.mod.json names, then runs the stand-in server's console, handing clicks, breaks and ticks to the mods
// through Fabric API's events.
package net.fabricmc.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7157;
import net.minecraft.server.MinecraftServer;

public final class FabricServer {
    private FabricServer() {
    }

    /** Argument: the world folder, the level name (default world). */
    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "world").runConsole(System.in);
    }

    public static MinecraftServer start(String levelName) throws Exception {
        Enumeration<URL> mods = FabricServer.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                // Only plain class names under entrypoints.main are read here. Fabric Loader also
                // accepts objects with an adapter, lets entrypoints be absent and runs server
                // entrypoints. Here a file lacking entrypoints or main throws.
                for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                        .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
                }
            }
        }
        MinecraftServer server = new MinecraftServer(levelName) {
            @Override
            protected void tick() {
                ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
            }

            @Override
            protected void leftClick(class_3222 player, class_2338 pos) {
                AttackBlockCallback.EVENT.invoker().interact(player, player.field_6002, class_1268.MAIN_HAND, pos, class_2350.UP);
            }

            @Override
            protected void rightClick(class_3222 player, class_3965 hitResult) {
                UseBlockCallback.EVENT.invoker().interact(player, player.field_6002, class_1268.MAIN_HAND, hitResult);
            }

            @Override
            protected void breakBlock(class_3222 player, class_2338 pos) {
                // The game passes the broken block's state and its block entity; here the state is
                // always empty and the entity null.
                PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.field_6002, player, pos, new class_2680(), null);
            }
        };
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().getDispatcher(), new class_7157() { },
                class_2170.class_5364.DEDICATED);
        return server;
    }
}
