// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers: the layer the mod bakes.
package net.minecraft.client.model.geom;

public class ModelLayers {
    public static final ModelLayerLocation f_171223_ = new ModelLayerLocation("minecraft:zombie", "main");
}
