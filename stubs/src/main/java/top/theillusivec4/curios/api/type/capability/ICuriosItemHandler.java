// Stand-in for Curios' ICuriosItemHandler: an entity's curio inventory.
package top.theillusivec4.curios.api.type.capability;

import java.util.Optional;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * Only the three calls this stub uses; Curios' interface has many more.
 */
public interface ICuriosItemHandler {
    boolean isEquipped(Item item);

    void setEquippedCurio(String identifier, int index, ItemStack stack);

    Optional<ICurioStacksHandler> getStacksHandler(String identifier);
}
