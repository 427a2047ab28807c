// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem: keeps the shader colour and loads
// textures from the classpath (assets/<namespace>/<path>); a missing texture fails. Blending is
// always on in the stand-in's drawing.
package com.mojang.blaze3d.systems;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public static final float[] shaderColor = {1, 1, 1, 1};

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a; }
    public static void setShaderTexture(int unit, ResourceLocation texture) { loadTexture(texture); }

    public static BufferedImage loadTexture(ResourceLocation texture) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        try (InputStream in = RenderSystem.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("missing texture " + path);
            return ImageIO.read(in);
        } catch (IOException e) {
            throw new IllegalStateException("unreadable texture " + path, e);
        }
    }
}
