// Stand-in for the Minecraft server (Mojang's names): the server's world, with the redstone sources the console sets.
package net.minecraft.server.level;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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

    /** A source beside the block powers it. */
    public boolean hasNeighborSignal(BlockPos pos) {
        return Arrays.stream(Direction.values()).anyMatch(direction -> powered.contains(pos.relative(direction)));
    }

    /** Switches a redstone source, such as a lever, on or off. */
    public void togglePower(BlockPos pos) {
        if (!powered.remove(pos)) {
            powered.add(pos);
        }
    }
}
