// Stand-in for the Minecraft server (Mojang's names): a player, standing on the ground where the console puts it.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final String name;
    private double x;
    private double y;
    private double z;
    private boolean shiftKeyDown;

    protected Player(String name) {
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public UUID getUUID() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public BlockPos blockPosition() {
        return new BlockPos(getBlockX(), getBlockY(), getBlockZ());
    }

    /** The console only ever puts the player on the ground. */
    public boolean onGround() {
        return true;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public abstract Level level();

    public void sendSystemMessage(Component message) {
        // Prints to standard output, unlike the game's server player, which sends the message to
        // the player's client.
        System.out.println(message.getString());
    }
}
