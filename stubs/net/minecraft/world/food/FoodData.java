// Stand-in for Minecraft's net.minecraft.world.food.FoodData: the hunger level only.
package net.minecraft.world.food;

public class FoodData {
    public int foodLevel = 20;

    public int m_38702_() { return foodLevel; }
}
