/*
 * Builds additive, full-bright effect geometry out of textured quads. Each public shape works out
 * its corner positions and UVs, then sends them through the private quad and vertex methods, which
 * emit four white vertices with the given alpha, no overlay and one face normal. Callers get a
 * buffer from glow first and pass it, with the current pose, to the shape methods. flatRing and
 * axialRing share one segmented ring builder, while wallRing and arcBlade lay out their own
 * segments.
 */
package org.hp.hp_end_expansion.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

import org.hp.hp_end_expansion.client.render.HpVfxRenderTypes;

// Additive effect geometry for the abyss and tide bosses. Positions are in the caller's pose space; every
// shape is built from textured quads, drawn full-bright through HpVfxRenderTypes.additive.
public final class AbyssFx {
    /**
     * Texture locations in the mod namespace that callers can pass to glow.
     */
    public static final Identifier RING = Identifier.fromNamespaceAndPath("hp_end_expansion", "textures/entity/abyss_fx_ring.png");
    public static final Identifier ARC = Identifier.fromNamespaceAndPath("hp_end_expansion", "textures/entity/abyss_fx_arc.png");
    /**
     * World vertical, used as the reference axis when building a basis for billboards and axial
     * rings.
     */
    private static final Vec3 UP = new Vec3(0.0, 1.0, 0.0);

    private AbyssFx() {
    }

    /**
     * Each call asks the buffer source for the additive render type of this one texture, so quads
     * drawn with different textures go to different buffers.
     */
    public static VertexConsumer glow(final MultiBufferSource buffers, final Identifier texture) {
        return buffers.getBuffer(HpVfxRenderTypes.additive(texture));
    }

    // One quad a-b-c-d; a takes (u0, v0), b (u1, v0), c (u1, v1), d (u0, v1).
    public static void quad(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 a, final Vec3 b, final Vec3 c, final Vec3 d,
                            final float u0, final float v0, final float u1, final float v1, final float alpha) {
        // Both edges get the same alpha, so the quad is evenly translucent.
        quad(pose, buffer, a, b, c, d, u0, v0, u1, v1, alpha, alpha);
    }

    // A flat square on the ground, turned by `rotation` radians about the vertical.
    public static void decal(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 centre, final double halfSize,
                             final double rotation, final float alpha) {
        // x and z are perpendicular horizontal half-axes. At rotation 0 they are +X and +Z scaled
        // by halfSize, so halfSize 2 gives a 4 by 4 square.
        final Vec3 x = new Vec3(Math.cos(rotation), 0.0, Math.sin(rotation)).scale(halfSize);
        final Vec3 z = new Vec3(-Math.sin(rotation), 0.0, Math.cos(rotation)).scale(halfSize);
        // Corners run centre-x-z, +x-z, +x+z, -x+z, so the full 0..1 UV square maps straight onto
        // the turned square.
        quad(pose, buffer, centre.subtract(x).subtract(z), centre.add(x).subtract(z), centre.add(x).add(z), centre.subtract(x).add(z),
                0f, 0f, 1f, 1f, alpha);
    }

    // A square facing along `toCamera`, rolled by `rotation` radians.
    public static void billboard(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 centre, final Vec3 toCamera,
                                 final double halfSize, final double rotation, final float alpha) {
        final Vec3 facing = toCamera.normalize();
        // right is horizontal and across the view direction. When the camera is straight above or
        // below, UP x facing has almost no length, so the check swaps in +X, which is still
        // perpendicular to a vertical facing.
        Vec3 right = UP.cross(facing).normalize();
        if (right.lengthSqr() < 1.0E-6) {
            right = new Vec3(1.0, 0.0, 0.0);
        }
        // up completes the basis; right and facing are unit length and perpendicular, so up is
        // unit length too.
        final Vec3 up = facing.cross(right);
        // x and y are right and up turned by rotation within the billboard plane. At rotation π/2,
        // x points along up and y along -right.
        final Vec3 x = right.scale(Math.cos(rotation)).add(up.scale(Math.sin(rotation))).scale(halfSize);
        final Vec3 y = up.scale(Math.cos(rotation)).subtract(right.scale(Math.sin(rotation))).scale(halfSize);
        quad(pose, buffer, centre.subtract(x).subtract(y), centre.add(x).subtract(y), centre.add(x).add(y), centre.subtract(x).add(y),
                0f, 0f, 1f, 1f, alpha);
    }

    // A strip `length` long from `start` along `direction`, turned to face the camera; u runs uStart..uEnd along it.
    public static void ribbon(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 start, final Vec3 direction,
                              final Vec3 toCamera, final double length, final double width, final float uStart, final float uEnd,
                              final float alpha) {
        final Vec3 along = direction.normalize();
        final Vec3 side = along.cross(toCamera).normalize().scale(width / 2.0);
        final Vec3 end = start.add(along.scale(length));
        // u runs from uStart at start to uEnd at end. v is 0 on the -side edge and 1 on the +side
        // edge.
        quad(pose, buffer, start.subtract(side), end.subtract(side), end.add(side), start.add(side), uStart, 0f, uEnd, 1f, alpha);
    }

    // A flat ring between two radii; u wraps `uRepeat` times around it and scrolls.
    public static void flatRing(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 centre, final double inner,
                                final double outer, final int segments, final float uRepeat, final float scroll, final float alpha) {
        // The plane is spanned by +X and +Z, so the ring lies flat and faces along the vertical.
        ring(pose, buffer, centre, new Vec3(1.0, 0.0, 0.0), new Vec3(0.0, 0.0, 1.0), inner, outer, segments, uRepeat, scroll, alpha);
    }

    // A ring between two radii in the plane across `axis`.
    public static void axialRing(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 centre, final Vec3 axis,
                                 final double inner, final double outer, final int segments, final float alpha) {
        final Vec3 normal = axis.normalize();
        // first is a unit vector across the axis. A vertical axis makes normal x UP vanish, so +X
        // stands in, which already lies across it.
        Vec3 first = normal.cross(UP).normalize();
        if (first.lengthSqr() < 1.0E-6) {
            first = new Vec3(1.0, 0.0, 0.0);
        }
        // normal x first gives the second in-plane axis, so the ring lies across axis, with one UV
        // wrap and no scroll.
        ring(pose, buffer, centre, first, normal.cross(first), inner, outer, segments, 1f, 0f, alpha);
    }

    // An upright band `height` tall around `centre`, its top `flare` wider than its foot.
    public static void wallRing(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 centre, final double radius,
                                final double height, final double flare, final int segments, final float uRepeat, final float alpha) {
        // Each pass draws one panel from angle 2πi/segments to 2π(i+1)/segments; with 16 segments
        // each panel spans 22.5 degrees. u advances by uRepeat/segments per panel, so the texture
        // wraps uRepeat times round the band. A count of 0 draws nothing.
        for (int i = 0; i < segments; i++) {
            final double a0 = Math.PI * 2.0 * i / segments;
            final double a1 = Math.PI * 2.0 * (i + 1) / segments;
            final Vec3 d0 = new Vec3(Math.cos(a0), 0.0, Math.sin(a0));
            final Vec3 d1 = new Vec3(Math.cos(a1), 0.0, Math.sin(a1));
            // The top edge is lifted by height and pushed out by flare, so flare 0 gives a
            // straight cylinder and a positive flare a cone opening upward.
            final Vec3 top = centre.add(0.0, height, 0.0);
            // The top edge takes v 0 and the foot takes v 1.
            quad(pose, buffer, top.add(d0.scale(radius + flare)), top.add(d1.scale(radius + flare)),
                    centre.add(d1.scale(radius)), centre.add(d0.scale(radius)),
                    uRepeat * i / segments, 0f, uRepeat * (i + 1) / segments, 1f, alpha);
        }
    }

    // A horizontal blade trail from `lead - sweep` to `lead` (radians), fading in towards the leading edge.
    public static void arcBlade(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 centre, final double lead,
                                final double sweep, final double inner, final double outer, final double lift, final int segments,
                                final float alpha) {
        // t runs from 0 at the trailing edge (lead - sweep) to 1 at lead. With sweep π and 4
        // segments, slice 0 spans lead-π to lead-3π/4.
        for (int i = 0; i < segments; i++) {
            final float t0 = (float) i / segments;
            final float t1 = (float) (i + 1) / segments;
            final double a0 = lead - sweep * (1.0 - t0);
            final double a1 = lead - sweep * (1.0 - t1);
            final Vec3 d0 = new Vec3(Math.cos(a0), 0.0, Math.sin(a0));
            final Vec3 d1 = new Vec3(Math.cos(a1), 0.0, Math.sin(a1));
            // The outer edge is raised by lift, which tilts the blade. u follows t, so the texture
            // stretches once across the sweep. Alpha scales with t, from none at the trailing edge
            // up to full alpha at lead.
            quad(pose, buffer, centre.add(d0.scale(inner)), centre.add(d1.scale(inner)),
                    centre.add(d1.scale(outer)).add(0.0, lift, 0.0), centre.add(d0.scale(outer)).add(0.0, lift, 0.0),
                    t0, 0f, t1, 1f, alpha * t0, alpha * t1);
        }
    }

    /**
     * x and y are the unit axes of the ring's plane, and each slice is one quad from the inner to
     * the outer radius. scroll offsets every u, so advancing it between frames slides the texture
     * round the ring.
     */
    private static void ring(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 centre, final Vec3 x, final Vec3 y,
                             final double inner, final double outer, final int segments, final float uRepeat, final float scroll,
                             final float alpha) {
        for (int i = 0; i < segments; i++) {
            final double a0 = Math.PI * 2.0 * i / segments;
            final double a1 = Math.PI * 2.0 * (i + 1) / segments;
            final Vec3 d0 = x.scale(Math.cos(a0)).add(y.scale(Math.sin(a0)));
            final Vec3 d1 = x.scale(Math.cos(a1)).add(y.scale(Math.sin(a1)));
            quad(pose, buffer, centre.add(d0.scale(inner)), centre.add(d1.scale(inner)), centre.add(d1.scale(outer)), centre.add(d0.scale(outer)),
                    scroll + uRepeat * i / segments, 0f, scroll + uRepeat * (i + 1) / segments, 1f, alpha);
        }
    }

    // Quad whose first edge (a, d) takes alpha `alpha0` and second edge (b, c) takes `alpha1`.
    private static void quad(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 a, final Vec3 b, final Vec3 c, final Vec3 d,
                             final float u0, final float v0, final float u1, final float v1, final float alpha0, final float alpha1) {
        // The normal comes from the edges a to b and a to d, so the winding order decides which
        // way the quad faces; all four vertices share it.
        final Vec3 normal = b.subtract(a).cross(d.subtract(a)).normalize();
        vertex(pose, buffer, a, u0, v0, alpha0, normal);
        vertex(pose, buffer, b, u1, v0, alpha1, normal);
        vertex(pose, buffer, c, u1, v1, alpha1, normal);
        vertex(pose, buffer, d, u0, v1, alpha0, normal);
    }

    /**
     * Colour stays white, so the texture gives the hue and alpha alone sets the strength.
     * Full-bright light keeps world lighting from dimming the effect.
     */
    private static void vertex(final PoseStack.Pose pose, final VertexConsumer buffer, final Vec3 p, final float u, final float v,
                               final float alpha, final Vec3 normal) {
        buffer.addVertex(pose, (float) p.x, (float) p.y, (float) p.z)
                .setColor(1f, 1f, 1f, alpha)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose, (float) normal.x, (float) normal.y, (float) normal.z);
    }
}
