package DA.silent_echoes;

import DA.silent_echoes.client.JumpscareOverlay;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's entry point. It attaches the registers to the mod bus and gives the entity type its
 * attributes, and villagers attack damage; ModEvents subscribes itself to the FORGE bus.
 */
@Mod("silent_echoes")
@Mod.EventBusSubscriber(modid = "silent_echoes", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SilentEchoes {

    public SilentEchoes() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModSounds.register(modEventBus);
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);
    }

    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntities.SILENT_ENTITY.get(), SilentEntity.createAttributes().m_22265_());
    }

    /**
     * A corrupted villager gets a melee goal, and the melee hit reads attack damage, which villagers
     * are not built with.
     */
    @SubscribeEvent
    public static void onAttributeModification(EntityAttributeModificationEvent event) {
        event.add(EntityType.f_20492_, Attributes.f_22281_);
    }

    /**
     * Client-only registration: the figure's renderer and the jumpscare overlay.
     */
    @Mod.EventBusSubscriber(modid = "silent_echoes", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.SILENT_ENTITY.get(), SilentEntityRenderer::new);
        }

        @SubscribeEvent
        public static void onRegisterOverlays(RegisterGuiOverlaysEvent event) {
            event.registerAboveAll("jumpscare", JumpscareOverlay.HUD_JS);
        }
    }
}
