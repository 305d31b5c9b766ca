// Stand-in for NeoForge: something happens to a block.
package net.neoforged.neoforge.event.level;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;

    protected BlockEvent(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The block changed, such as a lever switched, and tells its neighbours on the given sides. */
    public static class NeighborNotifyEvent extends BlockEvent {
        private final EnumSet<Direction> notifiedSides;

        public NeighborNotifyEvent(Level level, BlockPos pos, EnumSet<Direction> notifiedSides) {
            super(level, pos);
            this.notifiedSides = notifiedSides;
        }

        public EnumSet<Direction> getNotifiedSides() {
            return notifiedSides;
        }
    }
}
