/*
 * Draws the Silent Entity with a humanoid model, picking one of three textures from boolean flags
 * in the entity's persistent data and reshaping the body on each render. The texture lookup and
 * the render override read the same flags separately, so changing a flag alters both look and
 * proportions on the next frame. Rendering scales and tilts the pose inside a matching push and
 * pop, raises the light to a floor, then hands off to the humanoid renderer.
 */
package DA.silent_echoes;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders the Silent Entity as a stretched, thin humanoid.
 * Default: humanoid model with the default texture.
 * Variants: Hunter (hunter texture, larger scale), Watcher and Sleep Watcher (watcher texture).
 *
 * Uses standard HumanoidMobRenderer with a raised minimum light value.
 */
public class SilentEntityRenderer extends HumanoidMobRenderer<SilentEntity, HumanoidModel<SilentEntity>> {

    private static final ResourceLocation DEFAULT_TEXTURE =
            new ResourceLocation("silent_echoes", "textures/entity/silent_entity.png");
    private static final ResourceLocation HUNTER_TEXTURE =
            new ResourceLocation("silent_echoes", "textures/entity/silent_entity_hunter.png");
    private static final ResourceLocation WATCHER_TEXTURE =
            new ResourceLocation("silent_echoes", "textures/entity/silent_entity_watcher.png");

    public SilentEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.0f);
    }

    @Override
    public ResourceLocation m_5478_(SilentEntity entity) {
        // is_hunter is checked first, so an entity flagged as both hunter and watcher gets the
        // hunter texture.
        if (entity.getPersistentData().m_128471_("is_hunter")) {
            return HUNTER_TEXTURE;
        } else if (entity.getPersistentData().m_128471_("is_watcher")
                || entity.getPersistentData().m_128471_("is_sleep_watcher")) {
            return WATCHER_TEXTURE;
        }
        return DEFAULT_TEXTURE;
    }

    @Override
    public void m_7392_(SilentEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                              MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        float heightScale = 1.15f;
        float widthScale = 0.95f;
        if (entity.getPersistentData().m_128471_("is_hunter")) {
            heightScale = 1.4f;
            widthScale = 1.1f;
        }
        if (entity.getPersistentData().m_128471_("is_cave_ghost")) {
            // The flicker swings between -0.1 and 0.1 as f_19797_ advances, so a hunter cave ghost
            // ranges from 1.3 to 1.5 in height and from 1.05 to 1.15 in width.
            float flicker = (float) (Math.sin(entity.f_19797_ * 2.0) * 0.1);
            heightScale += flicker;
            widthScale += flicker * 0.5f;
        }
        poseStack.m_85841_(widthScale, heightScale, widthScale);
        if (!entity.getPersistentData().m_128471_("is_runner")) {
            // Every entity not flagged is_runner gets a fixed 3.0 rotation about Axis.f_252403_,
            // applied after the scale.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(3.0f));
        }
        // Always render at least at a minimum brightness
        // so the entity stays visible at low light levels
        int minLight = 15728800; // packed: block=10, sky=15
        // Math.max compares the whole packed ints, and the sky part dominates. Sky 15 with block
        // 15 (15728880) passes through unchanged, but sky 14 with block 15 (14680304) is replaced
        // by the floor.
        int finalLight = Math.max(packedLight, minLight);
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, finalLight);
        // Popping the pose pushed at the start keeps the scale and tilt from carrying into other
        // renders.
        poseStack.m_85849_();
    }

    protected float getShadowRadius(SilentEntity entity) {
        // No shadow, matching the zero shadow size passed to the superclass constructor.
        return 0.0f;
    }
}
