// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation: keeps the
// entity it moves to and the speed; no path is found or walked.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public class PathNavigation {
    @Nullable public Entity target;
    public double speed;

    public boolean m_5624_(Entity target, double speed) { this.target = target; this.speed = speed; return true; }
    public void m_26573_() { target = null; speed = 0; }
}
