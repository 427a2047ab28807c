/*
 * Drives SilentEntity figures through a Haunt harness: tests spawn them with at, cone or
 * haunt.spawn, mark variants with boolean persistent-data flags, advance the server with tick,
 * then check positions, removal, blocks, effects and the world's sound log. JUnit makes a new
 * instance per test, so each test has its own harness, player and log, and all figures in that
 * test share the log. Tick calls add up, so each check is read against the running total of ticks
 * before it.
 */
package DA.silent_echoes;

import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.level.block.Blocks.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.stream.*;
import net.minecraft.commands.arguments.EntityAnchorArgument.Anchor;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level.Trace;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Jobs 16 to 19, then the rules the variants share. */
class SilentEntityTest {
    final Haunt haunt = new Haunt();
    final ServerPlayer steve = haunt.player;
    /**
     * TP lacks the minecraft: prefix that heard and volumes add; JS is a full id, so it goes
     * straight to haunt.heard.
     */
    static final String TP = "entity.enderman.teleport", JS = "silent_echoes:sound_js";
    /**
     * Order matters: FLAGS[5 + i % 3] cycles mimic, crawler and hunter, copyOf(FLAGS, 7) drops
     * only the hunter, and earliestFlagInOrderWins checks flag pairs against this order.
     */
    static final String[] FLAGS = {"is_cave_ghost", "is_sleep_watcher", "is_blinker", "is_watcher", "is_runner", "is_mimic", "is_ceiling_crawler", "is_hunter"};

    void tick(int n) { haunt.server.tick(n); }
    long heard(String sound) { return haunt.heard("minecraft:" + sound); }
    List<Float> volumes(String sound) { return haunt.world.log.stream().filter(t -> t.name().equals("minecraft:" + sound)).map(Trace::volume).toList(); }
    Entity nav(SilentEntity f) { return f.m_21573_().target; }
    boolean flag(SilentEntity f, String flag) { return f.getPersistentData().m_128471_(flag); }
    void look(Entity f) { steve.m_7618_(Anchor.EYES, f.m_146892_()); }
    /**
     * Yaw 180 faces -z in Minecraft, away from figures that at places at positive dz.
     */
    void face(float yaw) { steve.m_7678_(steve.m_20185_(), 64, steve.m_20189_(), yaw, 0); }

    /** A figure with the given flags on the player's line of sight (+z), dz ahead. */
    SilentEntity at(double dz, String... flags) {
        // A null flag gives the unflagged figure that the cone test calls the stalker; x 0.5 and z
        // 0.5 + dz keep it on the block-centre line along +z.
        SilentEntity f = haunt.spawn(null, 0.5, 64, 0.5 + dz);
        for (String flag : flags) f.getPersistentData().m_128379_(flag, true);
        return f;
    }

    /** Two figures at eye level, dist away, 0.3 degrees inside and outside the cone of the given dot. */
    SilentEntity[] cone(String flag, double dot, double dist) {
        SilentEntity[] pair = new SilentEntity[2];
        for (int i = 0; i < 2; i++) {
            // acos(dot) is the cone's half-angle; i = 0 takes 0.3 degrees off it (inside), i = 1
            // adds 0.3 (outside), so for dot 0.86 the pair sits near 30.4 and 31.0 degrees.
            double r = Math.acos(dot) + Math.toRadians(i * 0.6 - 0.3);
            pair[i] = haunt.spawn(flag, 0, 0, 0);
            // The figure still stands at y 0, so subtracting its m_20188_ from the player's lines
            // the two up, as eye level needs.
            pair[i].m_6027_(0.5 + dist * Math.sin(r), steve.m_20188_() - pair[i].m_20188_(), 0.5 + dist * Math.cos(r));
        }
        return pair;
    }

    @Test
    void stalkerFreezesWhileWatchedThenReappearsBehindOnce() {
        steve.m_6027_(0, 64, 0);
        // All 200 share one spot, so looking at the first watches them all, and the many random
        // placements below reach both ends of their range.
        List<SilentEntity> figures = IntStream.range(0, 200).mapToObj(i -> at(9.5)).toList();
        figures.forEach(f -> f.m_21573_().m_5624_(steve, 1));
        look(figures.get(0));
        tick(1);
        for (SilentEntity f : figures) {
            assertNull(nav(f));
            // at(9.5) gives z 10.0, block (0, 64, 10): the figure is still there after a tick,
            // with its path dropped.
            assertEquals(new BlockPos(0, 64, 10), f.m_20183_());
        }
        face(180);
        tick(1);
        DoubleSummaryStatistics behind = figures.stream().mapToDouble(f -> {
            assertEquals(0.0, f.m_20185_());
            assertEquals(64.0, f.m_20186_());
            return f.m_20189_();
        }).summaryStatistics();
        // With the player now facing -z, each figure reappears behind at x 0 on a z from 5 to 14,
        // and 200 draws must hit both ends.
        assertEquals(5, behind.getMin());
        assertEquals(14, behind.getMax());
        tick(45);
        // 46 ticks in all give exactly one teleport sound at 0.15 per figure, so each reappears
        // once.
        assertEquals(Collections.nCopies(200, 0.15F), volumes(TP));
    }

    @Test
    void stalkerPutsOutLightsWithin4OnEvery61stTick() {
        haunt.spawn(null, 10.5, 64, 10.5);
        // The figure stands in block (10, 64, 10): x 14 and, later, y 60 are 4 away and go out,
        // while x 15 is 5 away and stays.
        haunt.place(f_50081_, 14, 64, 10);
        haunt.place(f_50081_, 15, 64, 10);
        // The first 60 ticks do nothing, the 61st acts, and the next act comes 61 ticks later, at
        // 122.
        tick(60); assertTrue(haunt.is(f_50081_, 14, 64, 10));
        tick(1); assertFalse(haunt.is(f_50081_, 14, 64, 10));
        assertTrue(haunt.is(f_50081_, 15, 64, 10));
        assertEquals(1, heard("block.fire.extinguish"));
        haunt.place(f_50081_, 10, 60, 10);
        tick(60); assertTrue(haunt.is(f_50081_, 10, 60, 10));
        tick(1); assertFalse(haunt.is(f_50081_, 10, 60, 10));
    }

    @Test
    void ghostSleeperCrawlerAndRunnerKeepTheirClocks() {
        SilentEntity ghost = at(10, "is_cave_ghost"), sleeper = at(10, "is_sleep_watcher"), crawler = at(10, "is_ceiling_crawler"), runner = at(10, "is_runner");
        // Running totals: bone sound at tick 10 (not 9), ghost gone at 26, crawler at 101, runner
        // at 161, and the sleeper still there at 461.
        tick(1); assertEquals(30, Math.abs(sleeper.m_146908_()), 1e-3);
        tick(8); assertEquals(0, heard("block.bone_block.break"));
        tick(1); assertEquals(1, heard("block.bone_block.break"));
        tick(15); assertFalse(ghost.removed);
        tick(1); assertTrue(ghost.removed);
        tick(74); assertFalse(crawler.removed);
        tick(1); assertTrue(crawler.removed);
        tick(59); assertFalse(runner.removed);
        tick(1); assertTrue(runner.removed);
        tick(300); assertFalse(sleeper.removed);
        assertEquals(180, Math.abs(sleeper.m_146908_()), 1e-3);
    }

    @Test
    void runnerCrawlerAndWatcherLeaveWhenThePlayerIsNear() {
        // Each near and far pair straddles a radius along +z: runner 2.5, crawler 3, watcher 15.
        SilentEntity[] near = {at(2.4, "is_runner"), at(2.9, "is_ceiling_crawler"), at(14.9, "is_watcher")};
        SilentEntity[] far = {at(2.6, "is_runner"), at(3.1, "is_ceiling_crawler"), at(15.1, "is_watcher")};
        tick(1);
        for (int i = 0; i < 3; i++) assertTrue(near[i].removed && !far[i].removed);
        assertEquals(1, heard("entity.warden.emerge"));
    }

    @Test
    void blinkerStrikesOnceWithin2_7() {
        // 2.6 and 2.8 straddle the 2.7 radius in the test name.
        SilentEntity near = at(2.6, "is_blinker"), far = at(2.8, "is_blinker");
        tick(1);
        assertTrue(near.removed);
        assertFalse(far.removed);
        assertEquals(1, haunt.heard(JS));
        assertEquals(2, steve.m_21124_(f_19590_).m_19564_());
        assertTrue(steve.m_21023_(f_216964_));
        assertEquals(1, steve.m_21124_(f_19604_).m_19564_());
    }

    @Test
    void watcherComesThreeBehindAfter200UnwatchedTicksThenLeaves() {
        SilentEntity w = at(-20, "is_watcher");
        tick(200); assertEquals(-19.5, w.m_20189_());
        // Tick 201 puts it at (0.5, 64, -2.5), 3 blocks behind z 0.5, with a teleport sound at
        // 0.3, double the stalker's 0.15.
        tick(1); assertEquals(0, w.m_20182_().m_82546_(new Vec3(0.5, 64, -2.5)).m_82556_(), 1e-12);
        assertEquals(List.of(0.3F), volumes(TP));
        assertFalse(w.removed);
        tick(1); assertTrue(w.removed);
    }

    @Test
    void mimicStandsStillBeyond5ThenTurnsRunnerOnThePlayer() {
        SilentEntity m = at(6, "is_mimic");
        m.m_21573_().m_5624_(steve, 1);
        tick(1);
        assertNull(nav(m));
        assertEquals(2, Math.abs(m.m_146908_()), 1e-3);
        assertTrue(flag(m, "is_mimic"));
        assertFalse(m.m_21023_(f_19596_));
        // z 5.4 is 4.9 out along the placement line, inside 5, where z 6.5 was 6 out.
        m.m_6027_(0.5, 64, 5.4);
        tick(1);
        assertFalse(flag(m, "is_mimic"));
        assertTrue(flag(m, "is_runner"));
        assertEquals(5, m.m_21124_(f_19596_).m_19564_());
        assertSame(steve, m.getTarget());
        assertEquals(1, heard("entity.warden.roar"));
    }

    @Test
    void hunterReshapesAndBreaksTheGroundAroundIt() {
        haunt.place(f_49990_, 3, 63, 3);
        haunt.place(f_50069_, 7, 63, 7);
        haunt.place(f_50058_, 6, 64, 5);
        haunt.place(f_50058_, 7, 64, 5);
        haunt.place(f_50493_, 5, 66, 5);
        // The hunter stands in block (5, 64, 5): the ground square at y 63 spans 3 to 7 on x and
        // z, so x 8 is outside; above it, (6, 64, 5) and (5, 66, 5) are cleared while x 7, 2 away,
        // stays.
        haunt.spawn("is_hunter", 5.5, 64, 5.5);
        tick(1);
        assertTrue(haunt.is(f_50136_, 5, 63, 5) && haunt.is(f_50449_, 3, 63, 3) && haunt.is(f_50723_, 7, 63, 7));
        assertTrue(haunt.is(f_50440_, 8, 63, 5), "outside the 5 x 5 ground square");
        assertTrue(haunt.is(f_50016_, 6, 64, 5) && haunt.is(f_50016_, 5, 66, 5));
        assertTrue(haunt.is(f_50058_, 7, 64, 5), "outside its box");
        // At -5.5 block positions floor to -6, so x -7 is 1 away and cleared and x -4 is 2 away
        // and kept; truncating to -5 would flip both.
        haunt.place(f_50058_, -7, 64, -6);
        haunt.place(f_50058_, -4, 64, -6);
        haunt.spawn("is_hunter", -5.5, 64, -5.5);
        tick(1);
        assertTrue(haunt.is(f_50016_, -7, 64, -6) && haunt.is(f_50058_, -4, 64, -6), "the same box at negative coordinates");
    }

    @Test
    void hunterHuntsLightsHealsPushesAndCallsLightningOnItsClock() {
        SilentEntity h = at(6, "is_hunter");
        at(8.5, "is_hunter");
        at(31, "is_hunter");
        h.hurt(10);
        haunt.place(f_50081_, 6, 64, 6);
        haunt.place(f_50081_, 7, 64, 6);
        // Running totals: lights go at 60, health 290 rises by 3 at 100, the push lands at 200 and
        // lightning comes at 300.
        tick(59); assertTrue(haunt.is(f_50081_, 6, 64, 6));
        tick(1); assertFalse(haunt.is(f_50081_, 6, 64, 6));
        assertTrue(haunt.is(f_50081_, 7, 64, 6));
        tick(39); assertEquals(290, h.m_21223_());
        tick(1); assertEquals(293, h.m_21223_());
        tick(99); assertEquals(0, steve.m_20184_().m_82556_());
        // The push is 0.5 up and 1.5 toward -z, away from the hunters placed along +z.
        tick(1); assertEquals(0, steve.m_20184_().m_82546_(new Vec3(0, 0.5, -1.5)).m_82556_(), 1e-12);
        assertTrue(steve.f_19864_);
        tick(99); assertTrue(haunt.world.entities.stream().noneMatch(e -> e instanceof LightningBolt));
        tick(1);
        List<Entity> bolts = haunt.world.entities.stream().filter(e -> e instanceof LightningBolt).toList();
        // Three hunters, 6, 8.5 and 31 out, give two bolts, each a real one within 5 of x 0.5, z
        // 0.5.
        assertEquals(2, bolts.size());
        for (Entity b : bolts) assertTrue(!((LightningBolt) b).visualOnly && Math.abs(b.m_20185_() - 0.5) <= 5 && Math.abs(b.m_20189_() - 0.5) <= 5);
    }

    @Test
    void hunterEnragesOnceBelow30Percent() {
        SilentEntity h = at(10, "is_hunter");
        // From the 300 that the previous test implies, 209 damage leaves 91, above 30 percent
        // (90); two more leave 89, below it.
        h.hurt(209);
        tick(1); assertFalse(h.m_21023_(f_19596_));
        h.hurt(2);
        tick(1); assertEquals(2, h.m_21124_(f_19596_).m_19564_());
        tick(5); assertEquals(1, heard("entity.warden.angry"));
    }

    @Test
    void onlyTheHunterHurts() {
        assertFalse(at(1).m_7327_(steve));
        for (String flag : Arrays.copyOf(FLAGS, 7)) assertFalse(at(1, flag).m_7327_(steve));
        assertEquals(20, steve.m_21223_());
        at(1, "is_hunter").m_7327_(steve);
        assertTrue(steve.m_21223_() < 20);
    }

    @Test
    void ambientSoundIsOneOfNineLowAnimalCallsOrNoneForMimicCrawlerAndHunter() {
        for (int i = 0; i < 600; i++) at(5, FLAGS[5 + i % 3]).m_8032_();
        assertTrue(haunt.world.log.isEmpty());
        Set<String> nine = Stream.of("cow", "pig", "sheep", "villager", "horse", "cat", "wolf", "allay", "warden")
                .map(n -> "minecraft:entity." + n + (n.equals("allay") ? ".ambient_without_item" : ".ambient")).collect(Collectors.toSet());
        for (int v = 0; v < 6; v++) {
            haunt.world.log.clear();
            SilentEntity f = v < 5 ? at(5, FLAGS[v]) : at(5);
            for (int i = 0; i < 1000; i++) f.m_8032_();
            List<Trace> log = haunt.world.log;
            long loud = log.stream().filter(t -> t.volume() == 3F).count();
            // Calls are random, so the bounds are loose: about 900 plays in 1000, about 100 of
            // them at volume 3, pass.
            assertTrue(log.size() > 830 && log.size() < 960 && loud > 40 && loud < 160, log.size() + " " + loud);
            assertEquals(nine, log.stream().map(Trace::name).collect(Collectors.toSet()));
            assertTrue(log.stream().allMatch(t -> t.pitch() >= 0.3F && t.pitch() <= 0.6F && (t.volume() == 3F || t.volume() >= 0.4F && t.volume() <= 1F)));
        }
    }

    @Test
    void noStepHurtOrDeathSound() {
        SilentEntity f = at(5);
        f.m_7355_(f.m_20183_(), f_50440_.m_49966_());
        assertTrue(haunt.world.log.isEmpty());
        Wolf wolf = EntityType.f_20499_.m_20615_(haunt.world);
        // The wolf is the control: the log holds one generic hurt and one generic death, so the
        // figures add no hurt or death sound.
        for (LivingEntity mob : List.of(at(6), wolf)) mob.hurt(1);
        haunt.server.kill(f, steve);
        haunt.server.kill(wolf, steve);
        assertEquals(List.of("minecraft:entity.generic.hurt", "minecraft:entity.generic.death"), haunt.world.log.stream().map(Trace::name).toList());
    }

    @Test
    void onlyUnflaggedFiguresBeyond64DespawnButAllGoInPeaceful() {
        // 64.5 and 63.9 straddle 64 along +z; flagged figures at 100 stay until the difficulty
        // turns peaceful.
        SilentEntity gone = at(64.5), kept = at(63.9);
        List<SilentEntity> flagged = Arrays.stream(FLAGS).map(flag -> at(100, flag)).toList();
        tick(1);
        assertTrue(gone.removed);
        assertFalse(kept.removed);
        assertTrue(flagged.stream().noneMatch(f -> f.removed));
        haunt.world.difficulty = Difficulty.PEACEFUL;
        tick(1);
        assertTrue(kept.removed && flagged.stream().allMatch(f -> f.removed));
    }

    @Test
    void watchConesAre0_86ForBlinker0_7ForWatcher0_85ForStalker() {
        SilentEntity[] blinker = cone("is_blinker", 0.86, 10), watcher = cone("is_watcher", 0.7, 20), stalker = cone(null, 0.85, 6);
        tick(5);
        // Five unwatched ticks set a target only on the blinker outside its cone.
        assertNull(nav(blinker[0]));
        assertSame(steve, nav(blinker[1]));
        tick(196);
        // By tick 201 the watcher inside its cone is still near its start (z about 14.6), while
        // the one outside has come to -2.5.
        assertTrue(watcher[0].m_20189_() > 10);
        assertEquals(-2.5, watcher[1].m_20189_(), 1e-9);
        face(180);
        tick(1);
        // Both stalkers start near x 3.6 or 3.7; after the turn only the one that was inside its
        // cone moves, to x 0.
        assertEquals(0.0, stalker[0].m_20185_());
        assertTrue(stalker[1].m_20185_() > 3);
    }

    @Test
    void blinkerChargesFromTheFifthUnwatchedTickAndAWatchedTickResetsIt() {
        SilentEntity b = at(-10, "is_blinker");
        tick(4); assertNull(nav(b));
        look(b); tick(1);
        // The watched tick restarts the count: four more unwatched ticks give nothing, and the
        // fifth sets a target at speed 2.25.
        face(0); tick(4); assertNull(nav(b));
        tick(1); assertSame(steve, nav(b));
        assertEquals(2.25, b.m_21573_().speed);
        look(b); tick(1); assertNull(nav(b));
    }

    @Test
    void earliestFlagInOrderWins() {
        SilentEntity ghostHunter = at(10, "is_cave_ghost", "is_hunter"), sleeperBlinker = at(2, "is_sleep_watcher", "is_blinker"),
                blinkerWatcher = at(-10, "is_blinker", "is_watcher"), runnerMimic = at(4, "is_runner", "is_mimic"),
                mimicCrawler = at(4, "is_mimic", "is_ceiling_crawler"), crawlerHunter = at(2.9, "is_ceiling_crawler", "is_hunter");
        tick(1);
        // Each pair acts as its earlier flag in FLAGS: ghost+hunter leaves the ground under it as
        // the block found outside the hunter's square and goes at tick 26 like a ghost, and
        // sleeper+blinker and blinker+watcher stay, with no JS sound.
        assertTrue(haunt.is(f_50440_, 0, 63, 10));
        assertFalse(sleeperBlinker.removed || blinkerWatcher.removed);
        assertEquals(0, haunt.heard(JS));
        // runner+mimic at 4 keeps is_mimic, mimic+crawler turns runner and roars once, and
        // crawler+hunter at 2.9 leaves as a crawler would.
        assertTrue(flag(runnerMimic, "is_mimic") && flag(mimicCrawler, "is_runner") && crawlerHunter.removed);
        assertEquals(1, heard("entity.warden.roar"));
        tick(25); assertTrue(ghostHunter.removed);
    }
}
