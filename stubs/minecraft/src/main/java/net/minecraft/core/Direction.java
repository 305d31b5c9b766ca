// Stand-in for the Minecraft server (Mojang's names): the side of a block.
package net.minecraft.core;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST
}
