// Stand-in for the Minecraft server (Mojang's names): the hand that clicks.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
