// Stand-in for Minecraft 1.19 (Fabric's intermediary names): a world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    public final boolean field_9236 = false;

    public abstract MinecraftServer method_8503();
}
