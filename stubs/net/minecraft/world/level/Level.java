// Stand-in for Minecraft's net.minecraft.world.level.Level: a small real world. Blocks are a map
// (unset is air), entities a list, and every sound played or particle sent is appended to a log.
// No chunks, lighting, physics or block updates.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public static final ResourceKey<Level> f_46429_ = new ResourceKey<>(new ResourceLocation("minecraft", "the_nether"));

    /** One sound heard or particle burst seen: its name, where, and volume and pitch (for particles the count and 0). */
    public record Trace(String name, Vec3 pos, float volume, float pitch) {}

    private final ResourceKey<Level> dimension;
    private final int bottom;
    private int top;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();
    public final List<Trace> log = new ArrayList<>();
    public final Set<TagKey<Biome>> biomeTags = new HashSet<>();
    public long gameTime;
    public boolean night, raining, thundering;
    public Difficulty difficulty = Difficulty.NORMAL;

    public Level(ResourceKey<Level> dimension, int bottom) { this.dimension = dimension; this.bottom = top = bottom; }

    /**
     * Always false, so callers here always take the server path.
     */
    public boolean m_5776_() { return false; }
    public ResourceKey<Level> m_46472_() { return dimension; }
    public long m_46467_() { return gameTime; }
    public Difficulty m_46791_() { return difficulty; }
    public boolean m_46462_() { return night; }
    public boolean m_46471_() { return raining; }
    public boolean m_46470_() { return thundering; }
    public Holder<Biome> m_204166_(BlockPos pos) { return biomeTags::contains; }

    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) blocks.remove(pos.m_7949_());
        else { blocks.put(pos.m_7949_(), state); top = Math.max(top, pos.m_123342_()); }
        return true;
    }
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean m_46961_(BlockPos pos, boolean drop) { return m_46953_(pos, drop, null); }
    /**
     * The drop flag and the breaker are ignored, so no items drop and no break sound or particles
     * are made.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        return !m_8055_(pos).m_60795_() && m_46597_(pos, Blocks.f_50016_.m_49966_());
    }

    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y <= top; y++) if (blocks.containsKey(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))) return false;
        return true;
    }
    /**
     * The type is ignored, and any set block tops a column, so torches, doors and panes raise it,
     * unlike Minecraft's motion-blocking map.
     */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = top; y >= bottom; y--) if (blocks.containsKey(new BlockPos(pos.m_123341_(), y, pos.m_123343_()))) return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
        return new BlockPos(pos.m_123341_(), bottom, pos.m_123343_());
    }

    /**
     * This always adds and returns true, even for an entity already listed; Minecraft refuses a
     * duplicate UUID.
     */
    public boolean m_7967_(Entity entity) { entities.add(entity); return true; }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && e.m_20191_().intersects(box)) found.add(type.cast(e));
        return found;
    }
    @Nullable public Player m_45930_(Entity from, double maxDistance) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Entity e : entities) {
            double d = e.m_20182_().m_82546_(from.m_20182_()).m_82556_();
            if (e instanceof Player p && d < best) { best = d; nearest = p; }
        }
        return nearest;
    }

    /**
     * The except player and the source are ignored; each call is logged once.
     */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        log.add(new Trace(sound.location().toString(), Vec3.m_82512_(pos), volume, pitch));
    }
}
