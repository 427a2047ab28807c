// Stand-in for Minecraft's net.minecraft.world.entity.Entity: position, rotation, age, random,
// persistent data, name, silence and motion. No physics: motion is only kept.
package net.minecraft.world.entity;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected final RandomSource f_19796_ = new RandomSource();
    public int f_19797_;
    public boolean f_19864_;
    public final EntityType<?> type;
    protected Level level;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = new Vec3(0, 0, 0);
    @Nullable public Component customName;
    public boolean silent, customNameVisible, removed;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public Level m_9236_() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
    public UUID m_20148_() { return uuid; }
    public Component m_7755_() { return customName != null ? customName : Component.m_237113_(type.id); }
    public void m_6593_(@Nullable Component name) { customName = name; }
    public void m_20340_(boolean visible) { customNameVisible = visible; }
    public void m_20225_(boolean silent) { this.silent = silent; }
    public void m_20242_(boolean noGravity) {}
    public void m_213846_(Component message) {}

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    /**
     * Eye height is 0.85 of the type's height for every entity, 1.53 for the player type; the game
     * gives players 1.62.
     */
    public double m_20188_() { return y + type.height * 0.85; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public AABB m_20191_() { return new AABB(x - type.width / 2, y, z - type.width / 2, x + type.width / 2, y + type.height, z + type.width / 2); }
    public float m_20270_(Entity o) { return (float) Math.sqrt(o.m_20182_().m_82546_(m_20182_()).m_82556_()); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public Direction m_6350_() { return Direction.fromYRot(yRot); }
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    /**
     * Angles are not wrapped: a target at dx -1, dz -1 gives yRot -225 here, 135 in the game; head
     * rotation is not set.
     */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 d = target.m_82546_(anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_());
        xRot = (float) -Math.toDegrees(Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)));
        yRot = (float) Math.toDegrees(Math.atan2(d.f_82481_, d.f_82479_)) - 90.0F;
    }

    public void m_6027_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void m_6021_(double x, double y, double z) { m_6027_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6027_(x, y, z); this.yRot = yRot; this.xRot = xRot; }

    public Vec3 m_20184_() { return motion; }
    public void m_5997_(double dx, double dy, double dz) { motion = motion.m_82520_(dx, dy, dz); }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always HOSTILE at the block position; the game uses the entity's own sound source and
        // exact coordinates.
        if (!silent) level.m_5594_(null, m_20183_(), sound, SoundSource.HOSTILE, volume, pitch);
    }
    protected void m_7355_(BlockPos pos, BlockState state) {}

    public void m_146870_() { removed = true; level.entities.remove(this); }

    /** The host's per-tick step for this entity. */
    public void tick() { f_19797_++; }
}
