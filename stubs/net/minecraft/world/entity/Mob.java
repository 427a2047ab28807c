// Stand-in for Minecraft's net.minecraft.world.entity.Mob: goals, target, look control and
// navigation are kept, not run. Each host tick runs the despawn check and aiStep, and now and then
// the ambient sound. goalSelector and targetSelector are public, as Forge's access transformer makes them.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    private final LookControl lookControl = new LookControl(this);
    private final PathNavigation navigation = new PathNavigation();
    @Nullable private LivingEntity target;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        m_8099_();
    }

    protected void m_8099_() {}
    public LookControl m_21563_() { return lookControl; }
    public PathNavigation m_21573_() { return navigation; }
    public void m_6710_(@Nullable LivingEntity target) { this.target = target; }
    @Nullable public LivingEntity getTarget() { return target; }

    @Nullable protected SoundEvent m_7515_() { return null; }
    public void m_8032_() {
        SoundEvent sound = m_7515_();
        if (sound != null) m_5496_(sound, 1.0F, 1.0F);
    }

    public boolean m_7327_(Entity target) {
        if (target instanceof LivingEntity living) living.hurt((float) attribute(Attributes.f_22281_), new DamageSource(this));
        return true;
    }

    public void m_6043_() {}

    @Override public void tick() {
        super.tick();
        // About once in 80 ticks or more, the ambient sound.
        if (f_19796_.m_188503_(1000) < ambientSoundTime++) {
            ambientSoundTime = -80;
            m_8032_();
        }
        m_6043_();
        if (!removed) m_8107_();
    }
}
