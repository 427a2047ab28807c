// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeModificationEvent: an attribute
// added here joins the base values of a type that already has its attributes.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) { type.attributes = type.attributes.with(attribute, attribute.defaultValue()); }
}
