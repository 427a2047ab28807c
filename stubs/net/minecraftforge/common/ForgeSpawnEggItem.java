// Stand-in for Forge's net.minecraftforge.common.ForgeSpawnEggItem: a spawn egg whose entity type
// is read from its supplier when asked.
package net.minecraftforge.common;

import java.util.function.Supplier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;

public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> type;
    private final int background, highlight;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int background, int highlight, Item.Properties props) {
        super(props);
        this.type = type; this.background = background; this.highlight = highlight;
    }

    public EntityType<? extends Mob> getDefaultType() { return type.get(); }
    /** Layer 0 is the background colour, layer 1 the spots. */
    public int getColor(int layer) { return layer == 0 ? background : highlight; }
}
