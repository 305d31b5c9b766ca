// Stand-in for Minecraft 1.19 (Fabric's intermediary names): the player on the server, standing on the ground where the console puts it, its operator rights and the block it looks at.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    private static final double EYE_HEIGHT = 1.62;

    private final String name;
    private double x;
    private double y;
    private double z;
    private boolean shiftKeyDown;
    private class_2338 lookingAt;
    private int permissionLevel = 4;

    public class_3222(class_3218 world, String name) {
        super(world);
        this.name = name;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public UUID method_5667() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public int method_31477() {
        return (int) Math.floor(x);
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    /** The console only ever puts the player on the ground. */
    public boolean method_24828() {
        return true;
    }

    public boolean method_5715() {
        return shiftKeyDown;
    }

    public MinecraftServer method_5682() {
        return field_6002.method_8503();
    }

    public class_2168 method_5671() {
        return new class_2168((class_3218) field_6002, this, name);
    }

    /** Hits the block looked at when its centre lies within distance of the eyes. */
    public class_239 method_5745(double distance, float partialTicks, boolean hitFluids) {
        if (lookingAt != null && Math.sqrt(Math.pow(lookingAt.method_10263() + 0.5 - x, 2)
                + Math.pow(lookingAt.method_10264() + 0.5 - y - EYE_HEIGHT, 2)
                + Math.pow(lookingAt.method_10260() + 0.5 - z, 2)) <= distance) {
            return new class_3965(lookingAt);
        }
        return new class_239(class_239.class_240.MISS);
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public void moveTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** 4 for an operator, 0 for a player without rights. */
    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public class_2338 getLookingAt() {
        return lookingAt;
    }

    /** Null for the sky. */
    public void lookAt(class_2338 pos) {
        this.lookingAt = pos;
    }
}
