// Stand-in for Minecraft 26.1's EntityRenderDispatcher: the camera and one renderer per registered type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.jspecify.annotations.Nullable;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
    public Camera camera = new Camera();

    @SuppressWarnings("unchecked")
    public <T extends Entity> @Nullable EntityRenderer<? super T, ?> getRenderer(T entity) {
        EntityRendererProvider<?> provider = EntityRenderers.providers().get(entity.getType());
        // Renderers are created on first lookup in this stub, unlike Minecraft, which builds every
        // renderer when resources reload.
        return provider == null ? null : (EntityRenderer<? super T, ?>) renderers.computeIfAbsent(entity.getType(),
                type -> provider.create(new EntityRendererProvider.Context(this)));
    }
}
