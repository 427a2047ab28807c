// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance: an effect with the ticks
// left and its amplifier; the particle and icon flags are not kept.
package net.minecraft.world.effect;

public class MobEffectInstance {
    public final MobEffect effect;
    public int duration;
    private final int amplifier;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean particles) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier;
    }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean particles, boolean icon) {
        this(effect, duration, amplifier, ambient, particles);
    }

    public int m_19564_() { return amplifier; }
}
