// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation: namespace and path.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    @Override public String toString() { return namespace + ":" + path; }
}
