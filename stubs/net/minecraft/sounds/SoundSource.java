// Stand-in for Minecraft's net.minecraft.sounds.SoundSource: the mixer channels the mod uses.
package net.minecraft.sounds;

public enum SoundSource { HOSTILE, AMBIENT }
