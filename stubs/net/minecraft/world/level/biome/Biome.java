// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome: only a type here; a level's
// biome tags are a per-level setting (Level.biomeTags).
package net.minecraft.world.level.biome;

public class Biome {}
