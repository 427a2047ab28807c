/*
 * Declares twelve sound events in a deferred registry for the "silent_echoes" namespace. Each
 * event is built lazily from a ResourceLocation whose path repeats its registry name. Callers read
 * them through the RegistryObject handles with get(), as SilentEntity does with SOUND_JS. That
 * works only after register has handed SOUND_EVENTS to the mod event bus and registration has run.
 */
package DA.silent_echoes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModSounds {
    /**
     * This field must stay above the RegistryObject fields. Static initializers run top to bottom,
     * and each field below calls SOUND_EVENTS.register, which would find null if this field came
     * later.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "silent_echoes");

    /**
     * SilentEntity plays this one when a blinker-flagged entity gets within reach of its target.
     */
    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> SOUND_JS = SOUND_EVENTS.register("sound_js",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "sound_js")));

    /**
     * Every entry pairs a registry name with a ResourceLocation holding the same string as its
     * path. Editing one string without the other leaves the two names out of step.
     */
    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> WHISPER = SOUND_EVENTS.register("whisper",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "whisper")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> DISTANT_SCREAM = SOUND_EVENTS.register("distant_scream",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "distant_scream")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> BREATHING = SOUND_EVENTS.register("breathing",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "breathing")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> STATIC_NOISE = SOUND_EVENTS.register("static_noise",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "static_noise")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> BONE_CRACK = SOUND_EVENTS.register("bone_crack",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "bone_crack")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> CHILD_LAUGH = SOUND_EVENTS.register("child_laugh",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "child_laugh")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> MUSIC_BOX = SOUND_EVENTS.register("music_box",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "music_box")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> HEARTBEAT_FAST = SOUND_EVENTS.register("heartbeat_fast",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "heartbeat_fast")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> DOOR_SLAM = SOUND_EVENTS.register("door_slam",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "door_slam")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> WET_DRAG = SOUND_EVENTS.register("wet_drag",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "wet_drag")));

    public static final net.minecraftforge.registries.RegistryObject<SoundEvent> TINNITUS = SOUND_EVENTS.register("tinnitus",
            () -> SoundEvent.m_262824_(new ResourceLocation("silent_echoes", "tinnitus")));

    /**
     * Only the register itself is attached here. The entries were already queued during class
     * initialization, which completes before this method body runs.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
