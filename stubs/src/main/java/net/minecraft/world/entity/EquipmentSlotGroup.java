// Stand-in for Minecraft 26.1's net.minecraft.world.entity.EquipmentSlotGroup.
package net.minecraft.world.entity;

/**
 * The real enum's armour-slot groups are absent here.
 */
public enum EquipmentSlotGroup {
    ANY, MAINHAND, OFFHAND, HAND;

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case MAINHAND -> slot == EquipmentSlot.MAINHAND;
            case OFFHAND -> slot == EquipmentSlot.OFFHAND;
            case HAND -> slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND;
        };
    }
}
