/*
 * Loads the mod, then checks what the host ends up with: the registered sound, entity type,
 * attributes and spawn egg, the FORGE-bus login handling, the renderer and the overlay. Rendering
 * tests spawn figures with different flags and compare the texture, light and pose. Overlay tests
 * apply the effect at a given amplifier and count the non-blank frames. JUnit makes a new instance
 * for each test, so each test gets its own Haunt.
 */
package DA.silent_echoes;

import static org.junit.jupiter.api.Assertions.*;

import DA.silent_echoes.client.JumpscareOverlay;
import java.awt.image.BufferedImage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.common.ForgeSpawnEggItem;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

/** Jobs 1, 20, 21 and 22: what the host gets from loading the mod through mods.toml. */
class ModLoadingTest {
    final Haunt haunt = new Haunt();
    final Minecraft client = Minecraft.m_91087_();

    @Test
    void modLoadsItsRegistriesSubscribersAndClientParts() {
        assertEquals("silent_echoes:sound_js", ModSounds.SOUND_JS.get().location().toString());
        // The entity type is 2.9 tall, and a spawned figure starts at its full 300 health.
        assertEquals(2.9F, ModEntities.SILENT_ENTITY.get().height);
        SilentEntity figure = haunt.spawn(null, 5, 64, 5);
        assertEquals(300.0F, figure.m_21233_());
        assertEquals(300.0F, figure.m_21223_());
        // The wake key can only be present if a handler reacted to the player logging in.
        assertTrue(haunt.data().m_128441_("silent_echoes_wake_at"), "ModEvents heard the login on the FORGE bus");
        assertNotNull(client.renderers.get(ModEntities.SILENT_ENTITY.get()));
        assertSame(JumpscareOverlay.HUD_JS, client.overlays.get("jumpscare"));
    }

    @Test
    void spawnEggMakesTheRegisteredFigure() {
        ForgeSpawnEggItem egg = (ForgeSpawnEggItem) ModItems.SILENT_ENTITY_SPAWN_EGG.get();
        assertSame(ModEntities.SILENT_ENTITY.get(), egg.getDefaultType());
        // Layer 0 of the egg is 0x1A1A1A and layer 1 is 0x8B0000.
        assertEquals(0x1A1A1A, egg.getColor(0));
        assertEquals(0x8B0000, egg.getColor(1));
    }

    /**
     * Compares the pose with a scale by width, height and width, followed by a Z rotation in
     * degrees, to within 1e-5.
     */
    static boolean posed(EntityRenderer<SilentEntity> r, float width, float height, float tiltDegrees) {
        return r.pose.equals(new Matrix4f().scale(width, height, width).rotateZ((float) Math.toRadians(tiltDegrees)), 1e-5F);
    }

    @Test
    void rendererPicksTextureScaleTiltAndLightByVariant() {
        // Given light 0, a plain figure comes out with 15728800, while the hunter keeps the
        // 15728880 passed to it.
        EntityRenderer<SilentEntity> plain = client.render(haunt.spawn(null, 3, 64, 3), 0);
        assertEquals("textures/entity/silent_entity.png", plain.texture.path());
        assertEquals(15728800, plain.packedLight);
        assertTrue(posed(plain, 0.95F, 1.15F, 3));

        EntityRenderer<SilentEntity> hunter = client.render(haunt.spawn("is_hunter", 3, 64, 3), 15728880);
        assertEquals("textures/entity/silent_entity_hunter.png", hunter.texture.path());
        assertEquals(15728880, hunter.packedLight);
        assertTrue(posed(hunter, 1.1F, 1.4F, 3));

        assertEquals("textures/entity/silent_entity_watcher.png", client.render(haunt.spawn("is_watcher", 3, 64, 3), 0).texture.path());
        assertEquals("textures/entity/silent_entity_watcher.png", client.render(haunt.spawn("is_sleep_watcher", 3, 64, 3), 0).texture.path());
        // The runner uses the plain texture and scale but has no tilt.
        EntityRenderer<SilentEntity> runner = client.render(haunt.spawn("is_runner", 3, 64, 3), 0);
        assertEquals("textures/entity/silent_entity.png", runner.texture.path());
        assertTrue(posed(runner, 0.95F, 1.15F, 0));
    }

    static boolean drawn(GuiGraphics g) {
        BufferedImage img = g.image;
        // Checks every fourth pixel in each direction for any alpha, and otherwise any text, so
        // faint sampled frames count as drawn.
        for (int y = 0; y < img.getHeight(); y += 4) for (int x = 0; x < img.getWidth(); x += 4) if (img.getRGB(x, y) >>> 24 != 0) return true;
        return !g.texts.isEmpty();
    }

    /** Visible frames of a scare of the given amplifier; then it must stop while the effect lasts. */
    int scareLength(int amplifier) {
        // A 200-tick effect at the given amplifier; the frame count below depends on the amplifier
        // alone.
        haunt.player.m_7292_(new MobEffectInstance(MobEffects.f_19590_, 200, amplifier, false, false, false));
        int frames = 0;
        while (drawn(client.frame(96, 64))) frames++;
        // After the first blank frame, 30 more must stay blank while the effect is still on, so a
        // scare plays once and does not restart.
        for (int i = 0; i < 30; i++) assertFalse(drawn(client.frame(96, 64)));
        // Removing the effect and rendering one frame lets the overlay see it gone before the next
        // scareLength call.
        haunt.player.m_21195_(MobEffects.f_19590_);
        client.frame(96, 64);
        return frames;
    }

    @Test
    void jumpscareOverlayPlaysOneVariantPerAmplifierAndStops() {
        // Starts by clearing the effect and rendering one frame, so a leftover state cannot mark
        // the check frame as drawn.
        haunt.player.m_21195_(MobEffects.f_19590_);
        client.frame(96, 64);
        assertFalse(drawn(client.frame(96, 64)), "nothing without the effect");
        // The last frames of each fade have alpha 0 and leave the screen clear.
        assertEquals(41, scareLength(0));
        assertEquals(53, scareLength(1));
        assertEquals(71, scareLength(2));
        assertEquals(63, scareLength(3));
        assertEquals(64, scareLength(4));
        assertEquals(64, scareLength(9), "levels above 4 play the fake death");
    }
}
