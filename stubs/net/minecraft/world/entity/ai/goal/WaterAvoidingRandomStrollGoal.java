// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    /**
     * The mob and the speed are dropped; Minecraft's goal keeps both to pick stroll targets.
     */
    public WaterAvoidingRandomStrollGoal(Mob mob, double speed) {}
}
