/*
 * Draws the warlord's animated model through the shared geo renderer, then draws effects for its
 * current skill, chosen by skill id and timed by the skill's elapsed age in ticks. render picks
 * one branch per skill and passes effect positions to small helpers: warning for charging ground
 * seals, impact for ground bursts, swing for blade trails from keyframe tables, and lane, geyser
 * and disc quads, all drawn through AbyssFx glow buffers. Effect positions are offsets from the
 * entity's interpolated position, and billboards face a camera vector taken in the same space.
 * Culling widens while a skill runs, and no effects are drawn once the entity is dead or dying.
 */
package org.hp.hp_end_expansion.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.hp.hp_end_expansion.client.render.HpGeoEntityRenderer;
import org.hp.hp_end_expansion.client.render.HpGeoModel;
import org.hp.hp_end_expansion.entity.tidelight.TidebreakerWarlordEntity;
import org.hp.hp_end_expansion.registry.ModEntities;

@EventBusSubscriber(modid = "hp_end_expansion", value = Dist.CLIENT)
public final class TidebreakerWarlordRenderer extends HpGeoEntityRenderer<TidebreakerWarlordEntity> {
    private static final Identifier GEO = id("entity/tidebreaker_warlord");
    private static final Identifier TEXTURE = id("textures/entity/tidebreaker_warlord.png");
    private static final Identifier ANIMATION = id("entity/tidebreaker_warlord");
    /**
     * Effect textures, each bound through AbyssFx.glow at the point of drawing.
     */
    private static final Identifier LANE = id("textures/entity/tidebreaker_warlord_fx_lane.png");
    private static final Identifier CRACK = id("textures/entity/tidebreaker_warlord_fx_crack.png");
    private static final Identifier SEAL = id("textures/entity/tidecrown_fx_seal.png");
    private static final Identifier FOAM = id("textures/entity/tidecrown_fx_foam.png");
    private static final Identifier WAVE = id("textures/entity/tide_wave.png");
    private static final Identifier IMPACT = id("textures/entity/tidebreaker_impact.png");
    private static final Identifier GUARD = id("textures/entity/tidebreaker_guard.png");
    private static final Identifier STREAK = id("textures/entity/tidebreaker_streak.png");
    private static final Identifier DISC = id("textures/entity/tidebreaker_arc.png");

    // Swing keyframes: {skill age, angle in degrees relative to the body yaw}.
    private static final float[][] SWEEP = {
            {8f, -76f}, {10f, -54f}, {11f, -12f}, {12f, 23f}, {13f, 36f}, {14f, 45f}
    };
    /**
     * Keyframe times must rise strictly within each table, because lookup divides by the gap
     * between neighbouring times.
     */
    private static final float[][] HOOK = {
            {16f, 40f}, {17f, 25f}, {18f, -4f}, {19f, -31f}, {20f, -43f}
    };
    /**
     * Angles are not wrapped, so the trail follows the full turn; at age 17 lookup gives 101 + 0.5
     * * (180 - 101) = 140.5 degrees.
     */
    private static final float[][] SPIN = {
            {12f, -90f}, {14f, -27f}, {16f, 101f}, {18f, 180f}, {20f, 277f}, {22f, 330f}
    };
    private static final float[][] COUNTER = {
            {21f, 40f}, {23f, 0f}, {25f, -35f}
    };

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("hp_end_expansion", path);
    }

    public TidebreakerWarlordRenderer(EntityRendererProvider.Context context) {
        super(context, new Model());
        shadowRadius = 1.2F;
    }

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // Registers the constructor reference, which the game calls with a renderer context when
        // it builds entity renderers.
        event.registerEntityRenderer(ModEntities.TIDEBREAKER_WARLORD.get(), TidebreakerWarlordRenderer::new);
    }

    @Override
    protected float getDeathMaxRotation(TidebreakerWarlordEntity entity) {
        // Zero removes the sideways death fall, so the model stays upright while dying.
        return 0f;
    }

    @Override
    public boolean shouldRender(TidebreakerWarlordEntity entity, Frustum frustum,
                                double cameraX, double cameraY, double cameraZ) {
        // Skill effects reach far past the body, so cull with a larger box while a skill is active.
        double box = entity.skill() == TidebreakerWarlordEntity.NONE ? 2.0 : 14.0;
        // Both the entity's own distance check and the frustum test must pass; the bounding box
        // grows by 2 blocks on each side when idle and by 14 during a skill.
        return entity.shouldRender(cameraX, cameraY, cameraZ)
                && frustum.isVisible(entity.getBoundingBox().inflate(box));
    }

    @Override
    public void render(TidebreakerWarlordEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The model is drawn first, and every effect below is layered over it.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        if (entity.isDeadOrDying()) {
            return;
        }

        Vec3 origin = entity.getPosition(partialTick);
        // Camera position relative to the entity origin, in the same space as the effect
        // positions, so cam.subtract(p) points from an effect toward the viewer.
        Vec3 cam = entityRenderDispatcher.camera.position().subtract(origin);
        float age = entity.skillAge(partialTick);
        float bodyYaw = entity.aimYaw();
        PoseStack.Pose pose = poseStack.last();
        int skill = entity.skill();

        // Lifted 0.06 above the feet so ground decals sit just over the floor.
        Vec3 ground = new Vec3(0.0, 0.06, 0.0);
        Vec3 hammer = entity.hammerPoint(ground);

        // Combo timeline: sweep trail from age 9 to 16, hook trail from 16 to 23, smash warning
        // charging over ages 22 to 32 (age 27 gives 0.5), then the impact with its own clock
        // starting at age 32.
        if (skill == TidebreakerWarlordEntity.COMBO) {
            if (age >= 9f && age <= 16f) {
                // The window fades the trail in and out; at age 10 it gives (10 - 9) / 2 = 0.5,
                // from 11 to 13 it gives 1, and at 14.5 it gives (16 - 14.5) / 3 = 0.5.
                swing(pose, bufferSource, bodyYaw, SWEEP, age, 3f, 1.3, 3.0, 1.0,
                        window(age, 9f, 11f, 13f, 16f));
            }
            if (age >= 16f && age <= 23f) {
                swing(pose, bufferSource, bodyYaw, HOOK, age, 2.5f, 1.1, 2.7, 1.1,
                        window(age, 16f, 17f, 20f, 23f));
            }
            if (age >= 22f && age < 32f) {
                warning(pose, bufferSource, hammer, TidebreakerWarlordEntity.SMASH_RADIUS, (age - 22f) / 10f);
            }
            if (age >= 32f) {
                impact(pose, bufferSource, hammer, cam, age - 32f, TidebreakerWarlordEntity.SMASH_RADIUS);
            }
        } else if (skill == TidebreakerWarlordEntity.SLAM) {
            // The seal charges over 18 ticks and the impact begins at age 22, as the charge
            // reaches full.
            if (age >= 4f && age < 22f) {
                warning(pose, bufferSource, hammer, TidebreakerWarlordEntity.SLAM_RADIUS, (age - 4f) / 18f);
            }
            if (age >= 22f) {
                impact(pose, bufferSource, hammer, cam, age - 22f, TidebreakerWarlordEntity.SLAM_RADIUS);
            }
            if (age >= 22f && age <= 36f) {
                double radius = TidebreakerWarlordEntity.waveRadius(age);
                // Fade stays at 1 until age 32 and reaches 0 at 36; age 34 gives 0.5.
                float fade = Mth.clamp((36f - age) / 4f, 0f, 1f);
                // Vertical segments scale with the wave size, at least 4; a radius of 5 gives
                // round(10) = 10.
                AbyssFx.wallRing(pose, AbyssFx.glow(bufferSource, WAVE), hammer, radius, 0.70,
                        0.15, 48, Math.max(4, Math.round(radius * 2.0)), fade);
                // A flat band 0.8 wide trails just inside the wave wall, with its inner edge held
                // at zero or more.
                AbyssFx.flatRing(pose, AbyssFx.glow(bufferSource, AbyssFx.RING),
                        hammer.add(0.0, 0.02, 0.0), Math.max(0.0, radius - 0.8), radius,
                        48, 8f, age * 0.05f, fade * 0.8f);
            }
        } else if (skill == TidebreakerWarlordEntity.SPIN) {
            if (age >= 2f && age < 14f) {
                // Centred on the feet rather than the hammer point, since the spin strikes all
                // around the body.
                warning(pose, bufferSource, ground, TidebreakerWarlordEntity.SPIN_RADIUS, (age - 2f) / 12f);
            }
            if (age >= 13f && age <= 22f) {
                swing(pose, bufferSource, bodyYaw, SPIN, age, 2.5f, 1.5, 3.4, 1.2,
                        window(age, 13f, 14f, 20f, 22f));
            }
        } else if (skill == TidebreakerWarlordEntity.RAM) {
            if (age >= 2f && age < 24f) {
                // Product of a 10-tick ramp up from age 2 and a 6-tick ramp down to age 24; age 7
                // gives 0.5 * 1 = 0.5 and age 21 gives 1 * 0.5 = 0.5.
                float k = Mth.clamp((age - 2f) / 10f, 0f, 1f) * Mth.clamp((24f - age) / 6f, 0f, 1f);
                lane(pose, bufferSource, entity, k, age);
            }
            if (age >= 18f && age <= 34f) {
                Vec3 centre = entity.forward().scale(1.4).add(0.0, 1.3, 0.0);
                disc(pose, bufferSource, DISC, centre, entity.forward(), 1.3, 0.6f);
                Vec3 right = entity.right().scale(0.9);
                // Side takes -1 and then 1, giving one streak on each flank, 0.6 below the disc,
                // pointing backwards from the facing.
                for (int side = -1; side <= 1; side += 2) {
                    Vec3 start = centre.add(right.scale(side)).add(0.0, -0.6, 0.0);
                    AbyssFx.ribbon(pose, AbyssFx.glow(bufferSource, STREAK), start,
                            entity.forward().scale(-1.0), cam.subtract(start), 3.2, 0.25, 0f, 1f, 0.6f);
                }
            }
        } else if (skill == TidebreakerWarlordEntity.STAGGER) {
            // Flash lasts 8 ticks, growing 0.12 per tick while its alpha falls linearly to zero.
            if (age < 8f) {
                Vec3 centre = entity.forward().scale(1.3).add(0.0, 1.6, 0.0);
                AbyssFx.billboard(pose, AbyssFx.glow(bufferSource, IMPACT), centre,
                        cam.subtract(centre), 0.9 + age * 0.12, age * 0.05, 1f - age / 8f);
            }
            // Three foam motes 120 degrees apart circle above the head at radius 0.6, turning 0.25
            // rad per tick, and fade over the last 6 ticks before the skill's length from LENGTH.
            for (int i = 0; i < 3; i++) {
                double angle = age * 0.25 + i * Math.PI * 2.0 / 3.0;
                Vec3 foam = new Vec3(Math.cos(angle) * 0.6, 3.2, Math.sin(angle) * 0.6);
                AbyssFx.billboard(pose, AbyssFx.glow(bufferSource, FOAM), foam, cam.subtract(foam),
                        0.22, angle, 0.7f * Mth.clamp((TidebreakerWarlordEntity.LENGTH[skill] - age) / 6f, 0f, 1f));
            }
        } else if (skill == TidebreakerWarlordEntity.GUARD) {
            if (age >= 5f && age < 22f) {
                // Hit is 1 right after the guard is struck and falls to 0 six ticks later; it
                // enlarges the disc by up to 0.15 and lifts alpha, so at full rise and full hit
                // alpha is 0.95.
                float hit = Mth.clamp(1.0f - entity.guardHitAge(partialTick) / 6f, 0f, 1f);
                float rise = Mth.clamp((age - 5f) / 3f, 0f, 1f);
                disc(pose, bufferSource, GUARD, entity.forward().scale(1.7).add(0.0, 1.9, 0.0),
                        entity.forward(), 1.2 + hit * 0.15, rise * (0.45f + 0.5f * hit));
            }
            if (age >= 21f && age <= 27f) {
                swing(pose, bufferSource, bodyYaw, COUNTER, age, 2.0f, 1.2, 3.4, 1.6,
                        window(age, 21f, 22f, 24f, 27f));
            }
        } else if (skill == TidebreakerWarlordEntity.ROAR) {
            // Roar effects start 12 ticks into the skill; the ring radius grows from 1 to 6 over 8
            // ticks (t = 4 gives 3.5), then fade runs from t = 8 to t = 14.
            float t = age - 12f;
            if (t >= 0f && t < 14f) {
                double radius = 1.0 + 5.0 * Math.min(1f, t / 8f);
                float fade = Mth.clamp((14f - t) / 6f, 0f, 1f);
                AbyssFx.flatRing(pose, AbyssFx.glow(bufferSource, AbyssFx.RING), ground,
                        Math.max(0.0, radius - 1.4), radius, 48, 8f, t * 0.04f, fade);
                AbyssFx.wallRing(pose, AbyssFx.glow(bufferSource, WAVE), ground, radius, 1.0, 0.3,
                        48, 12, fade * 0.7f);
                Vec3 mouth = entity.forward().scale(1.3).add(0.0, 2.9, 0.0);
                // The axial ring travels forward from the mouth 0.25 per tick while it widens.
                AbyssFx.axialRing(pose, AbyssFx.glow(bufferSource, AbyssFx.RING),
                        mouth.add(entity.forward().scale(t * 0.25)), entity.forward(), 0.3 + t * 0.12,
                        0.8 + t * 0.18, 24, fade);
            }
        } else if (skill == TidebreakerWarlordEntity.SURGE) {
            if (age >= 16f) {
                impact(pose, bufferSource, hammer, cam, age - 16f, 1.6);
            }
            for (int i = 0; i < TidebreakerWarlordEntity.SURGE_COUNT; i++) {
                int erupt = entity.geyserErupt(i);
                for (int line = 0; line < TidebreakerWarlordEntity.SURGE_LINES; line++) {
                    // Geyser positions come in world space, so the origin is subtracted to get the
                    // same offsets the other effects use.
                    Vec3 column = entity.geyser(origin, line, i).subtract(origin).add(0.0, 0.06, 0.0);
                    // Each geyser's seal charges from age 8 to its own eruption age; when the
                    // eruption age is 8 or less, this condition never holds, so the division below
                    // is never reached with a zero gap.
                    if (age >= 8f && age < erupt) {
                        warning(pose, bufferSource, column, TidebreakerWarlordEntity.GEYSER_RADIUS,
                                (age - 8f) / (erupt - 8f));
                    }
                    float t = age - erupt;
                    // The column is drawn for the 12 ticks after its eruption.
                    if (t >= 0f && t < 12f) {
                        geyser(pose, bufferSource, column, cam, t);
                    }
                }
            }
        }
    }

    // A flat seal that brightens as the strike window charges.
    private static void warning(PoseStack.Pose pose, MultiBufferSource buffers, Vec3 centre,
                                double reach, float charge) {
        // Charge is clamped, so the last two decal arguments run from 0 and 0.25 when uncharged up
        // to 0.60 and 0.80 when full.
        float k = Mth.clamp(charge, 0f, 1f);
        AbyssFx.decal(pose, AbyssFx.glow(buffers, SEAL), centre, reach / 0.88,
                k * 0.60, 0.25f + 0.55f * k);
    }

    // Ground burst: a fading crack decal, a flash, an expanding shock ring and a spray of foam.
    private static void impact(PoseStack.Pose pose, MultiBufferSource buffers, Vec3 centre,
                               Vec3 cam, float t, double reach) {
        // The crack stays fully visible until t = 10 and is gone by t = 18; t = 14 gives 0.5.
        float crack = Mth.clamp((18f - t) / 8f, 0f, 1f);
        if (crack > 0f) {
            AbyssFx.decal(pose, AbyssFx.glow(buffers, CRACK), centre.add(0.0, 0.01, 0.0),
                    reach * 1.3, 0.40, crack);
        }
        // The flash, shock ring and foam exist only for the first 7 ticks and fade together.
        if (t < 7f) {
            float fade = 1f - t / 7f;
            Vec3 rise = centre.add(0.0, 0.6, 0.0);
            AbyssFx.billboard(pose, AbyssFx.glow(buffers, IMPACT), rise, cam.subtract(rise),
                    reach * (0.5 + 0.08 * t), t * 0.04, fade);
            AbyssFx.flatRing(pose, AbyssFx.glow(buffers, AbyssFx.RING), centre.add(0.0, 0.03, 0.0),
                    reach * (0.3 + 0.12 * t), reach * (0.8 + 0.15 * t), 32, 6f, t * 0.06f, fade);
            for (int i = 0; i < 6; i++) {
                // Six foam motes at 60-degree steps, offset by 0.3 rad, fly outward at 0.15 *
                // reach per tick on an arc; at t = 4 they are 0.82 up and 0.6 * reach out.
                double a = i * Math.PI / 3.0 + 0.3;
                Vec3 foam = centre.add(Math.cos(a) * reach * 0.15 * t,
                        0.3 + t * 0.25 - t * t * 0.03, Math.sin(a) * reach * 0.15 * t);
                AbyssFx.billboard(pose, AbyssFx.glow(buffers, FOAM), foam, cam.subtract(foam),
                        0.25, a, fade);
            }
        }
    }

    // Draws the blade trail between the current swing angle and the angle `trail` ticks earlier.
    private static void swing(PoseStack.Pose pose, MultiBufferSource buffers, float bodyYaw,
                              float[][] keys, float t, float trail, double inner, double outer,
                              double height, float alpha) {
        // The window returns zero at its edges, so nothing is drawn there.
        if (alpha <= 0f) {
            return;
        }
        // Lead is the blade angle now and held is the angle trail ticks earlier; lookup clamps
        // both to the ends of the table, so the arc shrinks as the swing settles.
        double lead = toArc(bodyYaw, lookup(keys, t));
        double held = toArc(bodyYaw, lookup(keys, t - trail));
        // Differences under 0.05 rad are skipped.
        if (Math.abs(lead - held) < 0.05) {
            // The blade has barely moved; nothing worth drawing.
            return;
        }
        // The blade is drawn from the lead angle back over the span covered during the trail.
        AbyssFx.arcBlade(pose, AbyssFx.glow(buffers, AbyssFx.ARC), new Vec3(0.0, height, 0.0),
                lead, lead - held, inner, outer, 0.05, 16, alpha);
    }

    private static double toArc(float bodyYaw, float relative) {
        // Turns a body-relative angle in degrees into radians as 90 + yaw - relative; yaw 0 with
        // relative 45 gives 45 degrees, about 0.785 rad.
        return Math.toRadians(90.0f + bodyYaw - relative);
    }

    /**
     * Before the first key it holds the first angle, after the last key it holds the last angle,
     * and between keys it interpolates linearly; SWEEP at 10.5 gives -54 + 0.5 * 42 = -33.
     */
    private static float lookup(float[][] keys, float t) {
        if (t <= keys[0][0]) {
            return keys[0][1];
        }
        for (int i = 1; i < keys.length; i++) {
            if (t <= keys[i][0]) {
                float frac = (t - keys[i - 1][0]) / (keys[i][0] - keys[i - 1][0]);
                return Mth.lerp(frac, keys[i - 1][1], keys[i][1]);
            }
        }
        return keys[keys.length - 1][1];
    }

    /**
     * Trapezoid envelope: a ramp from in to full, 1 until hold, a ramp down to out, and 0 outside
     * that range.
     */
    private static float window(float t, float in, float full, float hold, float out) {
        if (t < full) {
            return Mth.clamp((t - in) / (full - in), 0f, 1f);
        }
        if (t <= hold) {
            return 1f;
        }
        return Mth.clamp((out - t) / (out - hold), 0f, 1f);
    }

    private static void lane(PoseStack.Pose pose, MultiBufferSource buffers,
                             TidebreakerWarlordEntity entity, float alpha, float t) {
        Vec3 forward = entity.forward();
        Vec3 side = entity.right();
        // The lane runs from 0.8 ahead of the body to RAM_LENGTH ahead, one right() vector wide on
        // each side.
        Vec3 origin = forward.scale(0.8).add(0.0, 0.06, 0.0);
        Vec3 tip = forward.scale(TidebreakerWarlordEntity.RAM_LENGTH).add(0.0, 0.06, 0.0);
        float repeat = 5.25f;
        // The V coordinates scroll with time and span 5.25 units, so the texture repeats 5.25
        // times along the lane and moves toward one end.
        float scroll = t * 0.12f;
        AbyssFx.quad(pose, AbyssFx.glow(buffers, LANE), tip.subtract(side), tip.add(side),
                origin.add(side), origin.subtract(side), 0f, scroll, 1f, scroll + repeat, alpha);
    }

    private static void geyser(PoseStack.Pose pose, MultiBufferSource buffers, Vec3 foot,
                               Vec3 cam, float t) {
        // The column rises over 3 ticks and fades between t = 7 and t = 12; the inner wall reaches
        // 2.6 high and the outer wall reaches 45% of that.
        float rise = Math.min(1f, t / 3f);
        float fade = Mth.clamp((12f - t) / 5f, 0f, 1f);
        double height = 2.6 * rise;
        AbyssFx.wallRing(pose, AbyssFx.glow(buffers, WAVE), foot, 0.55, height, 0.10, 16, 3, fade);
        AbyssFx.wallRing(pose, AbyssFx.glow(buffers, WAVE), foot, 0.90, height * 0.45, 0.35, 16, 4,
                fade * 0.7f);
        Vec3 top = foot.add(0.0, height, 0.0);
        AbyssFx.billboard(pose, AbyssFx.glow(buffers, FOAM), top, cam.subtract(top),
                0.60 + 0.20 * rise, t * 0.2, fade);
    }

    private static void disc(PoseStack.Pose pose, MultiBufferSource buffers, Identifier texture,
                             Vec3 centre, Vec3 normal, double radius, float alpha) {
        // Builds two axes at right angles to the normal, from crossings with world up, each scaled
        // to the radius, so the quad faces along the normal.
        Vec3 right = normal.cross(new Vec3(0.0, 1.0, 0.0)).normalize().scale(radius);
        Vec3 up = right.normalize().cross(normal).normalize().scale(radius);
        AbyssFx.quad(pose, AbyssFx.glow(buffers, texture), centre.subtract(right).subtract(up),
                centre.add(right).subtract(up), centre.add(right).add(up),
                centre.subtract(right).add(up), 0f, 0f, 1f, 1f, alpha);
    }

    /**
     * Returns the same geometry, texture and animation for every warlord, whatever its state.
     */
    private static final class Model extends HpGeoModel<TidebreakerWarlordEntity> {
        @Override
        public Identifier getModelResource(TidebreakerWarlordEntity animatable) {
            return GEO;
        }

        @Override
        public Identifier getTextureResource(TidebreakerWarlordEntity animatable) {
            return TEXTURE;
        }

        @Override
        public Identifier getAnimationResource(TidebreakerWarlordEntity animatable) {
            return ANIMATION;
        }
    }
}
