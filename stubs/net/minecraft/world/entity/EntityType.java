// Stand-in for Minecraft's net.minecraft.world.entity.EntityType: builds entities through its
// factory, with the size from its builder and the attributes the host registered for it.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<IronGolem> f_20460_ = new Builder<>(IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F).m_20712_("iron_golem");
    public static final EntityType<LightningBolt> f_20465_ = new Builder<>(LightningBolt::new, MobCategory.MISC).m_20699_(0, 0).m_20712_("lightning_bolt");
    public static final EntityType<Villager> f_20492_ = new Builder<>(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F).m_20712_("villager");
    public static final EntityType<Wolf> f_20499_ = new Builder<>(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F).m_20712_("wolf");
    /**
     * The factory makes a plain Entity, whereas the game's player type is built with no factory
     * and its create gives null.
     */
    public static final EntityType<Entity> PLAYER = new Builder<>(Entity::new, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");

    private final EntityFactory<T> factory;
    public final MobCategory category;
    public final float width, height;
    public final String id;
    /**
     * The villager's are the host's; a mod's types get theirs from EntityAttributeCreationEvent, and
     * EntityAttributeModificationEvent adds to them. Null gives every attribute its default.
     */
    @Nullable public AttributeSupplier attributes;

    static {
        f_20492_.attributes = new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0D).m_22268_(Attributes.f_22279_, 0.5D).m_22268_(Attributes.f_22277_, 48.0D).m_22265_();
    }

    EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String id) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.id = id;
    }

    @Nullable public T m_20615_(Level level) { return factory.create(this, level); }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width, height;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { this.width = width; this.height = height; return this; }
        /**
         * The tracking range is ignored.
         */
        public Builder<T> m_20702_(int chunks) { return this; }
        public EntityType<T> m_20712_(String id) { return new EntityType<>(factory, category, width, height, id); }
    }
}
