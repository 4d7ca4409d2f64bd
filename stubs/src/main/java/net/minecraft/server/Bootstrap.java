// Stand-in for Minecraft 26.1's net.minecraft.server.Bootstrap: fills the built-in registries.
package net.minecraft.server;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;

public final class Bootstrap {
    private Bootstrap() {}

    public static void bootStrap() {
        // Only runs these classes' static initialisers, far less than Minecraft's bootstrap does.
        for (Class<?> type : new Class<?>[] {SoundEvents.class, DataComponents.class, Attributes.class, Items.class, EntityType.class}) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
