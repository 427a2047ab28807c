// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer: render keeps the
// packed light and a copy of the pose it was given, and loads the texture m_5478_ names (a missing
// texture fails). Nothing is rasterised.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import org.joml.Matrix4f;

public abstract class EntityRenderer<T extends Entity> {
    public int packedLight;
    public Matrix4f pose;
    public ResourceLocation texture;

    protected EntityRenderer(EntityRendererProvider.Context context) {}

    public abstract ResourceLocation m_5478_(T entity);

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        this.packedLight = packedLight;
        this.pose = new Matrix4f(poseStack.pose());
        this.texture = m_5478_(entity);
        RenderSystem.loadTexture(texture);
    }
}
