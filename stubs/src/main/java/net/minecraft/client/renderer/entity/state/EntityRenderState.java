// Stand-in for Minecraft 26.1's EntityRenderState: what a renderer extracted from its entity for one frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    public float partialTick;
    /**
     * Stays full bright in this stub, whose extractRenderState never sets it; Minecraft's fills it
     * from the entity's light.
     */
    public int lightCoords = 0xF000F0;
}
