// Stand-in for the Minecraft server (Mojang's names): a world.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));

    /**
     * Fixed false; the game's client levels answer true.
     */
    public boolean isClientSide() {
        return false;
    }

    public abstract MinecraftServer getServer();
}
