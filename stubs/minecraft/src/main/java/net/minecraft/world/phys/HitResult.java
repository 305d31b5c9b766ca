// Stand-in for the Minecraft server (Mojang's names): what a player's line of sight hits.
package net.minecraft.world.phys;

public class HitResult {
    public enum Type {
        MISS, BLOCK
    }

    private final Type type;

    public HitResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
