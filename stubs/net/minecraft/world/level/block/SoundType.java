// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType: a material's break sound.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * This holds the break sound only; Minecraft's SoundType also has volume, pitch and other sounds.
 */
public record SoundType(SoundEvent m_56775_) {
    public static final SoundType f_56736_ = new SoundType(SoundEvents.of("block.wood.break"));
    public static final SoundType f_56742_ = new SoundType(SoundEvents.of("block.stone.break"));
}
