// Stand-in for Curios' curio inventory: the slots an entity type gets from the mods' Curios data, with
// equip and unequip, curio ticks, and each worn curio's attribute modifiers applied while it is worn.
package top.theillusivec4.curios.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Builds an entity's slots from the curios data read once at class load, namely slot sizes, slots
 * per entity type and the items each slot tag admits; unlike Curios, the data is not reloaded with
 * data packs. Only tick, run after each player tick, moves attribute modifiers when a slot's stack
 * changes and calls curioTick, so equipping takes effect on the next tick.
 */
public final class CuriosInventory implements ICuriosItemHandler {
    private static final Map<String, Integer> SLOT_SIZES = new HashMap<>();
    private static final Map<Identifier, Set<String>> ENTITY_SLOTS = new HashMap<>();
    private static final Map<String, Set<Identifier>> SLOT_ITEMS = new HashMap<>();
    private final LivingEntity entity;
    private final Map<String, Stacks> curios = new LinkedHashMap<>();

    static {
        ResourceManager.listResources("data", "curios/slots", ".json").forEach((id, url) -> {
            JsonObject json = read(url);
            SLOT_SIZES.put(name(id), json.has("size") ? json.get("size").getAsInt() : 1);
        });
        ResourceManager.listResources("data", "curios/entities", ".json").forEach((id, url) -> {
            JsonObject json = read(url);
            for (JsonElement type : json.getAsJsonArray("entities")) {
                Set<String> slots = ENTITY_SLOTS.computeIfAbsent(Identifier.parse(type.getAsString()), k -> new HashSet<>());
                json.getAsJsonArray("slots").forEach(slot -> slots.add(slot.getAsString()));
            }
        });
        ResourceManager.listResources("data", "tags/item", ".json").forEach((id, url) -> {
            if (id.getNamespace().equals("curios")) {
                Set<Identifier> items = SLOT_ITEMS.computeIfAbsent(name(id), k -> new HashSet<>());
                read(url).getAsJsonArray("values").forEach(item -> items.add(Identifier.parse(item.getAsString())));
            }
        });
    }

    private CuriosInventory(LivingEntity entity, Set<String> slots) {
        this.entity = entity;
        slots.stream().sorted().forEach(slot -> curios.put(slot, new Stacks(SLOT_SIZES.getOrDefault(slot, 1))));
    }

    public static @Nullable CuriosInventory create(LivingEntity entity) {
        Set<String> slots = ENTITY_SLOTS.get(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
        return slots == null ? null : new CuriosInventory(entity, slots);
    }

    @Override
    public boolean isEquipped(Item item) {
        return curios.values().stream().anyMatch(stacks -> Arrays.stream(stacks.stacks).anyMatch(stack -> stack.is(item)));
    }

    /** Puts {@code stack} in the slot; items not tagged for that slot type are refused. */
    @Override
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        Stacks stacks = curios.get(identifier);
        if (stacks != null && (stack.isEmpty() || SLOT_ITEMS.getOrDefault(identifier, Set.of()).contains(BuiltInRegistries.ITEM.getKey(stack.getItem())))) {
            stacks.stacks[index] = stack;
        }
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(curios.get(identifier));
    }

    /** Swaps the modifiers of changed slots, then ticks each worn curio. */
    public void tick() {
        curios.forEach((identifier, stacks) -> {
            for (int i = 0; i < stacks.stacks.length; i++) {
                ItemStack stack = stacks.stacks[i];
                if (!ItemStack.matches(stacks.previous[i], stack)) {
                    modifiers(identifier, stacks.previous[i], false);
                    modifiers(identifier, stack, true);
                    stacks.previous[i] = stack.copy();
                }
                if (stack.getItem() instanceof ICurioItem curio) {
                    // Every tick passes cosmetic false and visible true; this stub has no cosmetic
                    // stacks, unlike Curios.
                    curio.curioTick(new SlotContext(identifier, entity, i, false, true), stack);
                }
            }
        });
    }

    private void modifiers(String identifier, ItemStack stack, boolean add) {
        if (!(stack.getItem() instanceof ICurioItem curio)) {
            return;
        }
        curio.getDefaultCurioAttributeModifiers(stack).modifiers().stream().filter(entry -> entry.slot().equals(identifier)).forEach(entry -> {
            AttributeInstance instance = entity.getAttribute(entry.attribute());
            if (instance != null) {
                instance.removeModifier(entry.modifier().id());
                if (add) instance.addTransientModifier(entry.modifier());
            }
        });
    }

    private static String name(Identifier file) {
        String path = file.getPath();
        return path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length());
    }

    private static JsonObject read(URL url) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class Stacks implements ICurioStacksHandler {
        private final ItemStack[] stacks;
        private final ItemStack[] previous;

        private Stacks(int size) {
            stacks = new ItemStack[size];
            previous = new ItemStack[size];
            Arrays.fill(stacks, ItemStack.EMPTY);
            Arrays.fill(previous, ItemStack.EMPTY);
        }

        @Override public int getSlots() { return stacks.length; }
    }
}
