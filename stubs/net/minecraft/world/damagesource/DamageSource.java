// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: who caused the damage.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public record DamageSource(@Nullable Entity m_7639_) {}
