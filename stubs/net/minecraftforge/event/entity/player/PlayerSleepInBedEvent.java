// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerSleepInBedEvent: a handler may
// set the problem that refuses sleep.
package net.minecraftforge.event.entity.player;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class PlayerSleepInBedEvent extends PlayerEvent {
    private final BlockPos pos;
    @Nullable private Player.BedSleepingProblem result;

    public PlayerSleepInBedEvent(Player player, BlockPos pos) { super(player); this.pos = pos; }

    public BlockPos getPos() { return pos; }
    public void setResult(Player.BedSleepingProblem result) { this.result = result; }
    @Nullable public Player.BedSleepingProblem getResultStatus() { return result; }
}
