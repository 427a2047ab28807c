// Stand-in for Minecraft's net.minecraft.world.level.block.DoorBlock: a door with an OPEN property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
    public static final BooleanProperty f_52727_ = new BooleanProperty("open");

    public DoorBlock(String name) { super(name, false); }
}
