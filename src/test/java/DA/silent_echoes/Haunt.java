package DA.silent_echoes;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;

/**
 * A stand-in world with the mod loaded as the host loads it: grass at y 63 within 40 blocks of the
 * origin and one player standing on it at (0.5, 64, 0.5), looking south (+z).
 */
final class Haunt {
    static {
        try {
            ModLoader.load();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel world = server.overworld;
    final ServerPlayer player;

    Haunt() {
        for (BlockPos pos : BlockPos.m_121976_(-40, 63, -40, 40, 63, 40)) world.m_46597_(pos, Blocks.f_50440_.m_49966_());
        player = server.login("Steve", 0.5, 64, 0.5);
    }

    CompoundTag data() { return player.getPersistentData(); }

    int paranoia() { return data().m_128451_("silent_paranoia"); }

    /** Ticks up to the wake time, so the last tick wakes the haunting. */
    Haunt awaken() {
        server.tick((int) (data().m_128454_("silent_echoes_wake_at") - world.gameTime));
        return this;
    }

    /** Awake, with the first strike and its aftershock over, no figure left, scares held back and the log cleared. */
    Haunt calm() {
        awaken();
        noScares();
        server.tick(90);
        figures(null).forEach(SilentEntity::m_146870_);
        world.log.clear();
        player.messages.clear();
        return this;
    }

    void setParanoia(int value) { data().m_128405_("silent_paranoia", value); }

    /** Paranoia for the next tick, which adds the base gain of 4 (1, and 3 for being alone) first. */
    void paranoiaBeforeTick(int value) { setParanoia(value - 4); }

    /** Holds back the scheduled scares, so a test sees only what it drives. */
    void noScares() { data().m_128356_("silent_echoes_next_event", Long.MAX_VALUE); }

    /** Makes the next tick fire a scheduled scare. */
    void scareNow() { data().m_128356_("silent_echoes_next_event", 0L); }

    /** The next tick lands on a game time that is a multiple of the given interval. */
    void beforeMultipleOf(int interval) { world.gameTime = (world.gameTime / interval + 1) * interval - 1; }

    /** Fires a scheduled scare each tick at the given paranoia until done holds (at most 600 ticks). */
    void scareUntil(int paranoia, java.util.function.BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 600) throw new AssertionError("not reached in 600 scares");
            paranoiaBeforeTick(paranoia);
            scareNow();
            server.tick();
        }
    }

    SilentEntity spawn(String flag, double x, double y, double z) {
        SilentEntity figure = ModEntities.SILENT_ENTITY.get().m_20615_(world);
        figure.m_7678_(x, y, z, 0, 0);
        if (flag != null) figure.getPersistentData().m_128379_(flag, true);
        world.m_7967_(figure);
        return figure;
    }

    /** The figures in the overworld with the flag, or all of them for null. */
    List<SilentEntity> figures(String flag) {
        return world.entities.stream().filter(e -> e instanceof SilentEntity s && (flag == null || s.getPersistentData().m_128471_(flag)))
                .map(e -> (SilentEntity) e).toList();
    }

    long heard(String sound) { return world.log.stream().filter(t -> t.name().equals(sound)).count(); }

    void place(Block block, int x, int y, int z) { world.m_46597_(new BlockPos(x, y, z), block.m_49966_()); }

    boolean is(Block block, int x, int y, int z) { return world.m_8055_(new BlockPos(x, y, z)).m_60713_(block); }
}
