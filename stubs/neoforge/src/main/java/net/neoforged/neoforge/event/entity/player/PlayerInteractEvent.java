// Stand-in for NeoForge: a player clicks a block.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
    private final Player player;
    private final BlockPos pos;
    private final InteractionHand hand;

    protected PlayerInteractEvent(Player player, BlockPos pos, InteractionHand hand) {
        this.player = player;
        this.pos = pos;
        this.hand = hand;
    }

    public Player getEntity() {
        return player;
    }

    public Level getLevel() {
        return player.level();
    }

    public BlockPos getPos() {
        return pos;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public static class LeftClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        public LeftClickBlock(Player player, BlockPos pos) {
            super(player, pos, InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Not cancellable here, unlike NeoForge's RightClickBlock, which implements ICancellableEvent.
     */
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, BlockPos pos, InteractionHand hand) {
            super(player, pos, hand);
        }
    }
}
