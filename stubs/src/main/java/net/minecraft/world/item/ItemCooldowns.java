// Stand-in for Minecraft 26.1's net.minecraft.world.item.ItemCooldowns: cooldown groups ticked by the player.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ItemCooldowns {
    private final Map<Identifier, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        Integer end = endTicks.get(getCooldownGroup(stack));
        return end != null && end > tickCount;
    }

    /**
     * Always the item id; the game prefers a cooldown group set on the stack.
     */
    public Identifier getCooldownGroup(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem());
    }

    public void addCooldown(Identifier group, int ticks) { endTicks.put(group, tickCount + ticks); }
    public void removeCooldown(Identifier group) { endTicks.remove(group); }

    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
