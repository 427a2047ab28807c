/*
 * Tests the haunting's phases by driving a Haunt world tick by tick, then reading the player's
 * persistent data keys, the level's trace log and its entity list. Most tests start from calm(),
 * so only the scares a test triggers can fire. paranoiaBeforeTick accounts for the base gain that
 * each tick adds. Outcomes that are random are retried, up to a fixed bound, until they show:
 * unlocks tries 400 scares, passiveMessages 40 ticks and breakUntilScared a given number of
 * breaks. Each test builds its own Haunt, so no state is shared between them.
 */
package DA.silent_echoes;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 9: the haunting's phases and the player-tick work, and the rules they rest on. */
class HauntingTest {
    /**
     * Persistent data keys the tests check for presence or compare by value.
     */
    static final String WAKE = "silent_echoes_wake_at", NEXT = "silent_echoes_next_event", COOLDOWN = "silent_echoes_mining_scare_cooldown";

    /**
     * A mining scare only fires sometimes, so the same block is broken until the cooldown key
     * appears; tries limits the loop, and the caller's later asserts catch the case where no scare
     * fired.
     */
    static void breakUntilScared(Haunt h, int tries) {
        for (int i = 0; i < tries && !h.data().m_128441_(COOLDOWN); i++) h.server.breakBlock(h.player, new BlockPos(0, 63, 9));
    }

    @Test
    void loginStartsTheDormantPhaseAndClearsTheHaunting() {
        Haunt h = new Haunt();
        long wake = h.data().m_128454_(WAKE);
        // Logging in at game time 0 schedules the wake between 3600 and 9600 ticks ahead, with
        // paranoia starting at zero.
        assertTrue(wake >= 3600 && wake <= 9600, "wake at " + wake);
        assertEquals(0, h.paranoia());
        h.awaken();
        // Breaking until a mining scare fires adds the cooldown key, so all three keys exist
        // before the second login.
        breakUntilScared(h, 3000);
        List<String> keys = List.of(NEXT, "silent_echoes_aftershock_at", COOLDOWN);
        keys.forEach(key -> assertTrue(h.data().m_128441_(key), key));
        // A second login event, posted directly on the FORGE bus, has to clear every key, reset
        // paranoia and the awakened flag, and schedule a fresh wake at least 3600 ticks ahead.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(h.player));
        keys.forEach(key -> assertFalse(h.data().m_128441_(key), key));
        assertFalse(h.data().m_128471_("silent_echoes_awakened"));
        assertEquals(0, h.paranoia());
        assertTrue(h.data().m_128454_(WAKE) >= h.world.gameTime + 3600);
    }

    @Test
    void aMissingWakeTimeIsScheduledNotFired() {
        Haunt h = new Haunt();
        // With no wake time stored, the tick sets one in the future instead of treating the
        // missing value as zero and waking at once.
        h.data().m_128473_(WAKE);
        h.server.tick();
        assertTrue(h.data().m_128454_(WAKE) >= h.world.gameTime + 3600);
        assertFalse(h.data().m_128471_("silent_echoes_awakened"));
    }

    @Test
    void awakeningStrikesFirstThenTheAftershockWatcherStandsAhead() {
        Haunt h = new Haunt();
        // The first light block is about 6.7 blocks from the player at (0.5, 0.5) and the second
        // is 11.5 away, on either side of the 9-block radius that the awakening clears.
        h.place(Blocks.f_50081_, 7, 64, 2);
        h.place(Blocks.f_50081_, 12, 64, 0);
        h.awaken();
        assertEquals(10000, h.paranoia());
        assertTrue(h.player.m_21023_(MobEffects.f_19590_) && h.player.m_21023_(MobEffects.f_216964_) && h.player.m_21023_(MobEffects.f_19604_));
        assertEquals(3, h.player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(1, h.heard("silent_echoes:sound_js"));
        assertFalse(h.is(Blocks.f_50081_, 7, 64, 2), "light within 9 out");
        assertTrue(h.is(Blocks.f_50081_, 12, 64, 0));
        // The player stands at z 0.5 facing +z, so 10 behind is z 0.5 - 10 = -9.5.
        assertEquals(-9.5, h.figures("is_runner").get(0).m_20189_(), 1e-9, "runner 10 behind");
        long woke = h.world.gameTime;
        // The watcher has to arrive between 55 and 89 ticks after the wake; the loop fails as soon
        // as 89 ticks pass without one.
        while (h.figures("is_watcher").isEmpty()) {
            h.server.tick();
            assertTrue(h.world.gameTime - woke <= 89);
        }
        assertTrue(h.world.gameTime - woke >= 55);
        assertTrue(h.figures("is_watcher").get(0).m_20189_() >= 14, "watcher 14..22 ahead");
    }

    /**
     * Paranoia change over exactly one tick; calm() has held scares back, so nothing else moves
     * the value.
     */
    static int gain(Haunt h) {
        int before = h.paranoia();
        h.server.tick();
        return h.paranoia() - before;
    }

    @Test
    void paranoiaGainsEachTickWithItsBonuses() {
        Haunt h = new Haunt().calm();
        // Each case below changes one condition and subtracts the base of 4: night gives +3, the
        // biome tag +2, rain +2, rain with thunder +6, food level 7 +2, after hurt(11) +3, under y
        // 40 without sky +5, below y 0 +13, and the nether +4.
        assertEquals(4, gain(h), "1, and 3 for being alone");
        h.world.night = true;
        assertEquals(7, gain(h));
        h.world.night = false;
        h.world.biomeTags.add(BiomeTags.f_207611_);
        assertEquals(6, gain(h));
        h.world.biomeTags.clear();
        h.world.raining = true;
        assertEquals(6, gain(h));
        h.world.thundering = true;
        assertEquals(10, gain(h));
        h.world.raining = h.world.thundering = false;
        h.player.m_36324_().foodLevel = 7;
        assertEquals(6, gain(h));
        h.player.m_36324_().foodLevel = 20;
        h.player.hurt(11);
        assertEquals(7, gain(h));
        h.player.m_5634_(20);
        h.player.m_6027_(0.5, 30, 0.5);
        assertEquals(9, gain(h), "under 40 without sky");
        h.player.m_6027_(0.5, -10, 0.5);
        assertEquals(17, gain(h), "below 0 too");
        h.player.m_8999_(h.server.nether, 0.5, 100, 0.5, 0, 0);
        assertEquals(8, gain(h));
        h.player.m_8999_(h.world, 0.5, 64, 0.5, 0, 0);
        // A second player 60 blocks away already removes the 3-point bonus for being alone,
        // leaving the base gain of 1.
        h.server.login("Alex", 60.5, 64, 0.5);
        assertEquals(1, gain(h), "not alone");
        // Starting at 23999, this tick's gain (1 + 3 + 2 + 3) would give 24008; the value is
        // capped at 24000, and reaching the cap must switch hunting on. Scares are held back and
        // the flag cleared first, so only the cap can set it.
        h.setParanoia(23999);
        h.noScares();
        h.data().m_128379_("silent_echoes_hunting", false);
        h.world.biomeTags.add(BiomeTags.f_207611_);
        h.world.night = true;
        gain(h);
        assertTrue(h.data().m_128471_("silent_echoes_hunting"), "capped at 24000, which starts the fight");
    }

    /**
     * Returns the first heartbeat in the log and throws when there is none, so the volume and
     * pitch checks fail loudly on a missing beat.
     */
    static Level.Trace beat(Haunt h) {
        return h.world.log.stream().filter(t -> t.name().equals("minecraft:entity.warden.heartbeat")).findFirst().orElseThrow();
    }

    @Test
    void darknessPulsesAbove16800AndTheHeartBeatsAbove20400() {
        Haunt h = new Haunt().calm();
        // On a tick that is a multiple of 600, the f_216964_ effect must appear at 16801 but not
        // at 16800.
        for (int p : new int[] {16800, 16801}) {
            h.beforeMultipleOf(600);
            h.paranoiaBeforeTick(p);
            h.server.tick();
            assertEquals(p > 16800, h.player.m_21023_(MobEffects.f_216964_));
        }
        String beat = "minecraft:entity.warden.heartbeat";
        // On a multiple of 40, 20400 gives no beat and 20401 gives one at full volume.
        h.beforeMultipleOf(40);
        h.paranoiaBeforeTick(20400);
        h.server.tick();
        assertEquals(0, h.heard(beat));
        h.beforeMultipleOf(40);
        h.paranoiaBeforeTick(20401);
        h.server.tick();
        assertEquals(1.0F, beat(h).volume());
        h.world.log.clear();
        // The next tick must be a multiple of 20 that is not a multiple of 40, so the beat can
        // only come from the 20-tick rule; for example, game time 79 is moved to 99, so the tick
        // lands on 100.
        h.beforeMultipleOf(20);
        h.world.gameTime += h.world.gameTime % 40 == 39 ? 20 : 0;
        h.paranoiaBeforeTick(22801);
        h.server.tick();
        assertEquals(1, h.heard(beat), "every 20 ticks above 22800");
        assertEquals(1.5F, beat(h).pitch());
    }

    /** Whether a scare at this paranoia shows what only a scare of a higher tier can, in 400 tries. */
    static boolean unlocks(int paranoia, Predicate<Haunt> shows) {
        // Uses a fresh calm world for each call; scare choice is random, so a feature must show
        // within 400 fired scares to count as unlocked.
        Haunt h = new Haunt().calm();
        for (int i = 0; i < 400; i++) {
            h.paranoiaBeforeTick(paranoia);
            h.scareNow();
            h.server.tick();
            if (shows.test(h)) return true;
        }
        return false;
    }

    @Test
    void scheduledScaresFireOnTimeAndAreRescheduledByTier() {
        Haunt h = new Haunt().awaken();
        // Right after the wake, the next scare is 200 to 2700 ticks away.
        long next = h.data().m_128454_(NEXT), delay = next - h.world.gameTime;
        assertTrue(delay >= 200 && delay <= 2700, "middle tier after waking: " + delay);
        // Ticking to one short of the scheduled time leaves NEXT unchanged, which shows no scare
        // fired early.
        h.server.tick((int) delay - 1);
        assertEquals(next, h.data().m_128454_(NEXT));
        // The scare fired at 19000 reschedules within the top tier's range of 120 to 2360 ticks.
        h.paranoiaBeforeTick(19000);
        h.server.tick();
        delay = h.data().m_128454_(NEXT) - h.world.gameTime;
        assertTrue(delay >= 120 && delay <= 560 + 1800, "top tier: " + delay);
    }

    @Test
    void scaresUnlockByTier() {
        Predicate<Haunt> ghast = h -> h.heard("minecraft:entity.ghast.scream") > 0;
        Predicate<Haunt> fakeLeave = h -> h.player.messages.contains("§eSteve left the game");
        Predicate<Haunt> hurt = h -> h.heard("minecraft:entity.player.hurt") > 0;
        // Each feature is tested one point below its threshold, where 400 tries must never show
        // it, and exactly at it, where it must show.
        assertFalse(unlocks(4999, ghast));
        assertTrue(unlocks(5000, ghast));
        assertFalse(unlocks(11999, fakeLeave));
        assertTrue(unlocks(12000, fakeLeave));
        assertFalse(unlocks(18999, hurt));
        assertTrue(unlocks(19000, hurt));
    }

    /**
     * The messages keep their § formatting codes, because that is how they arrive in
     * player.messages.
     */
    static final List<String> TIER1 = List.of("§7§oDid you hear that?", "§7§oSomething moved...", "§7§o...", "§7§oYou are not alone.",
            "§8§o[whisper] ...help me...");
    static final List<String> TIER2 = List.of("§c§oIt knows where you are.", "§8§oDon't look behind you.", "§4§oYou feel something watching.",
            "§c§o[whisper] ...run...", "§8§o[static] ...c...an you... h..ear m...e...", "§7§oThe walls are breathing.", "§c§oYour hands are shaking.");

    static List<String> passiveMessages(int paranoia) {
        Haunt h = new Haunt().calm();
        for (int i = 0; i < 40; i++) {
            // Every tick lands on a multiple of 800 and paranoia is reset before each, so 40
            // chances at a passive message all run at the same value.
            h.beforeMultipleOf(800);
            h.paranoiaBeforeTick(paranoia);
            h.server.tick();
        }
        assertFalse(h.player.messages.isEmpty());
        return h.player.messages;
    }

    @Test
    void passiveMessagesFollowTheTiers() {
        // 8000 draws only from the first list, 8001 to 16000 only from the second, and above 16000
        // from neither.
        assertTrue(TIER1.containsAll(passiveMessages(8000)));
        assertTrue(TIER2.containsAll(passiveMessages(8001)));
        assertTrue(TIER2.containsAll(passiveMessages(16000)));
        assertTrue(passiveMessages(16001).stream().noneMatch(m -> TIER1.contains(m) || TIER2.contains(m)));
    }

    @Test
    void passiveHorrorStepsDecaysDarkensAndGrowls() {
        Haunt h = new Haunt().calm();
        // Four light blocks at x -6, -2, 2 and 6, 7 blocks ahead, which is why the test expects at
        // least 4 extinguish sounds.
        for (int x = -6; x <= 6; x += 4) h.place(Blocks.f_50081_, x, 64, 7);
        h.player.m_5997_(0.2, 0, 0);
        for (int i = 0; i < 60; i++) {
            // Each of the 60 ticks lands on a multiple of 12000 at paranoia 15000.
            h.beforeMultipleOf(12000);
            h.paranoiaBeforeTick(15000);
            h.server.tick();
        }
        assertTrue(h.heard("minecraft:entity.zombie.step") > 0, "steps behind");
        assertTrue(h.heard("minecraft:entity.warden.sniff") > 0, "growl");
        assertTrue(h.heard("minecraft:block.fire.extinguish") >= 4, "lights out");
        long decayed = 0;
        // Counts the floor blocks within 3 of the origin that are no longer f_50440_.
        for (BlockPos pos : BlockPos.m_121976_(-3, 63, -3, 3, 63, 3)) decayed += h.world.m_8055_(pos).m_60713_(Blocks.f_50440_) ? 0 : 1;
        assertTrue(decayed > 0);
        assertTrue(h.player.messages.stream().anyMatch(TIER2::contains));
    }

    static long friendlies(Haunt h) {
        return h.world.entities.stream().filter(e -> e instanceof Mob m && m.getPersistentData().m_128471_("silent_echoes_friendly")).count();
    }

    @Test
    void friendlyMobsArriveEvery3000TicksUnderOpenSkyUpToEight() {
        Haunt h = new Haunt().calm();
        h.world.entities.removeIf(e -> e instanceof Mob); // helpers that came while calming, near the first strike
        boolean villager = false, golem = false, wolf = false;
        // Every mob that arrives is checked for the friendly flag and then removed, so the cap of
        // 8 is not reached while the test waits for all three kinds.
        for (int i = 0; i < 60; i++) {
            h.beforeMultipleOf(3000);
            h.server.tick();
            for (Mob m : h.world.m_45976_(Mob.class, h.player.m_20191_().m_82400_(50))) {
                villager |= m instanceof Villager;
                golem |= m instanceof IronGolem g && g.playerCreated;
                wolf |= m instanceof Wolf w && w.tame && h.player.m_20148_().equals(w.owner);
                assertTrue(m.getPersistentData().m_128471_("silent_echoes_friendly"));
                m.m_146870_();
            }
        }
        assertTrue(villager && golem && wolf);
        // Ticks to one short of the next multiple of 3000; for example, from 3001 it runs 2998
        // ticks to 5999, and no friendly may arrive on any of them.
        h.server.tick(2999 - (int) (h.world.gameTime % 3000));
        assertEquals(0, friendlies(h), "only on multiples of 3000");
        // Spawning runs up to 8, then one more multiple of 3000 must add none.
        while (friendlies(h) < 8) {
            h.beforeMultipleOf(3000);
            h.server.tick();
        }
        long cap = friendlies(h);
        h.beforeMultipleOf(3000);
        h.server.tick();
        assertEquals(cap, friendlies(h), "no more at 8");
        h.world.entities.removeIf(e -> e instanceof Mob);
        // A block at y 70 over the player covers the sky, which stops spawning.
        h.place(Blocks.f_50069_, 0, 70, 0);
        h.beforeMultipleOf(3000);
        h.server.tick();
        assertEquals(0, friendlies(h), "not under a roof");
    }

    static <T extends Mob> T mob(Haunt h, EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(h.world);
        mob.m_7678_(x, 64, z, 0, 0);
        h.world.m_7967_(mob);
        return mob;
    }

    @Test
    void aFigureNearbyTurnsVillagersGolemsAndWolvesOnThePlayer() {
        Haunt h = new Haunt().calm();
        Wolf wolf = mob(h, EntityType.f_20499_, 5, 5);
        wolf.m_7105_(true);
        wolf.m_21816_(h.player.m_20148_());
        IronGolem golem = mob(h, EntityType.f_20460_, -5, 5);
        golem.m_28887_(true);
        Villager villager = mob(h, EntityType.f_20492_, 5, -5);
        // A sleep watcher 20 blocks away must leave the wolf without a target before a plain
        // figure is added.
        h.spawn("is_sleep_watcher", 0.5, 64, 20.5);
        h.server.tick();
        assertNull(wolf.getTarget(), "a sleep watcher corrupts nothing");
        h.spawn(null, 0.5, 64, 30.5);
        h.server.tick();
        assertSame(h.player, wolf.getTarget());
        assertFalse(wolf.tame);
        assertEquals(h.player.m_20148_(), wolf.angerTarget);
        assertSame(h.player, golem.getTarget());
        assertFalse(golem.playerCreated);
        assertTrue(villager.m_21023_(MobEffects.f_19596_));
        // The wolf, golem and villager each carry f_19600_ at amplifier 1.
        for (Mob m : List.of(wolf, golem, villager)) assertEquals(1, m.m_21124_(MobEffects.f_19600_).m_19564_());
        villager.m_7327_(h.player); // the hit its melee goal makes
        // Health drops from 20 to 18; the villager's melee hit only deals damage because
        // SilentEchoes gives villagers attack damage.
        assertEquals(18, h.player.m_21223_());
        h.server.tick();
        // The tick after the turn plays each warning sound once and sends a single message, so
        // turning happens only once.
        assertEquals(1, h.heard("minecraft:entity.warden.angry"));
        assertEquals(1, h.heard("minecraft:entity.wolf.growl"));
        assertEquals(1, h.player.messages.size(), "one message, once");
    }

    @Test
    void aFigureWithinTwoVanishesAndTraumatizesButSleepWatchersAndTheHunterStay() {
        Haunt h = new Haunt().calm();
        // The stalker and the sleep watcher are about 1.41 blocks from the player at (0.5, 0.5),
        // and the hunter 1.5, so all three are within 2.
        SilentEntity stalker = h.spawn(null, 1.5, 64, 1.5);
        SilentEntity sleepWatcher = h.spawn("is_sleep_watcher", -0.5, 64, 1.5);
        SilentEntity hunter = h.spawn("is_hunter", 0.5, 64, -1);
        h.server.tick();
        assertTrue(stalker.removed);
        assertFalse(sleepWatcher.removed || hunter.removed);
        for (var effect : List.of(MobEffects.f_19590_, MobEffects.f_19604_, MobEffects.f_19610_, MobEffects.f_19613_, MobEffects.f_216964_)) {
            assertTrue(h.player.m_21023_(effect));
        }
        // This close encounter leaves amplifier 1, against 3 after the awakening.
        assertEquals(1, h.player.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(1, h.heard("silent_echoes:sound_js"));
    }
}
