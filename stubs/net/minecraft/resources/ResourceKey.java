// Stand-in for Minecraft's net.minecraft.resources.ResourceKey: names a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
