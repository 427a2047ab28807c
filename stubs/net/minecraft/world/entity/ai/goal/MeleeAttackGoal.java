// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class MeleeAttackGoal extends Goal {
    /**
     * All three arguments are dropped; Minecraft's goal keeps the mob, the speed and the follow
     * flag.
     */
    public MeleeAttackGoal(Mob mob, double speed, boolean followEvenIfNotSeen) {}
}
