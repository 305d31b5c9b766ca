// Stand-in for the Minecraft server (Mojang's names): the player on the server, its operator rights and the block it looks at.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ServerPlayer extends Player {
    private static final double EYE_HEIGHT = 1.62;

    private final ServerLevel level;
    private BlockPos lookingAt;
    private int permissionLevel = 4;

    public ServerPlayer(ServerLevel level, String name) {
        super(name);
        this.level = level;
    }

    @Override
    public ServerLevel level() {
        return level;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level, this, getName().getString());
    }

    /** 4 for an operator, 0 for a player without rights. */
    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public BlockPos getLookingAt() {
        return lookingAt;
    }

    /** Null for the sky. */
    public void lookAt(BlockPos pos) {
        this.lookingAt = pos;
    }

    /** Hits the block looked at when its centre lies within distance of the eyes. */
    public HitResult pick(double distance, float partialTicks, boolean hitFluids) {
        if (lookingAt != null && Math.sqrt(Math.pow(lookingAt.getX() + 0.5 - getX(), 2)
                + Math.pow(lookingAt.getY() + 0.5 - getY() - EYE_HEIGHT, 2)
                + Math.pow(lookingAt.getZ() + 0.5 - getZ(), 2)) <= distance) {
            return new BlockHitResult(lookingAt);
        }
        return new HitResult(HitResult.Type.MISS);
    }
}
