// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the blocks the mod names, each
// with its full-opaque-cube flag.
package net.minecraft.world.level.block;

/**
 * Each block prints as its bare name, where Minecraft's Block prints as Block{minecraft:name}.
 */
public class Blocks {
    public static final Block f_50016_ = new Block("air", false);
    public static final Block f_49990_ = new Block("water", false);
    public static final Block f_50069_ = new Block("stone", true);
    public static final Block f_50493_ = new Block("dirt", true);
    public static final Block f_50440_ = new Block("grass_block", true);
    public static final Block f_50599_ = new Block("podzol", true);
    public static final Block f_50652_ = new Block("cobblestone", true);
    public static final Block f_50134_ = new Block("netherrack", true);
    public static final Block f_50136_ = new Block("soul_soil", true);
    public static final Block f_50723_ = new Block("crying_obsidian", true);
    public static final Block f_50141_ = new Block("glowstone", true);
    public static final Block f_50144_ = new Block("jack_o_lantern", true);
    public static final Block f_50386_ = new Block("sea_lantern", true);
    public static final Block f_50701_ = new Block("shroomlight", true);
    public static final Block f_50449_ = new Block("frosted_ice", false);
    public static final Block f_50058_ = new Block("glass", false);
    public static final Block f_152498_ = new Block("tinted_glass", false);
    public static final Block f_50185_ = new Block("glass_pane", false);
    public static final Block f_50183_ = new Block("iron_bars", false);
    public static final Block f_50081_ = new Block("torch", false);
    public static final Block f_50082_ = new Block("wall_torch", false);
    public static final Block f_50139_ = new Block("soul_torch", false);
    public static final Block f_50140_ = new Block("soul_wall_torch", false);
    public static final Block f_50174_ = new Block("redstone_torch", false);
    public static final Block f_50681_ = new Block("lantern", false);
    public static final Block f_50682_ = new Block("soul_lantern", false);
    public static final Block f_152482_ = new Block("candle", false);
    public static final Block f_50683_ = new Block("campfire", false);
    public static final Block f_50684_ = new Block("soul_campfire", false);
    public static final Block f_50132_ = new Block("oak_fence", false);
    public static final Block f_50192_ = new Block("oak_fence_gate", false);
    public static final Block f_50216_ = new Block("oak_trapdoor", false);
    public static final Block f_50154_ = new DoorBlock("oak_door");
    public static final Block f_50166_ = new DoorBlock("iron_door");
    public static final Block f_50484_ = new DoorBlock("spruce_door");
    public static final Block f_50485_ = new DoorBlock("birch_door");
    public static final Block f_50488_ = new DoorBlock("dark_oak_door");
}
