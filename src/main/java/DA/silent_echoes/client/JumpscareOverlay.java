/*
 * Plays short full-screen scare sequences on the HUD when the local player gains a particular mob
 * effect or when its amplifier changes. The HUD_JS callback keeps static state between calls. It
 * detects the start, picks a variant from the amplifier, counts calls in scareFrames and
 * dispatches to one sequence method per variant. Each sequence maps frame ranges to phases built
 * from drawFace, renderBrokenBlack and plain fills. A run plays to its variant's last frame even
 * if the effect ends partway through.
 */
package DA.silent_echoes.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class JumpscareOverlay {
    private static final ResourceLocation JUMPSCARE_FACE = new ResourceLocation("silent_echoes", "textures/jumpscare.png");
    
    /**
     * wasActive and lastAmplifier hold the effect state seen on the previous call and serve only
     * to detect a new start or a level change.
     */
    private static boolean wasActive = false;
    /**
     * visualRunning stays true until the variant's frame limit passes, independent of whether the
     * effect is still present.
     */
    private static boolean visualRunning = false;
    private static int scareFrames = 0;
    private static int scareVariant = 0;
    /**
     * The amplifier is -1 while the effect is absent, so the next application always counts as a
     * change.
     */
    private static int lastAmplifier = -1;
    
    /**
     * Frame counts here are calls to this callback, not game ticks.
     */
    public static final IGuiOverlay HUD_JS = (gui, guiGraphics, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        // Without a player no state changes, so a scene in progress simply pauses.
        if (mc.f_91074_ == null) return;

        MobEffectInstance effect = mc.f_91074_.m_21124_(MobEffects.f_19590_);
        boolean active = effect != null;
        int amplifier = active ? effect.m_19564_() : -1;

        // Start scare on first application OR when the amplifier level changes
        if (active && (!wasActive || amplifier != lastAmplifier)) {
            scareFrames = 0;
            // The amplifier is clamped to 0..4. Amplifier 0 gives variant 0, which falls through
            // to the immediate hit, and amplifier 7 gives variant 4, the fake death.
            scareVariant = Math.min(4, Math.max(0, amplifier));
            visualRunning = true;
        }
        wasActive = active;
        lastAmplifier = amplifier;

        if (!visualRunning) return;

        // The counter is incremented before drawing, so the first drawn frame is 1.
        scareFrames++;

        if (scareVariant == 1) {
            renderFakeCrash(guiGraphics, width, height, scareFrames);
            // Frame 55 is still drawn before the run stops, so this scene lasts 55 calls. The
            // other limits work the same way.
            if (scareFrames > 54) {
                scareFrames = 0;
                visualRunning = false;
            }
            return;
        }

        if (scareVariant == 2) {
            renderNightmareStrobe(guiGraphics, width, height, scareFrames);
            if (scareFrames > 72) {
                scareFrames = 0;
                visualRunning = false;
            }
            return;
        }

        if (scareVariant == 3) {
            renderWorldDesync(guiGraphics, width, height, scareFrames);
            if (scareFrames > 62) {
                scareFrames = 0;
                visualRunning = false;
            }
            return;
        }

        if (scareVariant == 4) {
            renderFakeDeath(guiGraphics, width, height, scareFrames);
            if (scareFrames > 65) {
                scareFrames = 0;
                visualRunning = false;
            }
            return;
        }
        
        // Timings: Face (1-8), Broken black (9-10), Tinted face (11-14), Fade-out (15-42)
        renderImmediateHit(guiGraphics, width, height, scareFrames);

        if (scareFrames > 42) {
            scareFrames = 0;
            visualRunning = false;
        }
    };

    private static void renderImmediateHit(GuiGraphics g, int width, int height, int frame) {
        if (frame <= 8) {
            // Sudden face flash before darkness.
            drawFace(g, width, height, 1.0f, 1.0f, 1.0f, 22, 18, 26);
        } else if (frame <= 10) {
            // Black cover with glitch slices.
            renderBrokenBlack(g, width, height, 0.55f);
        } else if (frame <= 14) {
            drawFace(g, width, height, 1.0f, 0.68f, 0.68f, 30, 22, 34);
        } else {
            // End fade-out.
            float alpha = Math.max(0f, 1f - ((frame - 14) / 28f));
            // At frame 28 alpha is 0.5, so the face is drawn at 0.26; by frame 42 it reaches 0.
            drawFace(g, width, height, 0.8f, 0.18f, 0.18f, 3, 3, 0, alpha * 0.52f);
        }
    }

    private static void renderFakeCrash(GuiGraphics g, int width, int height, int frame) {
        if (frame <= 17) {
            g.m_280509_(0, 0, width, height, 0xFF000000);
            if (frame > 8) {
                // Frames 9 to 17 add 5 to 9 white streaks, each 1 to 4 rows tall and shifted up to
                // 60 pixels sideways.
                int lines = 5 + (frame % 5);
                for (int i = 0; i < lines; i++) {
                    int y = (int) (Math.random() * Math.max(1, height));
                    int h = 1 + (int) (Math.random() * 4);
                    int x = (int) (Math.random() * 120 - 60);
                    g.m_280509_(x, y, width + x, Math.min(height, y + h), 0x55FFFFFF);
                }
            }
        } else if (frame <= 22) {
            drawFace(g, width, height, 1.0f, 1.0f, 1.0f, 35, 30, 45);
        } else if (frame <= 27) {
            renderBrokenBlack(g, width, height, 0.80f);
        } else if (frame <= 32) {
            drawFace(g, width, height, 1.0f, 0.45f, 0.45f, 48, 36, 60);
        } else {
            float alpha = Math.max(0f, 1f - ((frame - 32) / 22f));
            // A black veil whose alpha byte scales up to 90. At frame 43, alpha 0.5 gives 45 <<
            // 24.
            g.m_280509_(0, 0, width, height, ((int) (alpha * 90f)) << 24);
            drawFace(g, width, height, 0.65f, 0.06f, 0.06f, 5, 5, 0, alpha * 0.42f);
        }
    }

    private static void renderNightmareStrobe(GuiGraphics g, int width, int height, int frame) {
        if (frame <= 28) {
            // Seven-step beat: steps 0 and 4 are black, 2 is near-white, 3 is a dark red face, and
            // 1, 5 and 6 are a pale red face. Frames 1 to 28 run through four cycles.
            int beat = frame % 7;
            if (beat == 0 || beat == 4) {
                g.m_280509_(0, 0, width, height, 0xFF000000);
            } else if (beat == 2) {
                g.m_280509_(0, 0, width, height, 0xD8FFFFFF);
            } else {
                drawFace(g, width, height, 1.0f, beat == 3 ? 0.12f : 0.72f, beat == 3 ? 0.12f : 0.72f,
                        60, 45, 85);
            }
        } else if (frame <= 38) {
            renderBrokenBlack(g, width, height, 1.0f);
        } else if (frame <= 44) {
            drawFace(g, width, height, 1.0f, 0.10f, 0.10f, 70, 55, 95);
        } else if (frame <= 50) {
            g.m_280509_(0, 0, width, height, 0xFF000000);
        } else {
            float alpha = Math.max(0f, 1f - ((frame - 50) / 22f));
            drawFace(g, width, height, 0.55f, 0.00f, 0.00f, 8, 8, 10, alpha * 0.55f);
        }
    }

    private static void renderWorldDesync(GuiGraphics g, int width, int height, int frame) {
        Minecraft mc = Minecraft.m_91087_();
        if (frame <= 12) {
            // Fake world saving screen.
            g.m_280509_(0, 0, width, height, 0xFF000000);
            if (mc.f_91062_ != null) {
                // Colour -1 has all bits set, which is opaque white.
                g.m_280137_(mc.f_91062_, "Saving world...", width / 2, height / 2 - 4, -1);
            }
        } else if (frame <= 30) {
            // Glitched bands: translucent red and white slabs with a faint face flicker.
            int alpha = 150 + (frame % 3) * 25;
            g.m_280509_(0, 0, width, height, alpha << 24);
            int bands = 12;
            int bandH = Math.max(2, height / bands);
            for (int i = 0; i < bands; i++) {
                if (Math.random() < 0.55) {
                    int y = i * bandH;
                    int x = (int) (Math.random() * 180 - 90);
                    int c = Math.random() < 0.15 ? 0x99FF0000 : 0x66FFFFFF;
                    g.m_280509_(x, y, width + x, Math.min(height, y + 1 + (int) (Math.random() * bandH)), c);
                }
            }
            if (frame == 22 || frame == 27) {
                drawFace(g, width, height, 0.55f, 0.55f, 0.55f, 5, 3, 0, 0.22f);
            }
        } else if (frame <= 36) {
            drawFace(g, width, height, 0.90f, 0.08f, 0.08f, 80, 25, 100);
        } else {
            float alpha = Math.max(0f, 1f - ((frame - 36) / 26f));
            // Only the white slices fade from frame 37 to 62, because renderBrokenBlack always
            // lays down an opaque black base first.
            renderBrokenBlack(g, width, height, alpha);
        }
    }

    private static void renderFakeDeath(GuiGraphics g, int width, int height, int frame) {
        Minecraft mc = Minecraft.m_91087_();
        if (frame <= 22) {
            // A dark red veil with a translucent black layer over it.
            g.m_280509_(0, 0, width, height, 0xB8800000);
            g.m_280509_(0, 0, width, height, 0x66000000);
            if (mc.f_91062_ != null) {
                // The title is drawn at double size by scaling around a translated origin, which
                // is why it is placed at 0,0. The pop restores the pose before the score line.
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(width / 2f, height / 2f - 35f, 0);
                g.m_280168_().m_85841_(2f, 2f, 1f);
                g.m_280137_(mc.f_91062_, "You Died!", 0, 0, -1);
                g.m_280168_().m_85849_();
                g.m_280137_(mc.f_91062_, "Score: ???", width / 2, height / 2 + 2, -1);
            }
        } else if (frame <= 27) {
            g.m_280509_(0, 0, width, height, 0xFF000000);
        } else if (frame <= 36) {
            drawFace(g, width, height, 1.0f, 0.04f, 0.04f, 65, 45, 85);
        } else if (frame <= 43) {
            renderBrokenBlack(g, width, height, 1.0f);
        } else {
            float alpha = Math.max(0f, 1f - ((frame - 43) / 22f));
            drawFace(g, width, height, 0.55f, 0.0f, 0.0f, 10, 10, 20, alpha * 0.60f);
        }
    }

    private static void renderBrokenBlack(GuiGraphics g, int width, int height, float intensity) {
        g.m_280509_(0, 0, width, height, 0xFF000000);
        int slices = 20;
        int sliceHeight = Math.max(1, height / slices);
        // Intensity 0.55 gives alpha 60 and 1.0 gives 110. Each of the 20 slices shows with 42%
        // chance, shifted -70 to 69 pixels sideways.
        int alpha = Math.min(0xFF, (int) (110 * intensity));
        int argb = (alpha << 24) | 0x00FFFFFF;
        for (int i = 0; i < slices; i++) {
            if (Math.random() < 0.42) {
                int x = (int) (Math.random() * 140 - 70);
                int y0 = i * sliceHeight;
                g.m_280509_(x, y0, width + x, Math.min(height, y0 + sliceHeight), argb);
            }
        }
    }

    private static void drawFace(GuiGraphics g, int width, int height, float red, float green, float blue,
                                 int shakeX, int shakeY, int overscan) {
        // Fully opaque form of drawFace.
        drawFace(g, width, height, red, green, blue, shakeX, shakeY, overscan, 1.0f);
    }

    private static void drawFace(GuiGraphics g, int width, int height, float red, float green, float blue,
                                 int shakeX, int shakeY, int overscan, float alpha) {
        // The offset is random in [-shake, shake], then pulled back by the overscan, while the
        // size grows by twice the overscan. The image therefore covers the screen whenever the
        // shake does not exceed the overscan. For example, shakeX 22 with overscan 26 gives x from
        // -48 to -4 and a width of width+52.
        int x = (int) (Math.random() * (shakeX * 2 + 1)) - shakeX - overscan;
        int y = (int) (Math.random() * (shakeY * 2 + 1)) - shakeY - overscan;
        int w = width + overscan * 2;
        int h = height + overscan * 2;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Shader colour tints and fades the texture. It is global render state, so it is reset to
        // white after the draw to keep later HUD draws untinted.
        RenderSystem.setShaderColor(red, green, blue, alpha);
        RenderSystem.setShaderTexture(0, JUMPSCARE_FACE);
        // The texture size arguments equal the drawn size, so the whole image stretches over the
        // enlarged area.
        g.m_280163_(JUMPSCARE_FACE, x, y, 0, 0, w, h, w, h);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

}
