// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11708_ = of("block.bone_block.break");
    public static final SoundEvent f_11785_ = of("entity.cat.ambient");
    public static final SoundEvent f_11830_ = of("entity.cow.ambient");
    public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
    public static final SoundEvent f_11922_ = of("entity.ghast.scream");
    public static final SoundEvent f_11937_ = of("block.fire.extinguish");
    public static final SoundEvent f_11971_ = of("entity.horse.ambient");
    public static final SoundEvent f_12233_ = of("entity.pig.ambient");
    public static final SoundEvent f_12323_ = of("entity.player.hurt");
    public static final SoundEvent f_12341_ = of("entity.sheep.ambient");
    public static final SoundEvent f_12374_ = of("block.redstone_torch.burnout");
    public static final SoundEvent f_12383_ = of("entity.skeleton.step");
    public static final SoundEvent f_12503_ = of("entity.villager.ambient");
    public static final SoundEvent f_12563_ = of("entity.wither.spawn");
    public static final SoundEvent f_12614_ = of("entity.zombie.step");
    public static final SoundEvent f_12617_ = of("entity.wolf.ambient");
    public static final SoundEvent f_12619_ = of("entity.wolf.growl");
    public static final SoundEvent f_12626_ = of("block.wooden_door.close");
    public static final SoundEvent f_144212_ = of("block.sculk_sensor.clicking");
    public static final SoundEvent f_144243_ = of("block.amethyst_block.chime");
    public static final SoundEvent f_215671_ = of("entity.allay.ambient_without_item");
    public static final SoundEvent f_215750_ = of("block.sculk_shrieker.shriek");
    public static final SoundEvent f_215762_ = of("entity.warden.heartbeat");
    public static final SoundEvent f_215769_ = of("entity.warden.roar");
    public static final SoundEvent f_215770_ = of("entity.warden.sniff");
    public static final SoundEvent f_215771_ = of("entity.warden.sonic_boom");
    public static final SoundEvent f_215776_ = of("entity.warden.ambient");
    public static final SoundEvent f_215777_ = of("entity.warden.angry");
    public static final SoundEvent f_215781_ = of("entity.warden.emerge");

    /**
     * SoundEvent is a record here, so events built from one id compare equal; none is registered,
     * whereas the game's fields are registry entries.
     */
    public static SoundEvent of(String id) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", id)); }
}
