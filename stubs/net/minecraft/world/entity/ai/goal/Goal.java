// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal: goals are kept, not run.
package net.minecraft.world.entity.ai.goal;

public class Goal {}
