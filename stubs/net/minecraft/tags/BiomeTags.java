// Stand-in for Minecraft's net.minecraft.tags.BiomeTags: the biome tag the mod asks about.
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

public class BiomeTags {
    public static final TagKey<Biome> f_207611_ = new TagKey<>("is_forest");
}
