// Stand-in for the Minecraft server (Mojang's names): the server's world, with the redstone signals the console sets.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Set<BlockPos> powered = new HashSet<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().getPlayers();
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        return powered.contains(pos);
    }

    /** Switches a redstone signal into the block on or off. */
    public void togglePower(BlockPos pos) {
        if (!powered.remove(pos)) {
            powered.add(pos);
        }
    }
}
