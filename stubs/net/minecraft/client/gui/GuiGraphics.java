// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics: fills and blits into an ARGB image
// with alpha blending; blit tints by RenderSystem's shader colour. Drawn text is kept in a list.
// The pose is kept for the caller but does not move what is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) { this.image = image; }

    public PoseStack m_280168_() { return pose; }

    /**
     * Font, position and colour are ignored here, unlike Minecraft's GuiGraphics, which draws the
     * string with them.
     */
    public void m_280137_(Font font, String text, int x, int y, int color) { texts.add(text); }

    public void m_280509_(int x0, int y0, int x1, int y1, int argb) {
        for (int y = Math.max(0, Math.min(y0, y1)); y < Math.min(image.getHeight(), Math.max(y0, y1)); y++)
            for (int x = Math.max(0, Math.min(x0, x1)); x < Math.min(image.getWidth(), Math.max(x0, x1)); x++) blend(x, y, argb);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        BufferedImage tex = RenderSystem.loadTexture(texture);
        float[] c = RenderSystem.shaderColor;
        for (int py = Math.max(0, y); py < Math.min(image.getHeight(), y + h); py++) {
            for (int px = Math.max(0, x); px < Math.min(image.getWidth(), x + w); px++) {
                int t = tex.getRGB((int) ((u + px - x) / texW * tex.getWidth()), (int) ((v + py - y) / texH * tex.getHeight()));
                blend(px, py, (int) ((t >>> 24) * c[3]) << 24 | (int) ((t >> 16 & 255) * c[0]) << 16
                        | (int) ((t >> 8 & 255) * c[1]) << 8 | (int) ((t & 255) * c[2]));
            }
        }
    }

    private void blend(int x, int y, int src) {
        int a = src >>> 24, dst = image.getRGB(x, y), da = dst >>> 24;
        int outA = a + da * (255 - a) / 255;
        if (outA == 0) return;
        int out = outA << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = src >> shift & 255, d = dst >> shift & 255;
            out |= ((s * a + d * da * (255 - a) / 255) / outA) << shift;
        }
        image.setRGB(x, y, out);
    }
}
