// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl: turns the mob
// towards an entity at once, by at most the given yaw and pitch.
package net.minecraft.world.entity.ai.control;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24960_(Entity target, float maxYaw, float maxPitch) {
        float yaw = mob.m_146908_(), pitch = mob.m_146909_();
        mob.m_7618_(EntityAnchorArgument.Anchor.EYES, target.m_146892_());
        float dYaw = (float) Math.max(-maxYaw, Math.min(maxYaw, Math.IEEEremainder(mob.m_146908_() - yaw, 360)));
        float dPitch = Math.max(-maxPitch, Math.min(maxPitch, mob.m_146909_() - pitch));
        mob.m_7678_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), yaw + dYaw, pitch + dPitch);
    }
}
