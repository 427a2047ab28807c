/*
 * A monster whose behaviour on each m_8107_ call is picked by boolean flags in its persistent-data
 * tag, tested in a fixed order: is_cave_ghost, is_sleep_watcher, is_blinker, is_watcher,
 * is_runner, is_mimic, is_ceiling_crawler, is_hunter. The first flag found runs its branch and
 * returns; with no flag, a default stalking branch runs. Four instance fields carry counters
 * between calls, and the blinker and watcher branches share unseenTicks. The same flags gate
 * ambient sounds, the m_7327_ result and whether the m_6043_ override may remove the entity. The
 * mimic branch rewrites its own flags and becomes a runner on the next call.
 */
package DA.silent_echoes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SilentEntity extends Monster {
    /**
     * Ticks left before the default branch may teleport again. It is set to 40 after a teleport
     * and counts down only while a target exists.
     */
    private int stalkCooldown = 0;
    /**
     * Default-branch counter. It resets once it passes 60, so the light sweep runs every 61th call
     * that has a target.
     */
    private int lightKillTimer = 0;
    /**
     * Set while the player looks at the entity in the default branch and cleared by a teleport, so
     * each teleport needs a fresh sighting.
     */
    private boolean hasBeenSeen = false;
    /**
     * Consecutive unwatched calls. The blinker and watcher branches both use this one field, with
     * different thresholds.
     */
    private int unseenTicks = 0;

    public SilentEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(false);
    }

    /**
     * Starts from Monster.m_33035_() and overrides six attribute values on top of it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0D)
                .m_22268_(Attributes.f_22279_, 0.38D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22277_, 128.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22284_, 8.0D);
    }

    @Override
    protected void m_8099_() {
        // Goals go to two selectors: f_21345_ gets float, melee and stroll goals at priorities 0
        // to 2, and f_21346_ gets a nearest-player target goal. These stay in place for every
        // flagged variant, because the flag branches in m_8107_ run after super.m_8107_().
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.3D, false));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    @javax.annotation.Nullable
    protected net.minecraft.sounds.SoundEvent m_7515_() {
        // No ambient sounds for Hunter, Ceiling Crawler and Mimic
        if (this.getPersistentData().m_128471_("is_hunter") || 
            this.getPersistentData().m_128471_("is_ceiling_crawler") || 
            this.getPersistentData().m_128471_("is_mimic")) {
            return null;
        }

        // rand is 0 to 9. Values 0 to 8 each pick one sound and 9 falls through to null, so about
        // one call in ten is silent.
        int rand = this.f_19796_.m_188503_(10);
        if (rand == 0) return SoundEvents.f_11830_;
        if (rand == 1) return SoundEvents.f_12233_;
        if (rand == 2) return SoundEvents.f_12341_;
        if (rand == 3) return SoundEvents.f_12503_;
        if (rand == 4) return SoundEvents.f_11971_;
        if (rand == 5) return SoundEvents.f_11785_;
        if (rand == 6) return SoundEvents.f_12617_;
        if (rand == 7) return SoundEvents.f_215671_;
        if (rand == 8) return SoundEvents.f_215776_;
        return null;
    }

    @Override
    public void m_8032_() {
        // The sound comes from m_7515_, so the hunter, crawler and mimic variants, which get null
        // there, never reach the volume roll.
        net.minecraft.sounds.SoundEvent sound = this.m_7515_();
        if (sound != null) {
            // Extreme randomness: pitch and volume vary wildly
            float pitch = 0.3F + this.f_19796_.m_188501_() * 0.3F; // Deeper pitches
            // Occasionally VERY loud (jumpscare), otherwise softer
            float volume = this.f_19796_.m_188501_() < 0.1F ? 3.0F : 0.4F + this.f_19796_.m_188501_() * 0.6F;
            this.m_5496_(sound, volume, pitch);
        }
    }

    @Override
    protected void m_7355_(BlockPos pPos, BlockState pBlock) {
        // Eliminate suspicious noises
    }

    @Override
    protected net.minecraft.sounds.SoundEvent m_7975_(DamageSource pDamageSource) {
        return null; // No pain sounds for mysterious entities
    }

    @Override
    protected net.minecraft.sounds.SoundEvent m_5592_() {
        return null; // Silent death
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // The branches below cast the level to ServerLevel, so the method returns here unless
        // m_5776_ is false.
        if (this.m_9236_().m_5776_()) return;

        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        // target may be null. Most branches check it before use, but the crawler's age limit runs
        // without a target.
        Player target = this.m_9236_().m_45930_(this, -1.0D);
        // Because each branch returns, a tag with several flags set acts only on the earliest one
        // in the order below.
        net.minecraft.nbt.CompoundTag data = this.getPersistentData();

        // CAVE GHOST LOGIC
        if (data.m_128471_("is_cave_ghost")) {
            if (target != null) this.m_21563_().m_24960_(target, 360, 360); // Look only
            // The sound fires only when the f_19797_ counter is exactly 10. After the counter
            // passes 25, particles spawn and the entity is removed.
            if (this.f_19797_ == 10) serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11708_, net.minecraft.sounds.SoundSource.HOSTILE, 2.0F, 0.3F);
            if (this.f_19797_ > 25) {
                serverLevel.m_8767_(ParticleTypes.f_123746_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 8, 0.3, 0.5, 0.3, 0.02);
                this.m_146870_();
            }
            return; // DO NOT RUN OTHER CODE FOR THESE
        }

        // SLEEP WATCHER LOGIC
        if (data.m_128471_("is_sleep_watcher")) {
            if (target != null) this.m_21563_().m_24960_(target, 30, 30); // Look only
            return; // DO NOT RUN OTHER CODE FOR THESE
        }

        // BLINKER LOGIC
        if (data.m_128471_("is_blinker")) {
            if (target != null) {
                double dist = this.m_20270_(target);
                Vec3 look = target.m_20154_().m_82541_();
                Vec3 toEnt = new Vec3(this.m_20185_() - target.m_20185_(), this.m_20188_() - target.m_20188_(), this.m_20189_() - target.m_20189_()).m_82541_();
                // Same cone test as the default branch with a slightly tighter threshold: watched
                // means the dot value is above 0.86.
                boolean watching = look.m_82526_(toEnt) > 0.86;

                this.m_21563_().m_24960_(target, 360, 360);

                if (watching) {
                    // Stationary when watched
                    this.m_21573_().m_26573_(); 
                    unseenTicks = 0;
                } else {
                    // Charges when not watched
                    unseenTicks++;
                    // With > 4, unwatched calls 1 to 4 only count, and the fifth consecutive one
                    // starts the 2.25 speed move. Any watched call sets the count back to 0.
                    if (unseenTicks > 4) { 
                        this.m_21573_().m_5624_(target, 2.25D);
                    }
                }

                // Contact ends the blinker: three effects on the target, SOUND_JS at the target's
                // position, particles, then removal. The 700 age limit is checked only when a
                // target exists and is not this close.
                if (dist < 2.7) {
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 65, 2, false, false, false));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 70, 0, false, false, false));
                    target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 45, 1, false, false, false));
                    
                    serverLevel.m_5594_(null, target.m_20183_(), ModSounds.SOUND_JS.get(), net.minecraft.sounds.SoundSource.HOSTILE, 4.0F, 0.72F);
                    serverLevel.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 45, 0.5, 1.0, 0.5, 0.04);
                    this.m_146870_();
                } else if (this.f_19797_ > 700) {
                    this.m_146870_();
                }
            }
            return;
        }

        // WATCHER LOGIC
        if (data.m_128471_("is_watcher")) {
            if (target != null) {
                this.m_21563_().m_24960_(target, 30, 30); // Look only
                double dist = this.m_20270_(target);
                Vec3 look = target.m_20154_().m_82541_();
                Vec3 toWatcher = new Vec3(this.m_20185_() - target.m_20185_(), this.m_20188_() - target.m_20188_(), this.m_20189_() - target.m_20189_()).m_82541_();
                // Below 0.7 counts as not looked at, a looser cone than the blinker's 0.86.
                double dot = look.m_82526_(toWatcher);
                
                if (dot < 0.7) { // If not looking directly
                    unseenTicks++;
                } else {
                    unseenTicks = 0;
                }

                // The teleport fires on the 201st consecutive unwatched call, because > 200 needs
                // a count of 201.
                if (unseenTicks > 200) { // 10 seconds of not being looked at
                    // The point is the player's position minus three times the look vector, so it
                    // lies three units against the direction the player faces.
                    Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82490_(3));
                    this.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
                    serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.HOSTILE, 0.3F, 0.1F);
                    unseenTicks = 0;
                }

                // dist was measured before any teleport in this call, so a watcher moved next to
                // the player is removed by distance on the following call, not this one.
                if (dist < 15 || this.f_19797_ > 400) {
                    serverLevel.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 50, 0.5, 1.0, 0.5, 0.05);
                    serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.HOSTILE, 1.0F, 0.5F);
                    this.m_146870_();
                }
            }
            return; // DO NOT RUN OTHER CODE FOR THESE
        }

        // RUNNER LOGIC
        if (data.m_128471_("is_runner")) {
            if (target != null) {
                this.m_21563_().m_24960_(target, 360, 360);
                // Reaching within 2.5 removes the runner with particles. Removal after the counter
                // passes 160 is checked separately, but both need a target.
                if (this.m_20270_(target) < 2.5) {
                    serverLevel.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 30, 0.5, 1.0, 0.5, 0.1);
                    this.m_146870_();
                }
                if (this.f_19797_ > 160) this.m_146870_();
            }
            return; // DO NOT RUN OTHER CODE FOR THESE
        }

        // MIMIC LOGIC
        if (data.m_128471_("is_mimic")) {
            if (target != null) {
                double dist = this.m_20270_(target);
                // Beyond 5 the mimic stands still and turns at 2.0 per call. At 5 or closer it
                // swaps is_mimic for is_runner, so the runner branch handles it from the next
                // call. Ambient sounds also become possible, since m_7515_ does not exclude
                // is_runner.
                if (dist > 5) {
                    // Stand still and turn slowly towards the player
                    this.m_21563_().m_24960_(target, 2.0F, 2.0F); // Look slowly
                    this.m_21573_().m_26573_();
                } else {
                    // Transform
                    this.m_21563_().m_24960_(target, 360, 360);
                    data.m_128379_("is_mimic", false);
                    data.m_128379_("is_runner", true);
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, 5, false, false));
                    this.m_6710_(target); // Lock on
                    serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_215769_, net.minecraft.sounds.SoundSource.HOSTILE, 2.0F, 2.0F);
                    serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11708_, net.minecraft.sounds.SoundSource.HOSTILE, 3.0F, 0.2F);
                }
            }
            return; // DO NOT RUN OTHER CODE FOR THESE
        }

        // CEILING CRAWLER LOGIC
        if (data.m_128471_("is_ceiling_crawler")) {
            // Removal within 3.0 needs a target, but the 100-count age limit below does not.
            if (target != null && this.m_20270_(target) < 3.0) {
                serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_215781_, net.minecraft.sounds.SoundSource.HOSTILE, 2.0F, 1.5F);
                this.m_146870_();
            }
            if (this.f_19797_ > 100) this.m_146870_();
            return; // DO NOT RUN OTHER CODE FOR THESE
        }

        // HUNTER LOGIC
        if (data.m_128471_("is_hunter")) {
            if (target != null) {
                this.m_21563_().m_24960_(target, 360, 360);
                
                // 1. Terrain Manipulation (Change blocks near legs)
                for (BlockPos pos : BlockPos.m_121940_(this.m_20183_().m_7918_(-2, -1, -2), this.m_20183_().m_7918_(2, 0, 2))) {
                    BlockState state = this.m_9236_().m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_)) {
                        this.m_9236_().m_46597_(pos, Blocks.f_50136_.m_49966_());
                    }
                    if (state.m_60713_(Blocks.f_49990_)) {
                        this.m_9236_().m_46597_(pos, Blocks.f_50449_.m_49966_());
                    }
                    if (state.m_60713_(Blocks.f_50069_)) {
                        this.m_9236_().m_46597_(pos, Blocks.f_50723_.m_49966_());
                    }
                }

                // 2. Block Breaking
                net.minecraft.world.phys.AABB heavyBox = this.m_20191_().m_82400_(0.3);
                // The corners are floored to block coordinates (a plain int cast would shift the box
                // by a block at negative coordinates), and the vertical range runs from feet level
                // up to three blocks above, four layers in all.
                for (BlockPos pos : BlockPos.m_121976_((int)Math.floor(heavyBox.f_82288_), (int)Math.floor(this.m_20186_()), (int)Math.floor(heavyBox.f_82290_), (int)Math.floor(heavyBox.f_82291_), (int)Math.floor(this.m_20186_()+3), (int)Math.floor(heavyBox.f_82293_))) {
                    BlockState state = this.m_9236_().m_8055_(pos);
                    // The terrain step above runs first. At feet level, a block it swapped in this
                    // call is tested here in its replaced form.
                    if (this.isBlockBreakableByEntity(state)) {
                        this.m_9236_().m_46953_(pos, false, this);
                    }
                }

                // 3. Environmental Lightning Strikes (every 15 seconds)
                if (this.f_19797_ % 300 == 0 && this.m_20270_(target) < 30) {
                    net.minecraft.world.entity.LightningBolt bolt = EntityType.f_20465_.m_20615_(serverLevel);
                    if (bolt != null) {
                        // Each horizontal coordinate is shifted by the random draw times 10 minus
                        // 5. A draw of 0.25 puts the bolt 2.5 below the target's x.
                        double boltX = target.m_20185_() + (this.f_19796_.m_188500_() * 10 - 5);
                        double boltZ = target.m_20189_() + (this.f_19796_.m_188500_() * 10 - 5);
                        bolt.m_6027_(boltX, target.m_20186_(), boltZ);
                        bolt.m_20874_(false);
                        serverLevel.m_7967_(bolt);
                    }
                }

                // 4. Self-Healing & Enrage Logic
                if (this.f_19797_ % 100 == 0 && this.m_21223_() < this.m_21233_()) {
                    this.m_5634_(3.0f); // Regenerate 1.5 hearts every 5 seconds
                }

                // The threshold is 30 percent of m_21233_; if that value is 300, enraging starts
                // below 90. The effect check stops the effect and sound from being reapplied on
                // every call while it lasts.
                if (this.m_21223_() < this.m_21233_() * 0.3f && !this.m_21023_(MobEffects.f_19596_)) {
                    // Enrage state at low health
                    this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 999999, 2, false, false));
                    serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_215777_, net.minecraft.sounds.SoundSource.HOSTILE, 3.0F, 0.5F);
                }

                // 5. Shockwave Attack (Strong Knockback + AOE Particles)
                if (this.f_19797_ % 200 == 0) {
                    if (this.m_20270_(target) < 8) {
                        // Strong knockback away from the hunter
                        Vec3 kb = target.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(1.5D);
                        target.m_5997_(kb.f_82479_, 0.5, kb.f_82481_);
                        target.f_19864_ = true;
                    }
                    // The particles and sound play every 200 counts even when the target is 8 or
                    // more away and gets no knockback.
                    serverLevel.m_8767_(ParticleTypes.f_123745_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 80, 3.0, 0.5, 3.0, 0.1);
                    serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_215771_, net.minecraft.sounds.SoundSource.HOSTILE, 2.0F, 0.5F);
                }

                // 6. Light Hunting / Destruction
                if (this.f_19797_ % 60 == 0) {
                    // Radius 6 scans a cube of 13 x 13 x 13 = 2197 positions each time it runs.
                    this.killNearbyLights(serverLevel, 6);
                }
            }
            return; // DO NOT RUN OTHER CODE FOR THESE
        }

        if (target != null) {
            // Default branch, reached only when no flag is set.
            double distance = this.m_20270_(target);
            
            // Look direction vector
            Vec3 lookVec = target.m_20154_().m_82541_();
            Vec3 toEntityVec = new Vec3(this.m_20185_() - target.m_20185_(), this.m_20188_() - target.m_20188_(), this.m_20189_() - target.m_20189_()).m_82541_();
            double dot = lookVec.m_82526_(toEntityVec);

            // If player is looking at us (roughly within a cone)
            boolean isBeingWatched = dot > 0.85D;

            if (isBeingWatched) {
                // FREEZE completely. No movement.
                this.m_21573_().m_26573_();
                this.m_21563_().m_24960_(target, 360, 360);
                hasBeenSeen = true;
            } else {
                // GHOST TELEPORT once it has been seen and is no longer watched
                if (hasBeenSeen && stalkCooldown <= 0) {
                    // Teleport to a random distance behind the player
                    Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82490_(5 + this.f_19796_.m_188503_(10)));
                    // The distance behind is 5 plus 0 to 9, so 5 to 14 blocks. Under open sky the
                    // heightmap lifts the point to the top surface; a player underground or under a
                    // ceiling keeps it at their own height.
                    BlockPos pos = BlockPos.m_274446_(behind);
                    if (serverLevel.m_45527_(target.m_20183_())) pos = serverLevel.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
                    
                    // The block position's integer coordinates are used directly, so the entity
                    // lands on a block corner rather than its centre.
                    this.m_6021_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                    stalkCooldown = 40; // 2 seconds before next teleport
                    hasBeenSeen = false;
                    
                    // Very faint ghost sound
                    serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11852_, net.minecraft.sounds.SoundSource.HOSTILE, 0.15F, 0.1F);
                }
            }

            // The decrement follows the teleport check in the same call. A cooldown set to 40
            // drops to 39 at once, reaches 0 on the 39th later call, and allows a teleport on the
            // 40th.
            if (stalkCooldown > 0) stalkCooldown--;

            // Light Punishment: Turn off torches/lamps near the entity
            lightKillTimer++;
            // The counter reaches 61 before this fires, then restarts at 0. Radius 4 scans 9 x 9 x
            // 9 = 729 positions.
            if (lightKillTimer > 60) { // Every 3 seconds
                lightKillTimer = 0;
                killNearbyLights(serverLevel, 4);
            }
        }
    }

    /**
     * Scans a cube of side 2 x radius + 1 around the entity's block position and tests thirteen
     * block types. Each match gets m_46961_, a sound and five particles at the block's centre.
     */
    private void killNearbyLights(ServerLevel level, int radius) {
        BlockPos center = this.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_) || state.m_60713_(Blocks.f_50139_) || 
                state.m_60713_(Blocks.f_50140_) || state.m_60713_(Blocks.f_50681_) || state.m_60713_(Blocks.f_50682_) ||
                state.m_60713_(Blocks.f_152482_) || state.m_60713_(Blocks.f_50144_) || state.m_60713_(Blocks.f_50141_) ||
                state.m_60713_(Blocks.f_50386_) || state.m_60713_(Blocks.f_50701_) || state.m_60713_(Blocks.f_50683_) ||
                state.m_60713_(Blocks.f_50684_)) {
                level.m_46961_(pos, false);
                level.m_5594_(null, pos, SoundEvents.f_11937_, net.minecraft.sounds.SoundSource.HOSTILE, 0.5F, 0.3F);
                // Add a few particles
                level.m_8767_(ParticleTypes.f_123755_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 5, 0.2, 0.2, 0.2, 0.01);
            }
        }
    }

    /**
     * True for two block tags or thirteen named blocks. The hunter's breaking loop calls it once
     * per position in its box.
     */
    private boolean isBlockBreakableByEntity(BlockState state) {
        // Checks if the hunter can break this block
        return state.m_204336_(net.minecraft.tags.BlockTags.f_13106_) ||
               state.m_204336_(net.minecraft.tags.BlockTags.f_13090_) ||
               state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50069_) ||
               state.m_60713_(Blocks.f_50652_) || state.m_60713_(Blocks.f_50058_) || state.m_60713_(Blocks.f_50185_) ||
               state.m_60713_(Blocks.f_50154_) || state.m_60713_(Blocks.f_50166_) || state.m_60713_(Blocks.f_50132_) ||
               state.m_60713_(Blocks.f_50192_) || state.m_60713_(Blocks.f_50484_) || state.m_60713_(Blocks.f_50485_) ||
               state.m_60713_(Blocks.f_50488_);
    }

    /**
     * Every variant keeps the melee goal, but only an is_hunter entity delegates to super here;
     * all others return false.
     */
    @Override
    public boolean m_7327_(Entity pEntity) {
        // Only Hunters can hurt
        net.minecraft.nbt.CompoundTag data = this.getPersistentData();
        if (data.m_128471_("is_hunter")) {
            return super.m_7327_(pEntity);
        }
        return false;
    }

    @Override
    public void m_6043_() {
        // Peaceful removes every variant, as it does other monsters.
        if (this.m_9236_().m_46791_() == net.minecraft.world.Difficulty.PEACEFUL) {
            this.m_146870_();
            return;
        }

        // Every flag that m_8107_ branches on is listed below, so flagged entities skip the
        // distance check. A mimic that turned into a runner stays covered through is_runner.
        net.minecraft.nbt.CompoundTag data = this.getPersistentData();
        
        // Strictly prevent despawning for these special variants
        if (data.m_128471_("is_watcher") || 
            data.m_128471_("is_hunter") || 
            data.m_128471_("is_cave_ghost") || 
            data.m_128471_("is_sleep_watcher") ||
            data.m_128471_("is_runner") ||
            data.m_128471_("is_mimic") ||
            data.m_128471_("is_ceiling_crawler") ||
            data.m_128471_("is_blinker")) {
            return; 
        }

        // With no player found nothing happens. Otherwise an unflagged entity is removed only when
        // that player is more than 64 away.
        Player nearestPlayer = this.m_9236_().m_45930_(this, -1.0D);

        if (nearestPlayer != null) {
            double dist = this.m_20270_(nearestPlayer);
            if (dist > 64) { // 64 blocks away
                this.m_146870_();
            }
        }
    }
}
