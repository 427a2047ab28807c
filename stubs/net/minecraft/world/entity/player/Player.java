// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: a named living entity with
// hunger.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final FoodData foodData = new FoodData();

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override public Component m_7755_() { return Component.m_237113_(name); }
    public FoodData m_36324_() { return foodData; }

    /**
     * Minecraft's enum has more problems than this one value.
     */
    public enum BedSleepingProblem { OTHER_PROBLEM }
}
