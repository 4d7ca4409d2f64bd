/*
 * Renders frames of a level holding a spawned warlord, then inspects which render-type buffers
 * were filled, to check its visual effects and its culling box. frame ends the pending batch and
 * renders from a fixed camera at (0.5, 3, -8), through a frustum whose projection the caller
 * picks. It returns the buffer source's map of render types to buffers. quads looks up one
 * additive effect texture's buffer and counts quads in it. Field initialisers run in order, so
 * each test gets its own world and warlord, and the constructor adds the warlord to the level.
 */
package org.hp.hp_end_expansion.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.hp.hp_end_expansion.TestWorld;
import org.hp.hp_end_expansion.client.render.HpVfxRenderTypes;
import org.hp.hp_end_expansion.entity.tidelight.TidebreakerWarlordEntity;
import org.hp.hp_end_expansion.registry.ModEntities;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class TidebreakerWarlordRendererTest {
    /**
     * An orthographic box 200 blocks across on every axis around the origin, so the frustum
     * contains the whole test world.
     */
    private static final Matrix4f EVERYWHERE = new Matrix4f().setOrtho(-100, 100, -100, 100, -100, 100);
    private final TestWorld world = new TestWorld();
    private final MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
    private final TidebreakerWarlordEntity warlord = ModEntities.TIDEBREAKER_WARLORD.get().create(world.level, EntitySpawnReason.COMMAND);

    TidebreakerWarlordRendererTest() {
        warlord.snapTo(0.5, 1.0, 0.0);
        world.level.addFreshEntity(warlord);
    }

    private static Identifier texture(String name) {
        return Identifier.fromNamespaceAndPath("hp_end_expansion", "textures/entity/" + name + ".png");
    }

    private Map<RenderType, BufferBuilder> frame(Matrix4f projection) {
        // Ending the batch first keeps buffers from the previous frame out of the map this frame
        // returns.
        buffers.endBatch();
        Camera camera = new Camera();
        camera.setPosition(new Vec3(0.5, 3.0, -8.0));
        // Uses an identity view matrix, so only the projection decides what lies inside the
        // frustum.
        Minecraft.getInstance().levelRenderer.renderLevel(camera, new Frustum(new Matrix4f(), projection), 0.0F);
        return buffers.buffers();
    }

    private static Matrix4f beside(float x) {
        // The x range starts at the given offset and runs to 40, with 20 units of height and 200
        // of depth.
        return new Matrix4f().setOrtho(x, 40.0F, -10.0F, 10.0F, -100.0F, 100.0F);
    }

    private int quads(String texture) {
        BufferBuilder buffer = buffers.buffers().get(HpVfxRenderTypes.additive(texture(texture)));
        // Each quad has four vertices. A render type that drew nothing has no buffer and counts as
        // zero.
        return buffer == null ? 0 : buffer.vertices().size() / 4;
    }

    @Test
    void slamImpactDrawsCrackFlashRingAndFoamAtTheHammer() {
        assertEquals(1, frame(EVERYWHERE).size(), "idle, only the model");
        assertTrue(buffers.buffers().containsKey(RenderTypes.entityCutoutNoCull(texture("tidebreaker_warlord"))));

        world.level.setBlockAndUpdate(new BlockPos(0, 1, 1), Blocks.STONE.defaultBlockState());
        world.player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(200.0);
        world.player.setHealth(200.0F);
        world.player.snapTo(0.5, 1.0, 4.6);
        // Ticks one at a time, at most 200 ticks, until the warlord is in SLAM with a skill age of
        // exactly 22 at partial tick 0. The next assertion requires SLAM_IMPACT to equal that age,
        // so the frame is drawn on the impact tick.
        for (int ticks = 0; ticks < 200 && !(warlord.skill() == TidebreakerWarlordEntity.SLAM && warlord.skillAge(0.0F) == 22.0F); ticks++) {
            world.tick(1);
        }
        assertEquals(TidebreakerWarlordEntity.SLAM_IMPACT, warlord.skillAge(0.0F));
        frame(EVERYWHERE);
        assertEquals(1, quads("tidebreaker_warlord_fx_crack"));
        assertEquals(1, quads("tidebreaker_impact"));
        assertEquals(6, quads("tidecrown_fx_foam"));
        // The ring texture is shared, giving 32 quads for the shock ring plus 48 for the wave's
        // foot, 80 in total.
        assertEquals(32 + 48, quads("abyss_fx_ring"), "the shock ring and the wave's foot");
        assertEquals(48, quads("tide_wave"));
        // The first vertex of the crack quad, in camera-relative coordinates.
        BufferBuilder.Vertex corner = buffers.buffers().get(HpVfxRenderTypes.additive(texture("tidebreaker_warlord_fx_crack"))).vertices().getFirst();
        // The crack's half-width is 2.4 scaled by 1.3, which is 3.12. A corner of the square
        // therefore lies 3.12 × √2 ≈ 4.41 from its centre.
        double reach = 2.4 * 1.3;
        // The expected centre is the hammer point raised 0.07, minus the camera position, because
        // vertices are written relative to the camera.
        Vec3 centre = warlord.hammerPoint(warlord.position()).add(0.0, 0.07, 0.0).subtract(new Vec3(0.5, 3.0, -8.0));
        assertEquals(reach * Math.sqrt(2.0), new Vec3(corner.x, corner.y, corner.z).distanceTo(centre), 1.0E-3, "the crack lies around the hammer");
        assertEquals(centre.y, corner.y, 1.0E-3, "flat on the ground");

        // The frame is drawn right after the killing blow, with no tick in between, and it already
        // drops every effect buffer.
        warlord.hurtServer(world.level, world.level.damageSources().genericKill(), 1000.0F);
        assertEquals(1, frame(EVERYWHERE).size(), "dead, no effects");
    }

    @Test
    void cullsWithTheLargerBoxWhileASkillRuns() {
        // Views of the slice of the world from `x` blocks right of the warlord's side outwards.
        assertFalse(frame(beside(2.5F)).isEmpty(), "idle, the box reaches 2 blocks out");
        // A view that starts 4 blocks out misses the idle box, so nothing at all is drawn.
        assertTrue(frame(beside(4.0F)).isEmpty());
        // Setting health to 80 and ticking twice starts ROAR, which counts as a running skill for
        // the enlarged culling box.
        warlord.setHealth(80.0F);
        world.tick(2);
        assertEquals(TidebreakerWarlordEntity.ROAR, warlord.skill());
        assertFalse(frame(beside(4.0F)).isEmpty(), "during a skill, 14 blocks out");
        // 16 blocks out lies beyond even the enlarged box.
        assertTrue(frame(beside(16.0F)).isEmpty());
    }
}
