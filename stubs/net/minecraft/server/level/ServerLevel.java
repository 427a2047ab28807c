// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: a Level on the server, with
// particles sent to the level's log.
package net.minecraft.server.level;

import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    public ServerLevel(ResourceKey<Level> dimension, int bottom) { super(dimension, bottom); }

    /**
     * Counts every player in this level however far; the game counts only those in range.
     */
    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        log.add(new Trace(type.name(), new Vec3(x, y, z), count, 0));
        return (int) entities.stream().filter(e -> e instanceof Player).count();
    }

    @Nullable public Entity m_8791_(UUID id) {
        return entities.stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null);
    }
}
