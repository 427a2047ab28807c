// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry: names one registry.
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
    String name();
}
