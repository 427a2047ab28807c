// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client side, with the renderers and
// HUD overlays mods register. frame() draws every overlay over an ARGB image; render() draws one
// entity through its registered renderer. The client player is the server's player itself (no
// networking).
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font f_91062_ = new Font();
    @Nullable public Player f_91074_;
    public final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    public GuiGraphics frame(int width, int height) {
        GuiGraphics g = new GuiGraphics(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
        for (IGuiOverlay overlay : overlays.values()) overlay.render(new ForgeGui(), g, 0.0F, width, height);
        return g;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<T> render(T entity, int packedLight) {
        EntityRenderer<T> renderer = ((EntityRendererProvider<T>) renderers.get(entity.type)).create(new EntityRendererProvider.Context());
        renderer.m_7392_(entity, entity.m_146908_(), 0.0F, new com.mojang.blaze3d.vertex.PoseStack(), new net.minecraft.client.renderer.MultiBufferSource() {}, packedLight);
        return renderer;
    }
}
