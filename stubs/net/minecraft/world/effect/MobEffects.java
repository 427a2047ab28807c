// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the effects the mod applies.
package net.minecraft.world.effect;

/**
 * Bare records equal by name, lacking the game's category, colour and attribute modifiers.
 */
public class MobEffects {
    public static final MobEffect f_19590_ = new MobEffect("unluck");
    public static final MobEffect f_19596_ = new MobEffect("speed");
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19600_ = new MobEffect("strength");
    public static final MobEffect f_19603_ = new MobEffect("jump_boost");
    public static final MobEffect f_19604_ = new MobEffect("nausea");
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    public static final MobEffect f_19619_ = new MobEffect("glowing");
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}
