/*
 * Tests the scares that react to player actions: the door click, the fake leave, mining, sleeping
 * and the nether fight. Most start from a calm Haunt and either fire top-tier scares until the
 * wanted one happens or set paranoia and act directly. Each test then checks persistent data keys,
 * logged sounds, messages, blocks and figure positions.
 */
package DA.silent_echoes;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Jobs 10 to 15: the door, the fake leave, mining, sleep and the arena fight, and their rules. */
class ScaresTest {
    static final String DOOR = "silent_echoes_haunted_door_pos", DOOR_EXPIRES = "silent_echoes_haunted_door_expires";
    static final String COOLDOWN = "silent_echoes_mining_scare_cooldown", HUNTING = "silent_echoes_hunting";
    /**
     * The two door halves; a click on either one counts as the door.
     */
    static final BlockPos LOWER = new BlockPos(3, 64, 3), UPPER = LOWER.m_7494_();

    /**
     * Fires top-tier scares until one marks a door, moving the player back by the door before each
     * check. Scares are then held back, paranoia set to 12000 and the log cleared, so later sound
     * counts start at zero.
     */
    static Haunt withMarkedDoor() {
        Haunt h = new Haunt().calm();
        h.place(Blocks.f_50154_, 3, 64, 3);
        h.place(Blocks.f_50154_, 3, 65, 3);
        h.scareUntil(19000, () -> {
            h.player.m_6027_(0.5, 64, 0.5); // the player stays by the door, whatever scare moved them
            return h.data().m_128441_(DOOR);
        });
        h.noScares();
        h.setParanoia(12000);
        h.world.log.clear();
        return h;
    }

    @Test
    void theMarkedDoorScaresOnceWhenEitherHalfIsClicked() {
        Haunt h = withMarkedDoor();
        // scareUntil stops on the tick that marked the door, so the expiry is 1500 ticks from the
        // current time.
        assertEquals(h.world.gameTime + 1500, h.data().m_128454_(DOOR_EXPIRES));
        h.server.rightClick(h.player, UPPER.m_7494_());
        assertEquals(0, h.heard("silent_echoes:sound_js"), "the block above the door is not the door");
        h.server.rightClick(h.player, UPPER);
        assertEquals(1, h.heard("silent_echoes:sound_js"));
        // The f_19590_ amplifier must be even.
        assertTrue(h.player.m_21124_(MobEffects.f_19590_).m_19564_() % 2 == 0, "UNLUCK restarted at level 0 or 2");
        assertTrue(h.figures("is_runner").stream().anyMatch(r -> r.getTarget() == h.player));
        // The marker is removed when it fires, which is why the second click plays nothing.
        assertFalse(h.data().m_128441_(DOOR));
        h.server.rightClick(h.player, LOWER);
        assertEquals(1, h.heard("silent_echoes:sound_js"), "once");
    }

    @Test
    void theDoorMarkerLastsThroughItsExpiryTickAndIsDroppedAfter() {
        Haunt h = withMarkedDoor();
        // Ticks up to exactly the expiry tick, where the door must still work; one tick later the
        // marker is gone.
        h.server.tick((int) (h.data().m_128454_(DOOR_EXPIRES) - h.world.gameTime));
        h.server.rightClick(h.player, LOWER);
        assertEquals(1, h.heard("silent_echoes:sound_js"), "still live on the expiry tick");
        Haunt late = withMarkedDoor();
        late.server.tick((int) (late.data().m_128454_(DOOR_EXPIRES) - late.world.gameTime) + 1);
        assertFalse(late.data().m_128441_(DOOR));
        late.server.rightClick(late.player, LOWER);
        assertEquals(0, late.heard("silent_echoes:sound_js"));
    }

    @Test
    void aFakeLeaveLeavesASilentNamedCloneAndAFakeRejoinFollows() {
        Haunt h = new Haunt().calm();
        h.scareUntil(19000, () -> h.player.messages.contains("§eSteve left the game"));
        h.noScares();
        long left = h.world.gameTime;
        // The clone is a watcher, the only kind given a custom name here, and it carries the
        // player's name.
        SilentEntity clone = h.figures("is_watcher").stream().filter(f -> f.customName != null).findFirst().orElseThrow();
        assertEquals("Steve", clone.m_7755_().getString());
        assertTrue(clone.silent && clone.customNameVisible);
        // The fake rejoin must follow the leave after 80 to 200 ticks.
        while (!h.player.messages.contains("§eSteve joined the game")) {
            h.server.tick();
            assertTrue(h.world.gameTime - left <= 200);
        }
        assertTrue(h.world.gameTime - left >= 80);
    }

    @Test
    void miningSometimesBringsASilentFigureBehind() {
        Haunt h = new Haunt().calm();
        HauntingTest.breakUntilScared(h, 3000);
        long cooldown = h.data().m_128454_(COOLDOWN) - h.world.gameTime;
        // The cooldown lasts 900 to 2380 ticks from the break.
        assertTrue(cooldown >= 900 && cooldown <= 2380, "cooldown " + cooldown);
        SilentEntity figure = h.figures(null).get(0);
        assertTrue(figure.silent && (figure.getPersistentData().m_128471_("is_watcher") || figure.getPersistentData().m_128471_("is_blinker")));
        // The player is at z 0.5 facing +z, so 8 behind is z -7.5 or less.
        assertTrue(figure.m_20189_() <= -7, "8..13 behind");
        assertEquals(1, h.heard("minecraft:block.bone_block.break"));
    }

    @Test
    void miningScaresNeedParanoia10000AndWaitOutTheirCooldown() {
        Haunt h = new Haunt().calm();
        // At 9999, 2000 breaks never start a cooldown; at 10000 one does.
        h.setParanoia(9999);
        HauntingTest.breakUntilScared(h, 2000);
        assertFalse(h.data().m_128441_(COOLDOWN));
        h.setParanoia(10000);
        HauntingTest.breakUntilScared(h, 3000);
        long until = h.data().m_128454_(COOLDOWN);
        // While the cooldown runs, 2000 more breaks leave the end time and the figure count
        // unchanged.
        for (int i = 0; i < 2000; i++) h.server.breakBlock(h.player, new BlockPos(0, 63, 9));
        assertEquals(until, h.data().m_128454_(COOLDOWN));
        assertEquals(1, h.figures(null).size());
    }

    static final Block BED = new Block("red_bed", false);
    /**
     * The bed stands 2.5 blocks ahead of the player.
     */
    static final BlockPos BED_POS = new BlockPos(0, 64, 3);

    /** Sleeps at the given paranoia, counting the refusals; stops early once the bed is gone. */
    static int refusals(Haunt h, int paranoia, int tries) {
        // Places the bed again on each call, because an earlier call may have destroyed it.
        h.setParanoia(paranoia);
        h.world.m_46597_(BED_POS, BED.m_49966_());
        int refused = 0;
        for (int i = 0; i < tries && h.world.m_8055_(BED_POS).m_60713_(BED); i++) refused += h.server.sleep(h.player, BED_POS) == null ? 0 : 1;
        return refused;
    }

    @Test
    void sleepBringsAWatcherByTheBedAndDeepParanoiaDestroysIt() {
        Haunt h = new Haunt().calm();
        assertEquals(0, refusals(h, 4001, 1));
        SilentEntity watcher = h.figures("is_sleep_watcher").get(0);
        // The watcher is 2 blocks past the bed along +z: 3 + 2 + 0.5 = 5.5.
        assertEquals(5.5, watcher.m_20189_(), 1e-9, "2 past the bed along the player's facing");
        assertEquals(1, h.heard("minecraft:block.sculk_sensor.clicking"));
        // At 20001 the first refusal also destroys the bed, which ends the loop, so exactly one is
        // counted.
        assertEquals(1, refusals(h, 20001, 100));
        assertTrue(h.world.m_8055_(BED_POS).m_60795_());
        assertTrue(h.player.messages.contains("§4§oYour bed crumbles to dust."));
    }

    @Test
    void sleepThresholds() {
        Haunt h = new Haunt().calm();
        refusals(h, 4000, 1);
        assertTrue(h.figures("is_sleep_watcher").isEmpty());
        // 16000 never refuses; 16001 refuses roughly 40 of 100 tries, and the bed survives.
        assertEquals(0, refusals(h, 16000, 100));
        int refused = refusals(h, 16001, 100);
        assertTrue(refused > 10 && refused < 90, "about 40%: " + refused);
        assertTrue(h.world.m_8055_(BED_POS).m_60713_(BED), "the bed stands up to 20000");
    }

    static SilentEntity arena(Haunt h) {
        // Reaching 24000 on the next tick starts the hunt, and the single figure in the nether is
        // the hunter.
        h.paranoiaBeforeTick(24000);
        h.server.tick();
        return (SilentEntity) h.server.nether.entities.stream().filter(e -> e instanceof SilentEntity).findFirst().orElseThrow();
    }

    @Test
    void fullParanoiaPullsThePlayerIntoTheNetherArenaForTheCutscene() {
        Haunt h = new Haunt().calm();
        SilentEntity hunter = arena(h);
        var nether = h.server.nether;
        assertTrue(h.data().m_128471_(HUNTING));
        assertSame(nether, h.player.m_9236_());
        // The arena puts the player at (0, 151, 0) and the hunter 15 blocks along +x.
        assertEquals(new BlockPos(0, 151, 0), h.player.m_20183_());
        assertTrue(hunter.getPersistentData().m_128471_("is_hunter"));
        assertEquals(new BlockPos(15, 151, 0), hunter.m_20183_());
        assertTrue(nether.m_8055_(new BlockPos(4, 150, 0)).m_60713_(Blocks.f_50723_));
        assertFalse(nether.m_8055_(new BlockPos(10, 150, 10)).m_60795_());
        assertTrue(nether.m_8055_(new BlockPos(0, 155, -25)).m_60713_(Blocks.f_50183_));
        assertTrue(nether.m_8055_(new BlockPos(-20, 151, 0)).m_60713_(Blocks.f_50139_));
        assertTrue(nether.m_8055_(new BlockPos(10, 153, 10)).m_60795_());
        assertTrue(h.player.messages.contains("§4§oIt has been waiting for you."));
        // The SURVIVE message arrives exactly 120 ticks after the arena opens.
        h.server.tick(119);
        assertFalse(h.player.messages.contains("§4§lSURVIVE."));
        h.server.tick();
        assertTrue(h.player.messages.contains("§4§lSURVIVE."));
        // A yaw of -90 faces +x, toward the hunter.
        assertEquals(-90.0F, h.player.m_146908_(), 1e-3, "turned to the hunter");
    }

    @Test
    void paranoiaIsHeldWhileHunting() {
        Haunt h = new Haunt().calm();
        arena(h);
        h.server.tick(300);
        // After 300 ticks of hunting, paranoia is still 24000 and the nether holds only the
        // hunter.
        assertEquals(24000, h.paranoia());
        assertEquals(1, h.server.nether.entities.stream().filter(e -> e instanceof SilentEntity).count(), "no scares while hunting");
    }

    @Test
    void killingTheHunterEndsTheHuntAndSendsThePlayerHome() {
        Haunt h = new Haunt().calm();
        SilentEntity hunter = arena(h);
        h.server.tick(150);
        h.server.kill(hunter, h.player);
        // Killing the hunter drops paranoia to 9600, which is 40% of the 24000 cap.
        assertEquals(9600, h.paranoia());
        assertFalse(h.data().m_128471_(HUNTING));
        assertSame(h.world, h.player.m_9236_());
        assertEquals(new BlockPos(0, 64, 0), h.player.m_20183_());
        assertTrue(h.player.messages.contains("§7§oYou won. But it will return."));
        // The player is home with f_19605_ at amplifier 2 and without f_216964_.
        assertEquals(2, h.player.m_21124_(MobEffects.f_19605_).m_19564_());
        assertFalse(h.player.m_21023_(MobEffects.f_216964_));
    }
}
