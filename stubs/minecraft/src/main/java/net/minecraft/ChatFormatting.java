// Stand-in for the Minecraft server (Mojang's names): chat colours.
package net.minecraft;

public enum ChatFormatting {
    RED, AQUA
}
