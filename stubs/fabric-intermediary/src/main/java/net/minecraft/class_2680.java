// Stand-in for Minecraft 1.19 (Fabric's intermediary names): a block as placed; the stand-in world keeps no kinds of block.
package net.minecraft;

public class class_2680 {
}
