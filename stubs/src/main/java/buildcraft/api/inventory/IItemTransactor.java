// Stand-in for BuildCraft 7.99's IItemTransactor (not rebuilt here).
package buildcraft.api.inventory;

import net.minecraft.item.ItemStack;

public interface IItemTransactor {
    /** Returns what did not fit; with allOrNone, the whole stack unless all of it fits. */
    ItemStack insert(ItemStack stack, boolean allOrNone, boolean simulate);

    default boolean canFullyAccept(ItemStack stack) {
        return insert(stack.func_77946_l(), true, true).func_190926_b();
    }
}
