// Stand-in for Curios' CurioAttributeModifiers: attribute modifiers a curio applies in named slots.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * An immutable list of attribute, modifier and slot entries, where each addition returns a new
 * copy.
 */
public record CurioAttributeModifiers(List<Entry> modifiers) {
    public static final CurioAttributeModifiers EMPTY = new CurioAttributeModifiers(List.of());

    public CurioAttributeModifiers withModifierAdded(Holder<Attribute> attribute, AttributeModifier modifier, String slot) {
        List<Entry> added = new ArrayList<>(modifiers);
        added.add(new Entry(attribute, modifier, slot));
        return new CurioAttributeModifiers(List.copyOf(added));
    }

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, String slot) {}
}
