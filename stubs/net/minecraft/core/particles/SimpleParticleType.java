// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType: a named particle.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {}
