// Stand-in for NeoForge's RegisterRenderPipelinesEvent: pipelines handed to the GPU device to precompile.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderPipelinesEvent extends Event implements IModBusEvent {
    public void registerPipeline(RenderPipeline pipeline) {
        RenderSystem.getDevice().precompilePipeline(pipeline);
    }
}
