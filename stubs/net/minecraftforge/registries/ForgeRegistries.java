// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries: the registries the mod fills.
package net.minecraftforge.registries;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

/**
 * Only names, unlike Forge's registries, which hold entries.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = () -> "entity_type";
    public static final IForgeRegistry<Item> ITEMS = () -> "item";
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = () -> "sound_event";
}
