// Stand-in for Minecraft 1.19 (Fabric's intermediary names): the side of a block.
package net.minecraft;

public enum class_2350 {
    UP
}
