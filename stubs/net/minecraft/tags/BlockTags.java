// Stand-in for Minecraft's net.minecraft.tags.BlockTags: the block tags the mod asks about. The
// host adds the world's log and plank blocks to them.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_13090_ = new TagKey<>("planks");
    public static final TagKey<Block> f_13106_ = new TagKey<>("logs");
}
