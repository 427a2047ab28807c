/*
 * Queues one entity type, "silent_entity", in a deferred registry for the "silent_echoes"
 * namespace. The type is built from SilentEntity's constructor in the MONSTER category. The game
 * sees it only after register hands that registry to the mod event bus.
 */
package DA.silent_echoes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = 
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "silent_echoes");

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }

    /**
     * This field is declared below ENTITY_TYPES because static fields initialize in text order.
     * The builder supplier itself runs only when the registry fires.
     */
    public static final net.minecraftforge.registries.RegistryObject<EntityType<SilentEntity>> SILENT_ENTITY =
            ENTITY_TYPES.register("silent_entity", () -> EntityType.Builder.m_20704_(SilentEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 2.9F)
                    .m_20702_(128)
                    .m_20712_("silent_entity"));
}
