// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health from the MAX_HEALTH
// attribute, effects that count down each tick, and the hurt and death sounds of the damage step.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = m_21233_();
    }

    public double attribute(Attribute a) { return type.attributes != null ? type.attributes.getValue(a) : a.defaultValue(); }
    public final float m_21233_() { return (float) attribute(Attributes.f_22276_); }
    public float m_21223_() { return health; }
    public void m_5634_(float amount) { health = Math.min(m_21233_(), health + amount); }
    /** The host's damage step (armour and knockback are not modelled): the death sound at zero health, else the hurt sound. */
    public void hurt(float amount) { hurt(amount, new DamageSource(null)); }
    public void hurt(float amount, DamageSource source) {
        health = Math.max(0, health - amount);
        SoundEvent sound = health == 0 ? m_5592_() : m_7975_(source);
        if (sound != null) m_5496_(sound, 1.0F, 1.0F);
    }

    /** A new instance replaces the active one when its amplifier is higher, or equal with a longer duration. */
    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.effect);
        if (old != null && (old.m_19564_() > e.m_19564_() || old.m_19564_() == e.m_19564_() && old.duration >= e.duration)) return false;
        effects.put(e.effect, e);
        return true;
    }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }

    @Nullable protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.of("entity.generic.hurt"); }
    @Nullable protected SoundEvent m_5592_() { return SoundEvents.of("entity.generic.death"); }
    public void m_8107_() {}

    @Override public void tick() {
        super.tick();
        effects.values().removeIf(e -> --e.duration <= 0);
    }
}
