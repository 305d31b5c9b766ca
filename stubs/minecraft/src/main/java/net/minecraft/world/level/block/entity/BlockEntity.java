// Stand-in for the Minecraft server (Mojang's names): the data a block may carry; the stand-in's blocks carry none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
