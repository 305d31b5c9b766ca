// Stand-in for the Minecraft server (Mojang's names): a line of sight that hits a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(BlockPos pos) {
        super(Type.BLOCK);
        this.pos = pos;
    }

    public BlockPos getBlockPos() {
        return pos;
    }
}
