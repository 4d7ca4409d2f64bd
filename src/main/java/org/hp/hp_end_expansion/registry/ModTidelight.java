/*
 * Declares five deferred registers and the Tidelight entries in them: a capacity attribute, a
 * reserve-rounds data component, the crossbow item, two particle types and a music event. register
 * attaches all five registers to the mod bus and has to be called from the mod constructor;
 * HpEndExpansion calls it first. The crossbow's hand modifier ties the item to the capacity
 * attribute, which HpEndExpansion also adds to players.
 */
package org.hp.hp_end_expansion.registry;

import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.hp_end_expansion.item.TideCrossbowItem;

/**
 * Tidelight content: the Tide Crossbow, the capacity it reloads up to, its reserve rounds, particles and music.
 */
public final class ModTidelight {
    /**
     * Holds the same value as HpEndExpansion.MODID but is kept separately, so changing one means
     * changing the other.
     */
    private static final String MODID = "hp_end_expansion";

    /**
     * Players get the capacity attribute registered here only through HpEndExpansion's
     * modification listener.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(Registries.ATTRIBUTE, MODID);
    public static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, MODID);
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, MODID);

    /** Rounds a holder can keep loaded in a Tide Crossbow. */
    public static final DeferredHolder<Attribute, Attribute> CROSSBOW_CAPACITY = ATTRIBUTES.register("crossbow_capacity",
            () -> new RangedAttribute("attribute.name.hp_end_expansion.crossbow_capacity", 0.0D, 0.0D, 64.0D));
    /** Rounds loaded behind the chamber, in firing order. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<ChargedProjectiles>>> CROSSBOW_RESERVE =
            DATA_COMPONENTS.registerComponentType("crossbow_reserve", builder -> builder
                    .persistent(ChargedProjectiles.CODEC.listOf())
                    .networkSynchronized(ChargedProjectiles.STREAM_CODEC.apply(ByteBufCodecs.list())));
    /**
     * The item adds 3 to CROSSBOW_CAPACITY while held in either hand, so a player at the base of 0
     * reads capacity 3. The attribute's range keeps any total within 0 to 64.
     */
    public static final DeferredItem<TideCrossbowItem> TIDE_CROSSBOW = ITEMS.registerItem("tide_crossbow", TideCrossbowItem::new,
            new Item.Properties().stacksTo(1).attributes(ItemAttributeModifiers.builder()
                    .add(CROSSBOW_CAPACITY,
                            new AttributeModifier(TideCrossbowItem.CAPACITY_MODIFIER_ID, 3.0D, AttributeModifier.Operation.ADD_VALUE),
                            EquipmentSlotGroup.HAND)
                    .build()));
    /**
     * The false flag means these particles do not override the client's particle limiter.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TIDE_MOTE =
            PARTICLE_TYPES.register("tide_mote", () -> new SimpleParticleType(false));
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TIDE_BUBBLE =
            PARTICLE_TYPES.register("tide_bubble", () -> new SimpleParticleType(false));
    /**
     * A variable-range event, so how far it can be heard follows the volume it is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> MUSIC = SOUND_EVENTS.register("music.tidelight",
            () -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath(MODID, "music.tidelight")));

    private ModTidelight() {
    }

    /**
     * Each register must be attached here, or its holders stay unbound and their get() calls fail.
     */
    public static void register(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
        DATA_COMPONENTS.register(modBus);
        ITEMS.register(modBus);
        PARTICLE_TYPES.register(modBus);
        SOUND_EVENTS.register(modBus);
    }
}
