/*
 * Maps every wyrm entity to one fixed geometry, texture and animation in the mod's namespace for
 * the shared geo model base.
 */
package org.hp.hp_end_expansion.client;

import net.minecraft.resources.Identifier;

import org.hp.hp_end_expansion.client.render.HpGeoModel;
import org.hp.hp_end_expansion.entity.tidelight.TidelampWyrmEntity;

public final class TidelampWyrmModel extends HpGeoModel<TidelampWyrmEntity> {
    /**
     * Model and animation share one path but are looked up as separate resource kinds.
     */
    private static final Identifier MODEL = Identifier.fromNamespaceAndPath("hp_end_expansion", "entity/tidelamp_wyrm");
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("hp_end_expansion", "textures/entity/tidelamp_wyrm.png");
    private static final Identifier ANIMATION = Identifier.fromNamespaceAndPath("hp_end_expansion", "entity/tidelamp_wyrm");

    @Override public Identifier getModelResource(final TidelampWyrmEntity animatable) { return MODEL; }
    @Override public Identifier getTextureResource(final TidelampWyrmEntity animatable) { return TEXTURE; }
    @Override public Identifier getAnimationResource(final TidelampWyrmEntity animatable) { return ANIMATION; }
}
