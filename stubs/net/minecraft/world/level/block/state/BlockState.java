// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState: a block with its
// boolean property values (absent means false).
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class BlockState {
    private final Block block;
    private final Map<BooleanProperty, Boolean> values;

    public BlockState(Block block) { this(block, Map.of()); }
    private BlockState(Block block, Map<BooleanProperty, Boolean> values) { this.block = block; this.values = values; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.members().contains(block); }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public boolean m_60804_(Level level, BlockPos pos) { return block.solid; }

    /**
     * A property the block lacks reads false here; Minecraft throws.
     */
    public boolean getValue(BooleanProperty p) { return values.getOrDefault(p, false); }
    /**
     * Each call makes a new state, so equal states are not ==, unlike Minecraft's shared states.
     */
    public BlockState m_61122_(BooleanProperty p) {
        Map<BooleanProperty, Boolean> next = new HashMap<>(values);
        next.put(p, !getValue(p));
        return new BlockState(block, next);
    }
}
