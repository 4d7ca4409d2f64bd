// Stand-in for Minecraft 26.1's net.minecraft.client.Options: the key mappings used here.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyAttack = new KeyMapping("key.attack");
}
