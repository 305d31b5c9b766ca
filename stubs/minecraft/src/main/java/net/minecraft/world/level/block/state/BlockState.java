// Stand-in for the Minecraft server (Mojang's names): a block as placed in the world; the stand-in world keeps no kinds of block.
package net.minecraft.world.level.block.state;

public class BlockState {
}
