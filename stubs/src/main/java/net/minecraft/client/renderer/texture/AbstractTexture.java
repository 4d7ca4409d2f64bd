// Stand-in for Minecraft 26.1's AbstractTexture: a texture view and sampler (no image behind them).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

public class AbstractTexture {
    private final GpuTextureView view;
    private final GpuSampler sampler = new GpuSampler();

    public AbstractTexture(String label) {
        this.view = new GpuTextureView(label);
    }

    public GpuTextureView getTextureView() { return view; }
    public GpuSampler getSampler() { return sampler; }
}
