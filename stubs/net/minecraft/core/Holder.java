// Stand-in for Minecraft's net.minecraft.core.Holder: a value whose tags can be asked.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
    boolean m_203656_(TagKey<T> tag);
}
