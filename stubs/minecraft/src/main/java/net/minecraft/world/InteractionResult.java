// Stand-in for the Minecraft server (Mojang's names): what a click handler decided.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS
}
