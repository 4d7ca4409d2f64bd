// Stand-in for Curios' CuriosApi: a small working Curios. Slots come from the mods' data
// (curios/slots, curios/entities, and the curios item tags); each player tick, curios are ticked and
// their attribute modifiers follow what is worn.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.CuriosInventory;

public final class CuriosApi {
    /**
     * Held only in memory and never saved; Curios saves them with the entity.
     */
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = new WeakHashMap<>();

    static {
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, event -> {
            CuriosInventory inventory = INVENTORIES.get(event.getEntity());
            if (inventory != null) {
                inventory.tick();
            }
        });
    }

    private CuriosApi() {}

    public static synchronized Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        CuriosInventory inventory = INVENTORIES.get(entity);
        if (inventory == null) {
            inventory = CuriosInventory.create(entity);
            if (inventory == null) {
                return Optional.empty();
            }
            INVENTORIES.put(entity, inventory);
        }
        return Optional.of(inventory);
    }
}
