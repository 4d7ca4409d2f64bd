// Stand-in for Minecraft 26.1's TextureAtlasSprite: a named sprite (the stand-in loads no images).
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.Identifier;

public record TextureAtlasSprite(Identifier name) {}
