// Stand-in for Minecraft's net.minecraft.world.entity.animal.Wolf: taming, owner and anger kept.
package net.minecraft.world.entity.animal;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Wolf extends Mob {
    public boolean tame;
    @Nullable public UUID owner, angerTarget;
    public int angerTime;

    public Wolf(EntityType<? extends Wolf> type, Level level) { super(type, level); }

    /**
     * Only the flag is set; Minecraft's Wolf also raises its max health to 20 and heals it when
     * tamed.
     */
    public void m_7105_(boolean tame) { this.tame = tame; }
    public void m_21816_(@Nullable UUID owner) { this.owner = owner; }
    public void m_7870_(int ticks) { angerTime = ticks; }
    public void m_6925_(@Nullable UUID target) { angerTarget = target; }
}
