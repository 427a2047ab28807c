// Stand-in for Minecraft's net.minecraft.world.level.block.Block: a named block and whether it
// renders as a full opaque cube.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public final String name;
    public final boolean solid;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name, boolean solid) { this.name = name; this.solid = solid; }

    public BlockState m_49966_() { return defaultState; }

    @Override public String toString() { return name; }
}
