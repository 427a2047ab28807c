/*
 * Queues one item, a ForgeSpawnEggItem for ModEntities.SILENT_ENTITY, in a deferred item registry
 * for "silent_echoes". As with the entity registry, it takes effect only once register is given
 * the mod event bus.
 */
package DA.silent_echoes;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = 
            DeferredRegister.create(ForgeRegistries.ITEMS, "silent_echoes");

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }

    /**
     * The egg gets the RegistryObject itself rather than its value, so the entity type is resolved
     * lazily. The two int arguments are the egg's colours.
     */
    public static final net.minecraftforge.registries.RegistryObject<Item> SILENT_ENTITY_SPAWN_EGG =
            ITEMS.register("silent_entity_spawn_egg", () -> new ForgeSpawnEggItem(
                    ModEntities.SILENT_ENTITY, 0x1A1A1A, 0x8B0000, new Item.Properties()));
}
