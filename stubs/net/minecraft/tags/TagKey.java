// Stand-in for Minecraft's net.minecraft.tags.TagKey: a named tag that holds its members.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

public record TagKey<T>(String name, Set<T> members) {
    public TagKey(String name) { this(name, new HashSet<>()); }
}
