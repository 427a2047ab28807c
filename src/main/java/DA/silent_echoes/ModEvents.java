/*
 * Runs a per-player horror progression on the server from Forge game events, keeping all of its
 * state in each player's persistent data tag so every handler reads and writes the same keys. A
 * login resets that state and sets a random wake time. The end-of-tick handler waits for it, fires
 * a one-off first strike, then raises a paranoia score each tick and uses it to pick scheduled
 * events, timed ambient scares, mob spawns and mob corruption. When paranoia reaches its cap the
 * player is moved to a built arena in Level.f_46429_ and held in a short camera cutscene facing a
 * hunter figure. Killing that figure cuts paranoia and sends the player back, while door clicks,
 * block breaking and sleeping add scares keyed on the same flags and thresholds.
 */
package DA.silent_echoes;

import java.util.List;
import java.util.Random;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "silent_echoes", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModEvents {

    /**
     * One shared generator drives every random choice below for all players; it is unseeded, so
     * runs are not repeatable.
     */
    private static final Random RANDOM = new Random();

    /**
     * Cap for the silent_paranoia score; reaching it sets the hunting flag and starts the arena.
     * Other thresholds are fractions of it: 16800 is 70%, 20400 is 85% and 22800 is 95%.
     */
    private static final int MAX_PARANOIA = 24000;
    /**
     * Bounds of the wait before a player awakens, 3600 and 9600 ticks. Both wake-time picks add
     * nextInt(6001) to the minimum, so every value from 3600 to 9600 inclusive can occur.
     */
    private static final int DORMANT_MIN_TICKS = 20 * 60 * 3;
    private static final int DORMANT_MAX_TICKS = 20 * 60 * 8;

    /**
     * Keys in the player's persistent data: wake-at holds an absolute game time and awakened gates
     * everything after the dormant phase. The other keys silent_paranoia, silent_echoes_hunting,
     * cutscene_ticks and arena_boss_uuid are written as literals instead.
     */
    private static final String TAG_WAKE_AT = "silent_echoes_wake_at";
    private static final String TAG_AWAKENED = "silent_echoes_awakened";

    /**
     * Absolute game times for pending one-shot actions; each is removed once its action runs or
     * expires, and a missing key means nothing is pending.
     */
    private static final String TAG_NEXT_EVENT = "silent_echoes_next_event";
    private static final String TAG_AFTERSHOCK_AT = "silent_echoes_aftershock_at";
    private static final String TAG_FAKE_REJOIN_AT = "silent_echoes_fake_rejoin_at";
    /**
     * The door position is stored as a packed long and paired with an expiry time; dynamic event
     * 23 sets both, and every path that clears one clears the other.
     */
    private static final String TAG_HAUNTED_DOOR_POS = "silent_echoes_haunted_door_pos";
    private static final String TAG_HAUNTED_DOOR_EXPIRES = "silent_echoes_haunted_door_expires";
    /**
     * Earliest game time at which onBlockBreak may spawn another mining scare.
     */
    private static final String TAG_MINING_SCARE_COOLDOWN = "silent_echoes_mining_scare_cooldown";

    /**
     * Chat lines that triggerPassiveHorror shows when paranoia is above 3000 and at most 8000.
     */
    private static final String[] TIER1_MESSAGES = {
            "§7§oDid you hear that?",
            "§7§oSomething moved...",
            "§7§o...",
            "§7§oYou are not alone.",
            "§8§o[whisper] ...help me..."
    };

    /**
     * Chat lines used when paranoia is above 8000 and at most 16000.
     */
    private static final String[] TIER2_MESSAGES = {
            "§c§oIt knows where you are.",
            "§8§oDon't look behind you.",
            "§4§oYou feel something watching.",
            "§c§o[whisper] ...run...",
            "§8§o[static] ...c...an you... h..ear m...e...",
            "§7§oThe walls are breathing.",
            "§c§oYour hands are shaking."
    };

    /**
     * Chat lines used above 16000; some mix in the §k scrambled-text formatting code between reset
     * codes.
     */
    private static final String[] TIER3_MESSAGES = {
            "§4§lBEHIND YOU.",
            "§4§lDON'T TURN AROUND.",
            "§4§lIT SEES YOU.",
            "§4§l§kHELP§r §4§lME",
            "§c§oYou shouldn't have come here.",
            "§4§oThere is no escape.",
            "§4§l§kDEATH§r",
            "§c§oYou were never safe.",
            "§4§lRUN.",
            "§8§o[whisper] ...it's already too late..."
    };

    /**
     * Every login restarts the cycle from the dormant phase. Paranoia, the hunting flag, all
     * pending timers, the haunted door, the mining cooldown and any cutscene data are wiped, so
     * none of this progress carries across sessions.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Skips the client side; the ServerLevel cast below depends on this check.
        if (event.getEntity().m_9236_().m_5776_()) return;
        Player player = event.getEntity();
        ServerLevel level = (ServerLevel) player.m_9236_();
        CompoundTag data = player.getPersistentData();

        // Wake time is the current game time plus 3600 to 9600 ticks; onPlayerTick compares the
        // level time against it every tick.
        int dormantTicks = DORMANT_MIN_TICKS + RANDOM.nextInt(DORMANT_MAX_TICKS - DORMANT_MIN_TICKS + 1);
        data.m_128379_(TAG_AWAKENED, false);
        data.m_128356_(TAG_WAKE_AT, level.m_46467_() + dormantTicks);
        data.m_128405_("silent_paranoia", 0);
        data.m_128379_("silent_echoes_hunting", false);
        data.m_128473_(TAG_NEXT_EVENT);
        data.m_128473_(TAG_AFTERSHOCK_AT);
        data.m_128473_(TAG_FAKE_REJOIN_AT);
        data.m_128473_(TAG_HAUNTED_DOOR_POS);
        data.m_128473_(TAG_HAUNTED_DOOR_EXPIRES);
        data.m_128473_(TAG_MINING_SCARE_COOLDOWN);
        data.m_128473_("cutscene_ticks");
        data.m_128473_("arena_boss_uuid");
    }

    /**
     * Central per-player state machine, run once per player per tick. Order matters: a running
     * cutscene preempts everything, then the dormant phase, then the one-shot timers, then
     * paranoia-driven behaviour while not hunting, and last the close-contact check for figures.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge fires this event in both phases of a tick; running only at END keeps every
        // per-tick counter and every modulo timing check from running twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        Player player = event.player;
        ServerLevel level = (ServerLevel) player.m_9236_();
        CompoundTag data = player.getPersistentData();

        // While cutscene_ticks is positive this returns true, so paranoia gain, events and the
        // close-figure check are all paused for the cutscene.
        if (handleCutscene(player, level, data)) return;

        if (!data.m_128471_(TAG_AWAKENED)) {
            // Covers a player whose data has no wake time, for example one the login handler never
            // reached; a wake time is booked and the wait starts from the next tick.
            if (!data.m_128441_(TAG_WAKE_AT)) {
                int dormantTicks = DORMANT_MIN_TICKS + RANDOM.nextInt(DORMANT_MAX_TICKS - DORMANT_MIN_TICKS + 1);
                data.m_128356_(TAG_WAKE_AT, level.m_46467_() + dormantTicks);
                data.m_128405_("silent_paranoia", 0);
                data.m_128473_(TAG_NEXT_EVENT);
                data.m_128473_(TAG_AFTERSHOCK_AT);
                return;
            }
            // Still dormant: nothing else runs until the level time reaches the stored wake time.
            if (level.m_46467_() < data.m_128454_(TAG_WAKE_AT)) return;

            data.m_128379_(TAG_AWAKENED, true);
            data.m_128473_(TAG_WAKE_AT);
            // Awakening jumps paranoia straight to 10000, past the 3000, 4000 and 8000 scare
            // thresholds and onto the 10000 minimum that onBlockBreak requires.
            data.m_128405_("silent_paranoia", 10000);

            triggerFirstStrike(player, level, data);
            // The first dynamic event uses the middle band, 10 to 45 seconds, which is 200 to 900
            // ticks, plus a 22% chance of 600 to 1800 more.
            scheduleNextDynamicEvent(data, level.m_46467_(), 10000);
            // Returning here means accumulation and the timers start on the following tick.
            return;
        }

        // The aftershock booked by triggerFirstStrike fires once; the key is removed right after,
        // so later ticks skip it.
        if (data.m_128441_(TAG_AFTERSHOCK_AT) && level.m_46467_() >= data.m_128454_(TAG_AFTERSHOCK_AT)) {
            triggerAftershock(player, level);
            data.m_128473_(TAG_AFTERSHOCK_AT);
        }

        if (data.m_128441_(TAG_FAKE_REJOIN_AT) && level.m_46467_() >= data.m_128454_(TAG_FAKE_REJOIN_AT)) {
            // Completes event 25's fake leave line with a matching join line, sent only to this
            // player.
            player.m_213846_(Component.m_237113_("§e" + player.m_7755_().getString() + " joined the game"));
            data.m_128473_(TAG_FAKE_REJOIN_AT);
        }

        // Drops an expired haunted-door mark so an old door stops triggering; onRightClickBlock
        // applies the same strict comparison on its own.
        if (data.m_128441_(TAG_HAUNTED_DOOR_EXPIRES) && level.m_46467_() > data.m_128454_(TAG_HAUNTED_DOOR_EXPIRES)) {
            data.m_128473_(TAG_HAUNTED_DOOR_POS);
            data.m_128473_(TAG_HAUNTED_DOOR_EXPIRES);
        }

        // Read fresh each tick because onBlockBreak, onPlayerSleep and onEntityDeath read or
        // change the same key between ticks.
        int paranoia = data.m_128451_("silent_paranoia");
        // While hunting, no paranoia is gained and none of the events, ambient scares, spawns or
        // corruption run; the flag is cleared by onEntityDeath on a hunter kill and by
        // onPlayerLogin.
        if (!data.m_128471_("silent_echoes_hunting")) {
            paranoia = accumulateParanoia(player, level, paranoia);
            data.m_128405_("silent_paranoia", paranoia);
            updateHeartbeat(player, level, paranoia);

            // Above 16800, 70% of the cap, a 60-tick f_216964_ effect is reapplied whenever the
            // level time is a multiple of 600.
            if (paranoia > 16800 && level.m_46467_() % 600 == 0) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false, false));
            }

            // The hunting flag is set before the arena starts, so from the next tick this whole
            // block is skipped.
            if (paranoia >= MAX_PARANOIA) {
                data.m_128379_("silent_echoes_hunting", true);
                triggerArenaBossFight(player, level);
                return;
            }

            // A missing schedule is filled without firing; once due, the event runs and the next
            // one is booked from the same paranoia value.
            if (!data.m_128441_(TAG_NEXT_EVENT)) {
                scheduleNextDynamicEvent(data, level.m_46467_(), paranoia);
            } else if (level.m_46467_() >= data.m_128454_(TAG_NEXT_EVENT)) {
                triggerDynamicEvent(player, level, paranoia);
                scheduleNextDynamicEvent(data, level.m_46467_(), paranoia);
            }

            // These three run every tick; each applies its own timing, position or presence checks
            // internally.
            triggerPassiveHorror(player, level, paranoia);
            spawnFriendlyMobs(player, level, paranoia);
            checkForCorruption(player, level);
        }

        // Figures that get too close vanish and traumatize the player
        if (data.m_128451_("cutscene_ticks") <= 0) {
            // Searches the player's bounding box grown by 2 blocks each way. Sleep watchers and
            // the arena hunter are exempt; every other figure found applies triggerTrauma and is
            // removed at once, so chasing runners end on contact. This runs while hunting too, but
            // not during a cutscene.
            level.m_45976_(SilentEntity.class, player.m_20191_().m_82400_(2.0)).forEach(entity -> {
                if (!entity.getPersistentData().m_128471_("is_sleep_watcher") && !entity.getPersistentData().m_128471_("is_hunter")) {
                    triggerTrauma(player, level, entity);
                    entity.m_146870_();
                }
            });
        }
    }

    /**
     * One-off awakening scare: four short stacked effects, three sounds at and 2 blocks behind the
     * player, blackoutNearbyLights with radius 9 and a cap of 14, and a fast runner from 10 blocks
     * behind along the look direction. It ends by booking the aftershock 55 to 89 ticks later,
     * which onPlayerTick reads.
     */
    private static void triggerFirstStrike(Player player, ServerLevel level, CompoundTag data) {
        // Two blocks back along the opposite of the player's horizontal facing, at the same
        // height.
        BlockPos behind = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 2);

        player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 32, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 85, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 70, 0, false, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 35, 3, false, false, false));

        level.m_5594_(null, player.m_20183_(), ModSounds.SOUND_JS.get(), SoundSource.HOSTILE, 4.0F, 0.95F);
        level.m_5594_(null, behind, SoundEvents.f_215769_, SoundSource.HOSTILE, 2.8F, 0.35F);
        level.m_5594_(null, behind, SoundEvents.f_11708_, SoundSource.HOSTILE, 2.0F, 0.25F);

        blackoutNearbyLights(player, level, 9, 14);

        SilentEntity runner = ModEntities.SILENT_ENTITY.get().m_20615_(level);
        if (runner != null) {
            // Uses the full look vector, so looking down puts the point partly above the player
            // and looking up partly below; findSafeSpawn then corrects the height or falls back to
            // the player's own block.
            Vec3 back = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(10.0));
            BlockPos runnerPos = findSafeSpawn(level, BlockPos.m_274446_(back), player.m_20183_());
            // The +0.5 centres the figure in its block column.
            runner.m_7678_(runnerPos.m_123341_() + 0.5, runnerPos.m_123342_(), runnerPos.m_123343_() + 0.5, 0, 0);
            runner.getPersistentData().m_128379_("is_runner", true);
            runner.m_6710_(player);
            // f_19596_ at amplifier 6 for 180 ticks; the onPlayerTick contact check removes the
            // runner once it gets within 2 blocks.
            runner.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 180, 6, false, false));
            level.m_7967_(runner);
        }

        data.m_128356_(TAG_AFTERSHOCK_AT, level.m_46467_() + 55 + RANDOM.nextInt(35));
    }

    /**
     * Places a watcher 14 to 22 blocks ahead along the look direction, turned toward the player's
     * eyes, and plays a quiet sound one block behind; onPlayerTick calls it once after the first
     * strike.
     */
    private static void triggerAftershock(Player player, ServerLevel level) {
        Vec3 look = player.m_20154_().m_82541_();
        double dist = 14.0 + RANDOM.nextInt(9);
        Vec3 targetPos = player.m_20182_().m_82549_(look.m_82490_(dist));

        BlockPos spawnPos = findSafeSpawn(level, BlockPos.m_274446_(targetPos), player.m_20183_());
        SilentEntity watcher = ModEntities.SILENT_ENTITY.get().m_20615_(level);
        if (watcher != null) {
            watcher.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0, 0);
            watcher.getPersistentData().m_128379_("is_watcher", true);
            watcher.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
            level.m_7967_(watcher);
        }

        BlockPos behind = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 1);
        level.m_5594_(null, behind, SoundEvents.f_215750_, SoundSource.HOSTILE, 0.75F, 0.55F);
    }

    /**
     * Books the next dynamic event as an absolute game time; higher paranoia shortens the window.
     * At paranoia 17000 the band is 6 to 28 seconds, so the delay is 120 to 560 ticks, and with
     * the extra gap it can reach 560 + 1800 = 2360.
     */
    private static void scheduleNextDynamicEvent(CompoundTag data, long now, int paranoia) {
        int minSeconds;
        int maxSeconds;
        if (paranoia < 8000) {
            minSeconds = 18;
            maxSeconds = 65;
        } else if (paranoia < 16000) {
            minSeconds = 10;
            maxSeconds = 45;
        } else {
            minSeconds = 6;
            maxSeconds = 28;
        }
        // nextInt(max - min + 1) makes both bounds reachable: below 8000, 18 to 65 seconds gives
        // 360 to 1300 ticks.
        int delay = 20 * (minSeconds + RANDOM.nextInt(maxSeconds - minSeconds + 1));

        // Occasionally add a long quiet gap
        if (RANDOM.nextFloat() < 0.22F) {
            // Adds 30 to 90 seconds, i.e. 600 to 1800 ticks, on about one schedule in five.
            delay += 20 * (30 + RANDOM.nextInt(61));
        }

        data.m_128356_(TAG_NEXT_EVENT, now + delay);
    }

    /**
     * Scans a box reaching radius blocks each way horizontally and 4 up and down, removing any of
     * the nine listed block types with a particle burst until maxLights have gone. The scan
     * follows the box's iteration order, not distance, so with a low cap the removed blocks are
     * not necessarily the nearest. At radius 9 the box holds 19 × 9 × 19 = 3249 positions.
     */
    private static void blackoutNearbyLights(Player player, ServerLevel level, int radius, int maxLights) {
        int killed = 0;
        for (BlockPos pos : BlockPos.m_121940_(
                player.m_20183_().m_7918_(-radius, -4, -radius),
                player.m_20183_().m_7918_(radius, 4, radius)
        )) {
            // Checked before each read so the loop stops as soon as the cap is met.
            if (killed >= maxLights) break;
            BlockState state = level.m_8055_(pos);
            if (state.m_60713_(Blocks.f_50081_)
                    || state.m_60713_(Blocks.f_50082_)
                    || state.m_60713_(Blocks.f_50139_)
                    || state.m_60713_(Blocks.f_50140_)
                    || state.m_60713_(Blocks.f_50681_)
                    || state.m_60713_(Blocks.f_50682_)
                    || state.m_60713_(Blocks.f_152482_)
                    || state.m_60713_(Blocks.f_50683_)
                    || state.m_60713_(Blocks.f_50684_)) {
                // The false argument removes the block without dropping it as an item.
                level.m_46961_(pos, false);
                level.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 5, 0.2, 0.25, 0.2, 0.01);
                killed++;
            }
        }
        // One sound per call however many blocks went, and none when nothing matched.
        if (killed > 0) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 1.8F, 0.2F);
        }
    }

    /**
     * Turns a wanted position into a standing spot. When m_45527_ holds there it snaps to the top
     * of the MOTION_BLOCKING_NO_LEAVES heightmap, ignoring the wanted height; otherwise it
     * searches the column near that height. If nothing fits it returns the fallback, which every
     * caller passes as the player's own block, so such a figure lands inside the 2-block contact
     * range of onPlayerTick.
     */
    private static BlockPos findSafeSpawn(ServerLevel level, BlockPos desired, BlockPos fallback) {
        if (level.m_45527_(desired)) {
            return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, desired);
        }
        // Underground: look for two air blocks above solid ground
        for (int dy = 3; dy >= -3; dy--) {
            BlockPos test = desired.m_7918_(0, dy, 0);
            if (level.m_8055_(test).m_60795_()
                    && level.m_8055_(test.m_7494_()).m_60795_()
                    && level.m_8055_(test.m_7495_()).m_60804_(level, test.m_7495_())) {
                return test;
            }
        }
        return fallback;
    }

    /**
     * Searches square shells of growing horizontal radius 1 to radius around center, heights −2 to
     * +3, and returns the first DoorBlock found, so nearer shells win; the centre column itself is
     * never checked. Returns null when no door is in range. At radius 10 that is up to 8 × 55 =
     * 440 columns of 6 blocks, 2640 reads.
     */
    private static BlockPos findNearbyDoor(ServerLevel level, BlockPos center, int radius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int r = 1; r <= radius; r++) {
            for (int y = -2; y <= 3; y++) {
                for (int x = -r; x <= r; x++) {
                    for (int z = -r; z <= r; z++) {
                        // Keeps only cells on the outer edge of the current square; inner cells
                        // were covered at smaller radii.
                        if (Math.abs(x) != r && Math.abs(z) != r) continue;
                        cursor.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
                        BlockState state = level.m_8055_(cursor);
                        if (state.m_60734_() instanceof DoorBlock) {
                            // Copies the position out of the reused cursor before returning it.
                            return cursor.m_7949_();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same shell search as findNearbyDoor but starting at radius 2, covering heights −2 to +4 and
     * matching four listed block types. At radius 12 that is 8 × 77 = 616 columns of 7 blocks,
     * 4312 reads; returns null if nothing matches.
     */
    private static BlockPos findNearbyWindow(ServerLevel level, BlockPos center, int radius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int r = 2; r <= radius; r++) {
            for (int y = -2; y <= 4; y++) {
                for (int x = -r; x <= r; x++) {
                    for (int z = -r; z <= r; z++) {
                        if (Math.abs(x) != r && Math.abs(z) != r) continue;
                        cursor.m_122178_(center.m_123341_() + x, center.m_123342_() + y, center.m_123343_() + z);
                        BlockState state = level.m_8055_(cursor);
                        if (state.m_60713_(Blocks.f_50058_)
                                || state.m_60713_(Blocks.f_50185_)
                                || state.m_60713_(Blocks.f_152498_)
                                || state.m_60713_(Blocks.f_50183_)) {
                            return cursor.m_7949_();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Shared spawn path for the later scares: passes rawPos through findSafeSpawn, centres the
     * figure, tags it with the variant flag, turns it toward the player's eyes and adds it to the
     * level. Returns null when the entity cannot be created, so callers check before adjusting it;
     * a null or empty variant leaves it untagged.
     */
    private static SilentEntity spawnSilentFigure(ServerLevel level, Player player, Vec3 rawPos, String variant) {
        BlockPos spawnPos = findSafeSpawn(level, BlockPos.m_274446_(rawPos), player.m_20183_());
        SilentEntity figure = ModEntities.SILENT_ENTITY.get().m_20615_(level);
        if (figure == null) return null;
        figure.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0, 0);
        if (variant != null && !variant.isEmpty()) {
            figure.getPersistentData().m_128379_(variant, true);
        }
        figure.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
        level.m_7967_(figure);
        return figure;
    }

    /**
     * Every 3000 ticks, when m_45527_ holds at the player and the level is Level.f_46428_, adds
     * friendly mobs 15 to 24 blocks away at a random angle, unless 8 or more tagged friendlies are
     * within 50 blocks. A roll of 0–3 gives a villager (40%), 4–5 an iron golem (20%), 6–8 a wolf
     * (30%) and 9 a group of two or three villagers (10%).
     */
    private static void spawnFriendlyMobs(Player player, ServerLevel level, int paranoia) {
        long time = level.m_46467_();
        
        if (!level.m_45527_(player.m_20183_()) || level.m_46472_() != Level.f_46428_) return;
        if (time % 3000 != 0) return;
        
        int nearbyFriendlies = 0;
        // Only mobs carrying silent_echoes_friendly count toward the cap; checkForCorruption sets
        // that tag to false, so corrupted mobs stop counting.
        List<Mob> nearbyMobs = level.m_45976_(Mob.class, player.m_20191_().m_82400_(50.0));
        for (Mob mob : nearbyMobs) {
            if (mob.getPersistentData().m_128471_("silent_echoes_friendly")) {
                nearbyFriendlies++;
            }
        }
        if (nearbyFriendlies >= 8) return;

        double angle = RANDOM.nextDouble() * Math.PI * 2;
        double dist = 15 + RANDOM.nextInt(10);
        double spawnX = player.m_20185_() + Math.cos(angle) * dist;
        double spawnZ = player.m_20189_() + Math.sin(angle) * dist;
        // The height comes from the heightmap at the chosen x and z, not from the player's height.
        BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274561_(spawnX, 0, spawnZ));

        int roll = RANDOM.nextInt(10);
        
        if (roll < 4) {
            Villager villager = EntityType.f_20492_.m_20615_(level);
            if (villager != null) {
                villager.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, RANDOM.nextFloat() * 360, 0);
                villager.getPersistentData().m_128379_("silent_echoes_friendly", true);
                level.m_7967_(villager);
            }
        } else if (roll < 6) {
            IronGolem golem = EntityType.f_20460_.m_20615_(level);
            if (golem != null) {
                golem.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, RANDOM.nextFloat() * 360, 0);
                golem.m_28887_(true);
                golem.getPersistentData().m_128379_("silent_echoes_friendly", true);
                level.m_7967_(golem);
            }
        } else if (roll < 9) {
            Wolf wolf = EntityType.f_20499_.m_20615_(level);
            if (wolf != null) {
                wolf.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, RANDOM.nextFloat() * 360, 0);
                // The wolf gets m_7105_(true) and the player's UUID through m_21816_;
                // checkForCorruption later reverses both calls.
                wolf.m_7105_(true);
                wolf.m_21816_(player.m_20148_());
                wolf.getPersistentData().m_128379_("silent_echoes_friendly", true);
                level.m_7967_(wolf);
            }
        } else {
            // The bound is redrawn every pass: passes 0 and 1 always run, pass 2 runs with a 50%
            // chance and pass 3 never, giving two or three villagers.
            for (int i = 0; i < 2 + RANDOM.nextInt(2); i++) {
                Villager villager = EntityType.f_20492_.m_20615_(level);
                if (villager != null) {
                    // Each villager is shifted −1, 0 or +1 block on x and z but keeps the shared
                    // height.
                    villager.m_7678_(spawnPos.m_123341_() + 0.5 + RANDOM.nextInt(3) - 1, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5 + RANDOM.nextInt(3) - 1, RANDOM.nextFloat() * 360, 0);
                    villager.getPersistentData().m_128379_("silent_echoes_friendly", true);
                    level.m_7967_(villager);
                }
            }
        }
    }

    /**
     * Runs every tick while not hunting. If any figure within 40 blocks is neither a sleep watcher
     * nor a cave ghost, every mob within 50 blocks that is tagged friendly or is any villager,
     * iron golem or wolf turns on this player. The silent_echoes_corrupted flag makes each mob
     * change only once, and one chat line plus two sounds mark a pass that changed anything.
     */
    private static void checkForCorruption(Player player, ServerLevel level) {
        List<SilentEntity> nearbyEntities = level.m_45976_(SilentEntity.class, player.m_20191_().m_82400_(40.0));
        boolean entityNearby = false;
        for (SilentEntity se : nearbyEntities) {
            if (!se.getPersistentData().m_128471_("is_sleep_watcher") && !se.getPersistentData().m_128471_("is_cave_ghost")) {
                entityNearby = true;
                break;
            }
        }
        
        if (!entityNearby) return;

        List<Mob> nearbyMobs = level.m_45976_(Mob.class, player.m_20191_().m_82400_(50.0));
        boolean corruptedAny = false;
        
        for (Mob mob : nearbyMobs) {
            CompoundTag mobData = mob.getPersistentData();
            
            boolean isOurFriendly = mobData.m_128471_("silent_echoes_friendly");
            boolean isNaturalFriendly = (mob instanceof Villager || mob instanceof IronGolem || mob instanceof Wolf);

            // Clearing the friendly tag also takes the mob out of spawnFriendlyMobs's count of 8.
            if ((isOurFriendly || isNaturalFriendly) && !mobData.m_128471_("silent_echoes_corrupted")) {
                mobData.m_128379_("silent_echoes_corrupted", true);
                mobData.m_128379_("silent_echoes_friendly", false);
                
                // Wolves undo the m_7105_ and m_21816_ setup, target the player, and get
                // m_7870_(999999) and m_6925_ with the player's UUID.
                if (mob instanceof Wolf wolf) {
                    wolf.m_7105_(false);
                    wolf.m_21816_(null);
                    wolf.m_6710_(player);
                    wolf.m_7870_(999999);
                    wolf.m_6925_(player.m_20148_());
                    level.m_8767_(ParticleTypes.f_123792_, wolf.m_20185_(), wolf.m_20186_() + 0.5, wolf.m_20189_(), 5, 0.3, 0.3, 0.3, 0.01);
                }
                if (mob instanceof IronGolem golem) {
                    golem.m_28887_(false);
                    golem.m_6710_(player);
                    // The added NearestAttackableTargetGoal for Player at priority 0 keeps the
                    // golem choosing players as targets after the first one.
                    golem.f_21346_.m_25352_(0, new NearestAttackableTargetGoal<>(golem, Player.class, true));
                    level.m_8767_(ParticleTypes.f_123797_, golem.m_20185_(), golem.m_20186_() + 1.0, golem.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
                }
                if (mob instanceof Villager villager) {
                    villager.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 2, false, false));
                    villager.f_21346_.m_25352_(0, new NearestAttackableTargetGoal<>(villager, Player.class, true));
                    // Villagers get both a player target goal and a MeleeAttackGoal at speed 1.5,
                    // plus a long f_19596_ effect at amplifier 2.
                    villager.f_21345_.m_25352_(0, new MeleeAttackGoal(villager, 1.5D, false));
                    level.m_8767_(ParticleTypes.f_123746_, villager.m_20185_(), villager.m_20186_() + 1.0, villager.m_20189_(), 10, 0.3, 0.5, 0.3, 0.02);
                }
                
                // Every corrupted mob gets f_19619_ and f_19600_ for 999999 ticks.
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 999999, 0, false, false));
                mob.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 999999, 1, false, false));
                
                corruptedAny = true;
            }
        }
        
        if (corruptedAny) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215777_, SoundSource.HOSTILE, 2.0F, 0.3F);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12619_, SoundSource.HOSTILE, 1.5F, 0.5F);
            
            // The array is rebuilt on each call; one entry is picked per pass that corrupted at
            // least one mob.
            String[] corruptMessages = {
                "§4§oYour friends can't hear you anymore.",
                "§4§oThey belong to it now.",
                "§c§oThey see you as the enemy.",
                "§4§oNo one will help you.",
                "§c§oTrust nothing.",
                "§4§l§oRUN."
            };
            player.m_213846_(Component.m_237113_(corruptMessages[RANDOM.nextInt(corruptMessages.length)]));
        }
    }

    /**
     * Returns the next paranoia value: a base gain of 1 per tick plus a bonus for each condition
     * that holds, capped at MAX_PARANOIA. With m_46462_ true, below y 40 where m_45527_ fails and
     * no other player near, the gain is 1 + 3 + 5 + 3 = 12, so 10000 to 24000 takes about 1167
     * ticks against 14000 at the base rate. All bonuses together give 37.
     */
    private static int accumulateParanoia(Player player, ServerLevel level, int paranoia) {
        if (paranoia >= MAX_PARANOIA) return MAX_PARANOIA;
        int gain = 1;
        if (level.m_46462_()) gain += 3;
        if (level.m_204166_(player.m_20183_()).m_203656_(BiomeTags.f_207611_)) gain += 2;
        // Below y 40 where m_45527_ fails adds 5, and below y 0 adds 8 more regardless, so a deep
        // covered spot gets 13.
        if (player.m_20186_() < 40 && !level.m_45527_(player.m_20183_())) gain += 5;
        if (player.m_20186_() < 0) gain += 8;
        // Being in Level.f_46429_, the level the arena is built in, adds 4.
        if (level.m_46472_() == Level.f_46429_) gain += 4;
        if (level.m_46471_()) gain += 2;
        if (level.m_46470_()) gain += 4;
        // Adds 3 when no other player is within 100. m_45930_ from the player would always find
        // the player itself, at distance 0, so it cannot tell whether anyone else is near.
        if (level.m_45976_(Player.class, player.m_20191_().m_82400_(100.0)).stream().allMatch(p -> p == player || p.m_20270_(player) > 100.0)) gain += 3;
        // Health under 10.0 adds 3, and an m_36324_().m_38702_() value under 8 adds 2.
        if (player.m_21223_() < 10.0F) gain += 3;
        if (player.m_36324_().m_38702_() < 8) gain += 2;
        // The early return and this min keep the result at or below 24000 even when a caller
        // passes more.
        return Math.min(MAX_PARANOIA, paranoia + gain);
    }

    /**
     * Plays sound f_215762_ only above 20400 (85%): every 40 ticks at volume and pitch 1.0, and
     * above 22800 (95%) every 20 ticks at 1.5. Timing uses level time, so at 21000 the sound falls
     * on ticks that are multiples of 40.
     */
    private static void updateHeartbeat(Player player, ServerLevel level, int paranoia) {
        if (paranoia <= 20400) return;
        int beatRate;
        float pitch;
        float volume;
        if (paranoia > 22800) {
            beatRate = 20;
            pitch = 1.5F;
            volume = 1.5F;
        } else {
            beatRate = 40;
            pitch = 1.0F;
            volume = 1.0F;
        }
        if (level.m_46467_() % beatRate == 0) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.AMBIENT, volume, pitch);
        }
    }

    /**
     * Five independent ambient scares, each gated by a paranoia level, a multiple of the level
     * time and mostly a random chance. Because timing uses the shared level time, the same ticks
     * come up for every player, and gates sharing multiples of 600 can fire on the same tick.
     */
    private static void triggerPassiveHorror(Player player, ServerLevel level, int paranoia) {
        long time = level.m_46467_();

        // Above 4000, every 200 ticks with a 35% chance, and only while the player is moving
        // (squared velocity above 0.01): a sound 2 blocks behind.
        if (paranoia > 4000 && time % 200 == 0 && RANDOM.nextFloat() < 0.35F && player.m_20184_().m_82556_() > 0.01) {
            BlockPos behind = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 2);
            level.m_5594_(null, behind, SoundEvents.f_12614_, SoundSource.AMBIENT, 0.2F, 0.6F);
        }

        if (paranoia > 10000 && time % 600 == 0) {
            // Above 10000, every 600 ticks: each of the 98 cells in a 7 × 2 × 7 box at and below
            // the feet has a 3% chance to step along f_50440_ to f_50599_ to f_50136_. A cell
            // moves one step per pass, since its state is read once.
            for (BlockPos pos : BlockPos.m_121940_(player.m_20183_().m_7918_(-3, -1, -3), player.m_20183_().m_7918_(3, 0, 3))) {
                if (RANDOM.nextFloat() < 0.03F) {
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50440_)) {
                        level.m_46597_(pos, Blocks.f_50599_.m_49966_());
                    } else if (state.m_60713_(Blocks.f_50599_)) {
                        level.m_46597_(pos, Blocks.f_50136_.m_49966_());
                    }
                }
            }
        }

        if (paranoia > 14000 && time % 500 == 0) {
            // Above 14000, every 500 ticks, each of four listed block types in a 17 × 7 × 17 box
            // has a 20% chance to be removed with a sound; there is no cap on the count.
            for (BlockPos pos : BlockPos.m_121940_(player.m_20183_().m_7918_(-8, -3, -8), player.m_20183_().m_7918_(8, 3, 8))) {
                BlockState state = level.m_8055_(pos);
                if ((state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_) || state.m_60713_(Blocks.f_50681_) || state.m_60713_(Blocks.f_50682_)) && RANDOM.nextFloat() < 0.2F) {
                    level.m_46961_(pos, false);
                    level.m_5594_(null, pos, SoundEvents.f_11937_, SoundSource.AMBIENT, 0.5F, 0.3F);
                }

            }
        }

        // Above 3000, every 800 ticks with a 25% chance, one chat line from the tier matching
        // paranoia: over 16000 tier 3, over 8000 tier 2, otherwise tier 1.
        if (paranoia > 3000 && time % 800 == 0 && RANDOM.nextFloat() < 0.25F) {
            if (paranoia > 16000) player.m_213846_(Component.m_237113_(TIER3_MESSAGES[RANDOM.nextInt(TIER3_MESSAGES.length)]));
            else if (paranoia > 8000) player.m_213846_(Component.m_237113_(TIER2_MESSAGES[RANDOM.nextInt(TIER2_MESSAGES.length)]));
            else player.m_213846_(Component.m_237113_(TIER1_MESSAGES[RANDOM.nextInt(TIER1_MESSAGES.length)]));
        }

        if (paranoia > 8000 && time % 600 == 0 && RANDOM.nextFloat() < 0.15F) {
            // Above 8000, every 600 ticks with a 15% chance, a hostile sound one block behind.
            BlockPos behind = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 1);
            level.m_5594_(null, behind, SoundEvents.f_215770_, SoundSource.HOSTILE, 1.0F, 0.5F);
        }
    }

    /**
     * Picks one scripted scare by number and runs it; the paranoia band sets the highest number
     * available. The cases reuse the same helpers: findSafeSpawn or spawnSilentFigure for figures,
     * blackoutNearbyLights for darkness, and player effects that clear f_19590_ before reapplying
     * it.
     */
    private static void triggerDynamicEvent(Player player, ServerLevel level, int paranoia) {
        int eventType;
        int maxEvent;
        // Higher paranoia unlocks more intense events
        if (paranoia < 5000) maxEvent = 6;
        else if (paranoia < 12000) maxEvent = 20;
        else if (paranoia < 19000) maxEvent = 26;
        else maxEvent = 30;

        // nextInt(maxEvent + 1) makes the bound inclusive, so the bands offer 7, 21, 27 and 31
        // cases; at 15000 each of cases 0 to 26 has a 1 in 27 chance.
        eventType = RANDOM.nextInt(maxEvent + 1);

        // A random point 1 to 4 blocks behind along the player's horizontal facing, used by the
        // sound cases and case 6.
        BlockPos behind = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 1 + RANDOM.nextInt(4));

        switch (eventType) {
            // Cases 0 to 2 play a single step, animal or breaking sound from behind at low pitch.
            case 0 -> {
                SoundEvent step = RANDOM.nextBoolean() ? SoundEvents.f_12614_ : SoundEvents.f_12383_;
                level.m_5594_(null, behind, step, SoundSource.HOSTILE, 0.8F, 0.5F);
            }
            case 1 -> {
                SoundEvent[] animals = {SoundEvents.f_11830_, SoundEvents.f_12233_, SoundEvents.f_12341_, SoundEvents.f_12503_, SoundEvents.f_11785_, SoundEvents.f_12617_};
                level.m_5594_(null, behind, animals[RANDOM.nextInt(animals.length)], SoundSource.HOSTILE, 1.2F, 0.3F + RANDOM.nextFloat() * 0.2F);
            }
            case 2 -> {
                SoundEvent breakSound = RANDOM.nextBoolean() ? SoundType.f_56742_.m_56775_() : SoundType.f_56736_.m_56775_();
                level.m_5594_(null, behind, breakSound, SoundSource.HOSTILE, 1.2F, 0.6F);
            }
            case 3 -> {
                // Case 3 removes only the first of two listed block types found in a 13 × 5 × 13
                // box, then breaks out.
                for (BlockPos pos : BlockPos.m_121940_(player.m_20183_().m_7918_(-6, -2, -6), player.m_20183_().m_7918_(6, 2, 6))) {
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_)) {
                        level.m_46961_(pos, false);
                        level.m_5594_(null, pos, SoundEvents.f_12374_, SoundSource.AMBIENT, 1.0F, 0.5F);
                        level.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 8, 0.2, 0.3, 0.2, 0.01);
                        break;
                    }
                }
            }
            case 4 -> {
                // Case 4 runs only when m_45527_ holds at the player. The angle is the look
                // direction's yaw from atan2(z, x) plus up to ±0.3 radians, and the watcher lands
                // 25 to 39 blocks out on the heightmap, at the block corner rather than its
                // centre.
                if (level.m_45527_(player.m_20183_())) {
                    Vec3 look = player.m_20154_();
                    double angle = Math.atan2(look.f_82481_, look.f_82479_) + (RANDOM.nextDouble() * 0.6 - 0.3);
                    double dist = 25 + RANDOM.nextInt(15);
                    double spawnX = player.m_20185_() + Math.cos(angle) * dist;
                    double spawnZ = player.m_20189_() + Math.sin(angle) * dist;
                    BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274561_(spawnX, 0, spawnZ));
                    SilentEntity watcher = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                    if (watcher != null) {
                        watcher.m_7678_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_(), 0, 0);
                        watcher.getPersistentData().m_128379_("is_watcher", true);
                        watcher.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                        level.m_7967_(watcher);
                    }
                }
            }
            case 5 -> {
                // Case 5 cycles DoorBlock.f_52727_ on the first of four listed block types within
                // a 17 × 5 × 17 box, with update flags 3, and plays a sound there.
                for (BlockPos pos : BlockPos.m_121940_(player.m_20183_().m_7918_(-8, -2, -8), player.m_20183_().m_7918_(8, 2, 8))) {
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50154_) || state.m_60713_(Blocks.f_50484_) || state.m_60713_(Blocks.f_50488_) || state.m_60713_(Blocks.f_50216_)) {
                        level.m_7731_(pos, state.m_61122_(DoorBlock.f_52727_), 3);
                        level.m_5594_(null, pos, SoundEvents.f_12626_, SoundSource.HOSTILE, 1.5F, 0.5F);
                        break;
                    }
                }
            }
            case 6 -> {
                // Case 6 runs only when m_45527_ fails. The figure stands at the shared behind
                // point with no findSafeSpawn check; at 1 or 2 blocks it may fall inside the
                // contact range in onPlayerTick, and its cave-ghost tag keeps it from starting
                // checkForCorruption.
                if (!level.m_45527_(player.m_20183_())) {
                    SilentEntity ghost = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                    if (ghost != null) {
                        ghost.m_7678_(behind.m_123341_(), behind.m_123342_(), behind.m_123343_(), 0, 0);
                        ghost.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                        ghost.getPersistentData().m_128379_("is_cave_ghost", true);
                        level.m_7967_(ghost);
                        level.m_5594_(null, behind, SoundEvents.f_215770_, SoundSource.HOSTILE, 2.0F, 0.3F);
                    }
                }
            }
            case 7 -> {
                Vec3 look = player.m_20154_();
                double dist = 15 + RANDOM.nextInt(10);
                // Case 7 places the mimic 15 to 24 blocks ahead using only the look vector's x and
                // z, so looking steeply up or down shortens the distance; looking straight down
                // puts it on the player's own column.
                BlockPos spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274561_(player.m_20185_() + look.f_82479_ * dist, 0, player.m_20189_() + look.f_82481_ * dist));
                SilentEntity mimic = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                if (mimic != null) {
                    mimic.m_7678_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_(), 0, 0);
                    mimic.getPersistentData().m_128379_("is_mimic", true);
                    mimic.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                    level.m_7967_(mimic);
                }
            }
            case 8 -> {
                for (int attempt = 0; attempt < 5; attempt++) {
                    // Case 8 tries up to 5 random spots, offsets −5 to +4 horizontally and −1 to
                    // +2 vertically; the first air spot over a block passing m_60804_ gets block
                    // f_50174_.
                    BlockPos pos = player.m_20183_().m_7918_(RANDOM.nextInt(10) - 5, RANDOM.nextInt(4) - 1, RANDOM.nextInt(10) - 5);
                    if (level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_())) {
                        level.m_46597_(pos, Blocks.f_50174_.m_49966_());
                        break;
                    }
                }
            }
            case 9 -> {
                // Case 9 plays a sound from a random point −20 to +19 blocks away on x and z, at
                // the player's height.
                BlockPos farPos = player.m_20183_().m_7918_(RANDOM.nextInt(40) - 20, 0, RANDOM.nextInt(40) - 20);
                level.m_5594_(null, farPos, SoundEvents.f_11922_, SoundSource.HOSTILE, 0.6F, 0.3F);
            }
            case 10 -> {
                SilentEntity runner = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                if (runner != null) {
                    // Case 10 places the runner 12 to 19 blocks behind along the horizontal facing
                    // at the player's height, without findSafeSpawn, and gives it f_19596_ at
                    // amplifier 5.
                    BlockPos runnerPos = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 12 + RANDOM.nextInt(8));
                    runner.m_7678_(runnerPos.m_123341_(), runnerPos.m_123342_(), runnerPos.m_123343_(), 0, 0);
                    runner.getPersistentData().m_128379_("is_runner", true);
                    runner.m_6710_(player);
                    runner.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 200, 5, false, false));
                    level.m_7967_(runner);
                    level.m_5594_(null, runner.m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 2.5F, 1.8F);
                }
            }
            case 11 -> {
                // Case 11 runs only when m_45527_ fails. It scans upward from 2 above the player
                // for up to 10 blocks to the first non-air block and spawns the crawler one below
                // it, 2 blocks behind; a ceiling 5 above the feet is found at y = 3, giving a
                // crawler 4 up. If all 10 are air, nothing spawns.
                if (!level.m_45527_(player.m_20183_())) {
                    BlockPos ceilingPos = player.m_20183_().m_6630_(2);
                    for (int y = 0; y < 10; y++) {
                        if (!level.m_8055_(ceilingPos.m_6630_(y)).m_60795_()) {
                            BlockPos dropPos = ceilingPos.m_6630_(y - 1);
                            SilentEntity crawler = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                            if (crawler != null) {
                                BlockPos spawnPos = dropPos.m_5484_(player.m_6350_().m_122424_(), 2);
                                crawler.m_7678_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_(), 0, 0);
                                crawler.getPersistentData().m_128379_("is_ceiling_crawler", true);
                                level.m_7967_(crawler);
                            }
                            break;
                        }
                    }
                }
            }
            case 12 -> {
                int killed = 0;
                // Case 12 removes every block of six listed types in a 25 × 9 × 25 box, with no
                // cap, and shows the message only if at least one went.
                for (BlockPos pos : BlockPos.m_121940_(player.m_20183_().m_7918_(-12, -4, -12), player.m_20183_().m_7918_(12, 4, 12))) {
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_) || state.m_60713_(Blocks.f_50681_) || state.m_60713_(Blocks.f_50682_) || state.m_60713_(Blocks.f_152482_) || state.m_60713_(Blocks.f_50683_)) {
                        level.m_46961_(pos, false);
                        level.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 5, 0.2, 0.3, 0.2, 0.01);
                        killed++;
                    }
                }
                if (killed > 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE, 2.0F, 0.1F);
                    player.m_213846_(Component.m_237113_("§4§oThe darkness is closing in..."));
                }
            }
            case 13 -> {
                // Case 13 builds a fake death line from the player's display name and sends it
                // only to that player.
                String[] deathMessages = {
                    "§c" + player.m_7755_().getString() + " was killed by §4§k||||",
                    "§c" + player.m_7755_().getString() + " tried to escape",
                    "§c" + player.m_7755_().getString() + " was consumed by silence",
                    "§c" + player.m_7755_().getString() + " looked behind them"
                };
                player.m_213846_(Component.m_237113_(deathMessages[RANDOM.nextInt(deathMessages.length)]));
            }
            case 14 -> {
                // Removing f_19590_ first lets the new short instance take effect even when a
                // longer or stronger one is active, since adding an effect does not replace a
                // stronger running one.
                player.m_21195_(MobEffects.f_19590_);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 32, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 90, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 1, false, false, false));
                level.m_5594_(null, player.m_20183_(), ModSounds.SOUND_JS.get(), SoundSource.HOSTILE, 4.0F, 0.85F + RANDOM.nextFloat() * 0.2F);
                // Darkens a smaller area than the first strike: radius 7 with a cap of 8.
                blackoutNearbyLights(player, level, 7, 8);
            }
            case 15 -> {
                // Case 15 sends a runner from 5 to 8 blocks behind along the look vector, with
                // f_19596_ at amplifier 7 for 140 ticks.
                Vec3 back = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(5.0 + RANDOM.nextDouble() * 3.0));
                BlockPos spawnPos = findSafeSpawn(level, BlockPos.m_274446_(back), player.m_20183_());
                SilentEntity runner = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                if (runner != null) {
                    runner.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0, 0);
                    runner.getPersistentData().m_128379_("is_runner", true);
                    runner.m_6710_(player);
                    runner.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 140, 7, false, false));
                    level.m_7967_(runner);
                    level.m_5594_(null, spawnPos, SoundEvents.f_11708_, SoundSource.HOSTILE, 2.5F, 0.2F);
                }
            }
            case 16 -> {
                // Case 16 spreads five to seven blinkers evenly around a circle 10 to 15 blocks
                // out, each angle nudged by up to 0.35 radians; with 6 they sit near 0°, 60°, 120°
                // and so on.
                int count = 5 + RANDOM.nextInt(3);
                for (int i = 0; i < count; i++) {
                    double angle = (Math.PI * 2.0 * i / count) + (RANDOM.nextDouble() * 0.35);
                    double dist = 10.0 + RANDOM.nextDouble() * 5.0;
                    Vec3 raw = player.m_20182_().m_82520_(Math.cos(angle) * dist, 0, Math.sin(angle) * dist);
                    BlockPos spawnPos = findSafeSpawn(level, BlockPos.m_274446_(raw), player.m_20183_());
                    SilentEntity blinker = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                    if (blinker != null) {
                        blinker.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0, 0);
                        blinker.getPersistentData().m_128379_("is_blinker", true);
                        blinker.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                        level.m_7967_(blinker);
                    }
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 55, 0, false, false, false));
                level.m_5594_(null, behind, SoundEvents.f_215750_, SoundSource.HOSTILE, 1.2F, 0.35F);
            }
            case 17 -> {
                player.m_21195_(MobEffects.f_19590_);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 55, 1, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 34, 10, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 50, 0, false, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 2.2F, 0.18F);
            }
            case 18 -> {
                // Case 18 plays eight sounds at 45° steps on a 7-block circle, alternating between
                // two step sounds, then sends a runner from 8 blocks behind.
                for (int i = 0; i < 8; i++) {
                    double angle = (Math.PI * 2.0 * i) / 8.0;
                    BlockPos soundPos = BlockPos.m_274561_(player.m_20185_() + Math.cos(angle) * 7.0, player.m_20186_(), player.m_20189_() + Math.sin(angle) * 7.0);
                    level.m_5594_(null, soundPos, i % 2 == 0 ? SoundEvents.f_12614_ : SoundEvents.f_12383_, SoundSource.HOSTILE, 1.25F, 0.35F + RANDOM.nextFloat() * 0.25F);
                }
                Vec3 back = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(8.0));
                BlockPos spawnPos = findSafeSpawn(level, BlockPos.m_274446_(back), player.m_20183_());
                SilentEntity runner = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                if (runner != null) {
                    runner.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0, 0);
                    runner.getPersistentData().m_128379_("is_runner", true);
                    runner.m_6710_(player);
                    runner.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 180, 8, false, false));
                    level.m_7967_(runner);
                }
            }
            case 19 -> {
                // Case 19 applies stronger effects, then places a blinker 6.5 blocks behind that,
                // unlike most figures, is not turned toward the player.
                player.m_21195_(MobEffects.f_19590_);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 70, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 90, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 65, 1, false, false, false));
                level.m_5594_(null, player.m_20183_(), ModSounds.SOUND_JS.get(), SoundSource.HOSTILE, 4.5F, 0.75F + RANDOM.nextFloat() * 0.25F);

                Vec3 raw = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(6.5));
                BlockPos spawnPos = findSafeSpawn(level, BlockPos.m_274446_(raw), player.m_20183_());
                SilentEntity blinker = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                if (blinker != null) {
                    blinker.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0, 0);
                    blinker.getPersistentData().m_128379_("is_blinker", true);
                    level.m_7967_(blinker);
                }
            }
            case 20 -> {
                // Case 20 crosses the look vector with straight up to get a sideways direction,
                // then stands two blinkers 9 blocks ahead and 5 blocks to either side.
                Vec3 right = player.m_20154_().m_82537_(new Vec3(0, 1, 0)).m_82541_();
                for (int side : new int[]{ -1, 1 }) {
                    Vec3 raw = player.m_20182_()
                            .m_82549_(player.m_20154_().m_82541_().m_82490_(9.0))
                            .m_82549_(right.m_82490_(5.0 * side));
                    BlockPos spawnPos = findSafeSpawn(level, BlockPos.m_274446_(raw), player.m_20183_());
                    SilentEntity blinker = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                    if (blinker != null) {
                        blinker.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0, 0);
                        blinker.getPersistentData().m_128379_("is_blinker", true);
                        level.m_7967_(blinker);
                    }
                }
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 2.0F, 0.45F);
            }
            case 21 -> {
                // Case 21 darkens within 14 blocks (cap 24) and puts four blinkers on the
                // diagonals, 45°, 135°, 225° and 315°, 6 blocks away.
                blackoutNearbyLights(player, level, 14, 24);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 140, 0, false, false, false));
                for (int i = 0; i < 4; i++) {
                    double angle = (Math.PI * 2.0 * i) / 4.0 + Math.PI / 4.0;
                    Vec3 raw = player.m_20182_().m_82520_(Math.cos(angle) * 6.0, 0, Math.sin(angle) * 6.0);
                    BlockPos spawnPos = findSafeSpawn(level, BlockPos.m_274446_(raw), player.m_20183_());
                    SilentEntity blinker = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                    if (blinker != null) {
                        blinker.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0, 0);
                        blinker.getPersistentData().m_128379_("is_blinker", true);
                        level.m_7967_(blinker);
                    }
                }
            }
            case 22 -> {
                // Case 22 is the heaviest darkness, radius 18 with a cap of 40, with strong
                // effects and seven blinkers evenly spaced on an 11-block circle.
                blackoutNearbyLights(player, level, 18, 40);

                player.m_21195_(MobEffects.f_19590_);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 80, 2, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 170, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 2, false, false, false));

                level.m_5594_(null, player.m_20183_(), ModSounds.SOUND_JS.get(), SoundSource.HOSTILE, 5.0F, 0.7F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 3.5F, 0.2F);

                int count = 7;
                for (int i = 0; i < count; i++) {
                    double angle = (Math.PI * 2.0 * i) / count;
                    Vec3 raw = player.m_20182_().m_82520_(Math.cos(angle) * 11.0, 0, Math.sin(angle) * 11.0);
                    BlockPos spawnPos = findSafeSpawn(level, BlockPos.m_274446_(raw), player.m_20183_());
                    SilentEntity blinker = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                    if (blinker != null) {
                        blinker.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, 0, 0);
                        blinker.getPersistentData().m_128379_("is_blinker", true);
                        level.m_7967_(blinker);
                    }
                }
            }
            case 23 -> {
                // Case 23 searches 10 blocks for a door; the scare for a found door is deferred to
                // onRightClickBlock.
                BlockPos door = findNearbyDoor(level, player.m_20183_(), 10);
                if (door != null) {
                    // Marks the door so the next click on it triggers a scare
                    CompoundTag data = player.getPersistentData();
                    data.m_128356_(TAG_HAUNTED_DOOR_POS, door.m_121878_());
                    // The mark lasts 1500 ticks; onPlayerTick and onRightClickBlock both drop it
                    // once level time passes this value, and a later case 23 overwrites any older
                    // mark.
                    data.m_128356_(TAG_HAUNTED_DOOR_EXPIRES, level.m_46467_() + 1500);
                    level.m_5594_(null, door, SoundEvents.f_12626_, SoundSource.HOSTILE, 0.45F, 0.18F);
                } else {
                    // No door within 10 blocks: a watcher 13 blocks behind instead.
                    Vec3 raw = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(13.0));
                    spawnSilentFigure(level, player, raw, "is_watcher");
                }
            }
            case 24 -> {
                // Case 24 stands the watcher 2.2 blocks past the window's centre on the side away
                // from the player, so it is seen through the window; without a window within 12 it
                // appears 24 blocks ahead.
                BlockPos window = findNearbyWindow(level, player.m_20183_(), 12);
                if (window != null) {
                    Vec3 windowCenter = Vec3.m_82512_(window);
                    Vec3 away = windowCenter.m_82546_(player.m_20182_());
                    // When the window centre coincides with the player, the look vector replaces
                    // the zero-length direction before normalising.
                    if (away.m_82556_() < 0.01) away = player.m_20154_();
                    away = away.m_82541_();
                    SilentEntity watcher = spawnSilentFigure(level, player, windowCenter.m_82549_(away.m_82490_(2.2)), "is_watcher");
                    if (watcher != null) {
                        watcher.m_20225_(true);
                        level.m_5594_(null, window, SoundEvents.f_144243_, SoundSource.HOSTILE, 0.35F, 0.15F);
                    }
                } else {
                    Vec3 raw = player.m_20182_().m_82549_(player.m_20154_().m_82541_().m_82490_(24.0));
                    spawnSilentFigure(level, player, raw, "is_watcher");
                }
            }
            case 25 -> {
                player.m_213846_(Component.m_237113_("§e" + player.m_7755_().getString() + " left the game"));
                player.getPersistentData().m_128356_(TAG_FAKE_REJOIN_AT, level.m_46467_() + 20L * (4 + RANDOM.nextInt(7)));

                double angle = RANDOM.nextDouble() * Math.PI * 2;
                Vec3 raw = player.m_20182_().m_82520_(Math.cos(angle) * 18.0, 0, Math.sin(angle) * 18.0);
                SilentEntity clone = spawnSilentFigure(level, player, raw, "is_watcher");
                if (clone != null) {
                    clone.m_20225_(true);
                    clone.m_6593_(Component.m_237113_(player.m_7755_().getString()));
                    clone.m_20340_(true);
                }
            }
            case 26 -> {
                Vec3 oldPos = player.m_20182_();
                player.m_21195_(MobEffects.f_19590_);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 62, 3, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 70, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 28, 8, false, false, false));

                // Case 26 moves the player 3 to 6 blocks back along the look vector only when the
                // found spot is within squared distance 64, 8 blocks, of their block, and leaves a
                // watcher where they stood. When findSafeSpawn falls back, the spot is the
                // player's own block, so the move only recentres them.
                Vec3 desired = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(3.0 + RANDOM.nextDouble() * 3.0));
                BlockPos safe = findSafeSpawn(level, BlockPos.m_274446_(desired), player.m_20183_());
                if (player instanceof ServerPlayer sp && safe.m_123331_(player.m_20183_()) <= 64.0) {
                    sp.f_8906_.m_9774_(safe.m_123341_() + 0.5, safe.m_123342_(), safe.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                }
                spawnSilentFigure(level, player, oldPos, "is_watcher");
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 0.25F, 0.05F);
            }
            case 27 -> {
                for (int i = 0; i < 6; i++) {
                    // Case 27 plays six knocks around the player at 4 to 9 blocks and heights −1
                    // to +1, each with a low random pitch.
                    double angle = (Math.PI * 2.0 * i) / 6.0 + RANDOM.nextDouble() * 0.25;
                    double dist = 4.0 + RANDOM.nextDouble() * 5.0;
                    BlockPos knock = BlockPos.m_274561_(player.m_20185_() + Math.cos(angle) * dist, player.m_20186_() + RANDOM.nextInt(3) - 1, player.m_20189_() + Math.sin(angle) * dist);
                    level.m_5594_(null, knock, SoundEvents.f_12626_, SoundSource.HOSTILE, 0.7F, 0.12F + RANDOM.nextFloat() * 0.18F);
                }
            }
            case 28 -> {
                Vec3 look = player.m_20154_().m_82541_();
                // Case 28 plays five steps at 2, 4, 6, 8 and 10 blocks ahead in the same tick,
                // pitch rising from 0.28 to 0.40, then places a blinker 7 blocks behind.
                for (int i = 1; i <= 5; i++) {
                    BlockPos soundPos = BlockPos.m_274446_(player.m_20182_().m_82549_(look.m_82490_(i * 2.0)));
                    level.m_5594_(null, soundPos, SoundEvents.f_12383_, SoundSource.HOSTILE, 0.8F, 0.25F + i * 0.03F);
                }
                Vec3 raw = player.m_20182_().m_82546_(look.m_82490_(7.0));
                SilentEntity blinker = spawnSilentFigure(level, player, raw, "is_blinker");
                if (blinker != null) blinker.m_20225_(true);
            }
            case 29 -> {
                // Case 29 applies effects only, with f_19590_ at amplifier 4 and f_19597_ at 12,
                // plus one sound.
                player.m_21195_(MobEffects.f_19590_);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 65, 4, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 95, 0, false, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 12, false, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.HOSTILE, 1.8F, 0.35F);
            }
            case 30 -> {
                // Case 30 combines darkness within 16 blocks (cap 28), a blinker 2.5 blocks past
                // the nearest door within 12, a watcher 2.0 past the nearest window, and a blinker
                // 6 blocks behind; the door and window parts are skipped when none is found.
                blackoutNearbyLights(player, level, 16, 28);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 125, 0, false, false, false));

                BlockPos door = findNearbyDoor(level, player.m_20183_(), 12);
                if (door != null) {
                    level.m_5594_(null, door, SoundEvents.f_12626_, SoundSource.HOSTILE, 2.0F, 0.12F);
                    Vec3 d = Vec3.m_82512_(door).m_82546_(player.m_20182_());
                    // Falls back to the look vector when the door centre coincides with the
                    // player, so the normalise never gets a zero-length vector.
                    if (d.m_82556_() < 0.01) d = player.m_20154_();
                    spawnSilentFigure(level, player, Vec3.m_82512_(door).m_82549_(d.m_82541_().m_82490_(2.5)), "is_blinker");
                }

                BlockPos window = findNearbyWindow(level, player.m_20183_(), 12);
                if (window != null) {
                    Vec3 d = Vec3.m_82512_(window).m_82546_(player.m_20182_());
                    if (d.m_82556_() < 0.01) d = player.m_20154_();
                    spawnSilentFigure(level, player, Vec3.m_82512_(window).m_82549_(d.m_82541_().m_82490_(2.0)), "is_watcher");
                }

                Vec3 behindRaw = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(6.0));
                spawnSilentFigure(level, player, behindRaw, "is_blinker");
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215750_, SoundSource.HOSTILE, 1.5F, 0.2F);
            }
        }
    }

    /**
     * Fires the haunted-door scare armed by event 23. It acts only for an awakened player holding
     * a door mark that has not expired; an expired mark is cleared here even if onPlayerTick has
     * not reached it yet.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;
        ServerLevel level = (ServerLevel) player.m_9236_();
        CompoundTag data = player.getPersistentData();

        if (!data.m_128471_(TAG_AWAKENED) || !data.m_128441_(TAG_HAUNTED_DOOR_POS)) return;
        if (data.m_128441_(TAG_HAUNTED_DOOR_EXPIRES) && level.m_46467_() > data.m_128454_(TAG_HAUNTED_DOOR_EXPIRES)) {
            data.m_128473_(TAG_HAUNTED_DOOR_POS);
            data.m_128473_(TAG_HAUNTED_DOOR_EXPIRES);
            return;
        }

        // Either half of the door counts
        BlockPos haunted = BlockPos.m_122022_(data.m_128454_(TAG_HAUNTED_DOOR_POS));
        BlockPos clicked = event.getPos();
        // Matches the stored block or the block directly above or below it, checked in both
        // directions.
        if (clicked.equals(haunted) || clicked.m_7494_().equals(haunted) || clicked.m_7495_().equals(haunted) || haunted.m_7494_().equals(clicked) || haunted.m_7495_().equals(clicked)) {
            // The mark is removed before the scare so it fires once per arming.
            data.m_128473_(TAG_HAUNTED_DOOR_POS);
            data.m_128473_(TAG_HAUNTED_DOOR_EXPIRES);

            player.m_21195_(MobEffects.f_19590_);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 55, RANDOM.nextBoolean() ? 0 : 2, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 85, 0, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 24, 10, false, false, false));
            level.m_5594_(null, clicked, ModSounds.SOUND_JS.get(), SoundSource.HOSTILE, 4.5F, 0.72F);
            level.m_5594_(null, clicked, SoundEvents.f_12626_, SoundSource.HOSTILE, 2.5F, 0.08F);

            // A runner 4.5 blocks behind along the look vector, given f_19596_ at amplifier 8 for
            // 120 ticks.
            Vec3 raw = player.m_20182_().m_82546_(player.m_20154_().m_82541_().m_82490_(4.5));
            SilentEntity runner = spawnSilentFigure(level, player, raw, "is_runner");
            if (runner != null) {
                runner.m_6710_(player);
                runner.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 120, 8, false, false));
            }
        }
    }

    /**
     * Mining scare: for an awakened player at paranoia 10000 or more and past the cooldown, each
     * broken block has a 1.8% chance to place a watcher or blinker 8 to 13 blocks behind and play
     * a sound 3 blocks behind. After the cooldown ends, about 56 breaks pass on average before the
     * next one.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // Breaks with no player attached are ignored.
        if (player == null || player.m_9236_().m_5776_()) return;
        ServerLevel level = (ServerLevel) player.m_9236_();
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TAG_AWAKENED) || data.m_128451_("silent_paranoia") < 10000) return;

        long now = level.m_46467_();
        if (data.m_128441_(TAG_MINING_SCARE_COOLDOWN) && now < data.m_128454_(TAG_MINING_SCARE_COOLDOWN)) return;
        if (RANDOM.nextFloat() >= 0.018F) return;

        // Set before spawning, so a failed spawn still starts the cooldown: 20 × (45 + 0..74),
        // i.e. 900 to 2380 ticks.
        data.m_128356_(TAG_MINING_SCARE_COOLDOWN, now + 20L * (45 + RANDOM.nextInt(75)));
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 raw = player.m_20182_().m_82546_(look.m_82490_(8.0 + RANDOM.nextDouble() * 5.0));
        SilentEntity watcher = spawnSilentFigure(level, player, raw, RANDOM.nextBoolean() ? "is_watcher" : "is_blinker");
        if (watcher != null) watcher.m_20225_(true);
        BlockPos soundPos = BlockPos.m_274446_(player.m_20182_().m_82546_(look.m_82490_(3.0)));
        level.m_5594_(null, soundPos, SoundEvents.f_11708_, SoundSource.HOSTILE, 0.85F, 0.12F + RANDOM.nextFloat() * 0.12F);
    }

    /**
     * Runs on each attempt to sleep by an awakened player. Above 4000 a sleep watcher stands 2
     * blocks from the bed along the player's facing; its tag exempts it from the contact check and
     * from starting corruption. Above 16000 there is a 40% chance the sleep is refused with a
     * message and effect, and above 20000 a refusal also removes the bed block.
     */
    @SubscribeEvent
    public static void onPlayerSleep(PlayerSleepInBedEvent event) {
        Player player = event.getEntity();
        if (player.m_9236_().m_5776_()) return;
        ServerLevel level = (ServerLevel) player.m_9236_();
        CompoundTag data = player.getPersistentData();

        if (!data.m_128471_(TAG_AWAKENED)) return;
        int paranoia = data.m_128451_("silent_paranoia");

        if (paranoia > 4000) {
            BlockPos bedPos = event.getPos();
            if (bedPos != null) {
                SilentEntity sleepWatcher = ModEntities.SILENT_ENTITY.get().m_20615_(level);
                if (sleepWatcher != null) {
                    Direction bedDir = player.m_6350_();
                    BlockPos footPos = bedPos.m_5484_(bedDir, 2);

                    sleepWatcher.m_7678_(footPos.m_123341_() + 0.5, footPos.m_123342_(), footPos.m_123343_() + 0.5, 0, 0);
                    sleepWatcher.getPersistentData().m_128379_("is_sleep_watcher", true);
                    sleepWatcher.m_7618_(EntityAnchorArgument.Anchor.EYES, player.m_146892_());
                    level.m_7967_(sleepWatcher);

                    level.m_5594_(null, footPos, SoundEvents.f_144212_, SoundSource.HOSTILE, 0.5F, 0.3F);
                }
            }
        }

        if (paranoia > 16000 && RANDOM.nextFloat() < 0.4F) {
            // Setting OTHER_PROBLEM as the result stops this sleep attempt.
            event.setResult(Player.BedSleepingProblem.OTHER_PROBLEM);
            player.m_213846_(Component.m_237113_("§4§lYou can't sleep. Something is watching."));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 30, 0, false, false, false));
            level.m_5594_(null, player.m_20183_(), ModSounds.SOUND_JS.get(), SoundSource.HOSTILE, 2.0F, 1.0F);

            if (paranoia > 20000 && event.getPos() != null) {
                // Only the block at the event position is removed, without a drop.
                level.m_46961_(event.getPos(), false);
                player.m_213846_(Component.m_237113_("§4§oYour bed crumbles to dust."));
            }
        }
    }

    /**
     * Contact penalty from onPlayerTick: one sound and six stacked effects lasting 30 to 200
     * ticks.
     */
    private static void triggerTrauma(Player player, ServerLevel level, Entity monster) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 30, 0, false, false, false));
        level.m_5594_(null, player.m_20183_(), ModSounds.SOUND_JS.get(), SoundSource.HOSTILE, 2.0F, 1.0F);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
    }

    /**
     * Counts down cutscene_ticks and, while positive, holds the player with f_19597_ and f_19603_
     * effects at very high amplifiers and turns the camera toward the arena boss. Returns true on
     * every counting tick, including the one that reaches 0 and shows SURVIVE, so onPlayerTick
     * skips all other work for those 120 ticks; a player that is not a ServerPlayer is never held.
     */
    private static boolean handleCutscene(Player player, ServerLevel level, CompoundTag data) {
        if (data.m_128451_("cutscene_ticks") <= 0) return false;

        if (!(player instanceof ServerPlayer sp)) return false;

        int ticks = data.m_128451_("cutscene_ticks") - 1;
        data.m_128405_("cutscene_ticks", ticks);

        // Ten-tick effects renewed every tick keep the hold continuous and let it lapse shortly
        // after the count ends.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 255, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 10, 128, false, false));

        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));

        // Keep the player's camera locked onto the boss
        if (data.m_128403_("arena_boss_uuid")) {
            // Looks the boss up in the player's current level by the stored UUID; if it is not
            // found, only the hold effects apply this tick.
            Entity boss = level.m_8791_(data.m_128342_("arena_boss_uuid"));
            if (boss != null) {
                double dX = boss.m_20185_() - player.m_20185_();
                double dY = boss.m_20188_() - player.m_20188_();
                double dZ = boss.m_20189_() - player.m_20189_();

                // Yaw is atan2(dZ, dX) in degrees minus 90, and pitch is the eye-height difference
                // against horizontal distance, negated. The boss 15 blocks along +x at eye level
                // gives yaw −90 and pitch 0.
                double dist = Math.sqrt(dX * dX + dZ * dZ);
                float yaw = (float) (Math.atan2(dZ, dX) * (180.0 / Math.PI)) - 90.0F;
                float pitch = (float) -(Math.atan2(dY, dist) * (180.0 / Math.PI));

                // Re-sends the player's own position with the new angles each tick, which turns
                // the view.
                sp.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(), yaw, pitch);
            }
        }

        // Last counting tick.
        if (ticks == 0) {
            player.m_213846_(Component.m_237113_("§4§lSURVIVE."));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0F, 0.5F);
        }

        return true;
    }

    /**
     * Builds an arena at y 150 in Level.f_46429_ above the player's x and z, moves the player onto
     * it, spawns the hunter 15 blocks along +x and starts a 120-tick cutscene. Returns early for a
     * player that is not a ServerPlayer or when that level is absent. All block writes happen in
     * this tick: roughly 2,000 floor columns of 7 blocks each, plus the wall.
     */
    private static void triggerArenaBossFight(Player player, ServerLevel currentLevel) {
        if (!(player instanceof ServerPlayer sp)) return;

        ServerLevel netherLevel = sp.f_8924_.m_129880_(Level.f_46429_);
        if (netherLevel == null) return;

        int arenaY = 150;
        // The (int) casts truncate toward zero, so at x = −3.7 the centre is −3, not −4.
        BlockPos center = new BlockPos((int) player.m_20185_(), arenaY, (int) player.m_20189_());

        // Circular floor with cleared space above
        for (int x = -25; x <= 25; x++) {
            for (int z = -25; z <= 25; z++) {
                // x² + z² ≤ 625 keeps cells within radius 25 of the centre.
                if (x * x + z * z <= 625) {
                    double distFromCenter = Math.sqrt(x * x + z * z);
                    BlockState floor;
                    // A solid inner disc under radius 5; beyond it 30% f_50136_ and 70% f_50134_.
                    if (distFromCenter < 5) {
                        floor = Blocks.f_50723_.m_49966_();
                    } else if (RANDOM.nextFloat() < 0.3F) {
                        floor = Blocks.f_50136_.m_49966_();
                    } else {
                        floor = Blocks.f_50134_.m_49966_();
                    }
                    netherLevel.m_46597_(center.m_7918_(x, 0, z), floor);

                    // Six layers above each floor cell are cleared before the wall and markers go
                    // in; doing it afterwards would erase them.
                    for (int y = 1; y <= 6; y++) {
                        netherLevel.m_46597_(center.m_7918_(x, y, z), Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }

        // Ring wall at the edge
        for (int x = -25; x <= 25; x++) {
            for (int z = -25; z <= 25; z++) {
                double dist = Math.sqrt(x * x + z * z);
                // Cells at distance 24 to 25 form the outer ring, walled with f_50183_ five high
                // on top of the floor.
                if (dist >= 24 && dist <= 25) {
                    for (int y = 1; y <= 5; y++) {
                        netherLevel.m_46597_(center.m_7918_(x, y, z), Blocks.f_50183_.m_49966_());
                    }
                }
            }
        }

        // Eight f_50139_ blocks on the floor at 45° steps, 20 blocks out; truncation puts the
        // diagonals at (14, 14), since 20 × cos 45° ≈ 14.14.
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI / 4.0;
            int tx = (int) (Math.cos(angle) * 20.0);
            int tz = (int) (Math.sin(angle) * 20.0);
            netherLevel.m_46597_(center.m_7918_(tx, 1, tz), Blocks.f_50139_.m_49966_());
        }

        // The player stands one block above the floor centre.
        sp.m_8999_(netherLevel, center.m_123341_(), arenaY + 1, center.m_123343_(), player.m_146908_(), player.m_146909_());

        SilentEntity boss = ModEntities.SILENT_ENTITY.get().m_20615_(netherLevel);
        // Cutscene and boss UUID are set only when the boss exists, so without one no cutscene
        // starts.
        if (boss != null) {
            boss.getPersistentData().m_128379_("is_hunter", true);
            // Yaw 90 turns the boss toward −x, back at the centre.
            boss.m_7678_(center.m_123341_() + 15, arenaY + 1, center.m_123343_(), 90, 0);
            boss.m_6710_(player);
            // f_19597_ at amplifier 255 for 120 ticks, the same length as the cutscene.
            boss.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 255, false, false));
            boss.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, false));

            netherLevel.m_7967_(boss);
            player.getPersistentData().m_128405_("cutscene_ticks", 120);
            player.getPersistentData().m_128362_("arena_boss_uuid", boss.m_20148_());

            netherLevel.m_5594_(null, center, SoundEvents.f_215781_, SoundSource.HOSTILE, 3.0F, 0.3F);
            player.m_213846_(Component.m_237113_(""));
            player.m_213846_(Component.m_237113_("§8§o..."));
            player.m_213846_(Component.m_237113_("§4§oIt has been waiting for you."));
            player.m_213846_(Component.m_237113_(""));
        }
    }

    /**
     * Ends the hunt when an is_hunter figure dies and the damage source's m_7639_ is a Player.
     * Paranoia drops to 40%, truncated, the hunting flag clears so accumulation resumes, and the
     * player is moved to the Level.f_46428_ heightmap top at the same x and z. Messages follow,
     * two effects are removed and f_19605_ at amplifier 2 is given for 200 ticks.
     */
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (event.getEntity() instanceof SilentEntity entity) {
            if (entity.getPersistentData().m_128471_("is_hunter")) {
                if (event.getSource().m_7639_() instanceof Player player) {
                    CompoundTag data = player.getPersistentData();

                    int currentParanoia = data.m_128451_("silent_paranoia");
                    // From the cap, 24000 becomes 9600: below the 10000 that onBlockBreak needs,
                    // but still in the tier-2 message band.
                    data.m_128405_("silent_paranoia", (int)(currentParanoia * 0.4));
                    data.m_128379_("silent_echoes_hunting", false);

                    if (player instanceof ServerPlayer sp) {
                        ServerLevel overworld = sp.f_8924_.m_129880_(Level.f_46428_);
                        if (overworld != null) {
                            // Uses the player's current x and z, read before the move, against the
                            // destination level's heightmap.
                            BlockPos safePos = overworld.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, player.m_20183_());
                            sp.m_8999_(overworld, safePos.m_123341_(), safePos.m_123342_(), safePos.m_123343_(), player.m_146908_(), player.m_146909_());
                        }
                    }

                    player.m_213846_(Component.m_237113_(""));
                    player.m_213846_(Component.m_237113_("§8§o...silence..."));
                    player.m_213846_(Component.m_237113_("§7§oYou won. But it will return."));
                    player.m_213846_(Component.m_237113_("§8§oIt always does."));
                    player.m_213846_(Component.m_237113_(""));

                    player.m_21195_(MobEffects.f_216964_);
                    player.m_21195_(MobEffects.f_19604_);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2, false, false));
                }
            }
        }
    }
}
