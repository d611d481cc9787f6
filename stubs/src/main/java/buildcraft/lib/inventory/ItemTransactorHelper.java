// Stand-in for BuildCraft 7.99's ItemTransactorHelper (not rebuilt here).
package buildcraft.lib.inventory;

import buildcraft.api.inventory.IItemTransactor;
import buildcraft.api.transport.IInjectable;

import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class ItemTransactorHelper {
    /** A transactor over the tile's item handler on that face; one that takes nothing when there is none. */
    public static IItemTransactor getTransactor(TileEntity tile, EnumFacing face) {
        IItemHandler handler = tile == null ? null : tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, face);
        if (handler == null) return (stack, allOrNone, simulate) -> stack;
        return (stack, allOrNone, simulate) -> {
            if (allOrNone && !insert(handler, stack.func_77946_l(), true).func_190926_b()) return stack;
            return insert(handler, stack, simulate);
        };
    }

    private static ItemStack insert(IItemHandler handler, ItemStack stack, boolean simulate) {
        for (int slot = 0; slot < handler.getSlots() && !stack.func_190926_b(); slot++)
            stack = handler.insertItem(slot, stack, simulate);
        return stack;
    }

    /** The tile when it takes items into a pipe, else one that takes nothing; never null. */
    public static IInjectable getInjectable(TileEntity tile, EnumFacing face) {
        if (tile instanceof IInjectable) return (IInjectable) tile;
        return new IInjectable() {
            @Override
            public boolean canInjectItems(EnumFacing from) { return false; }

            @Override
            public ItemStack injectItem(ItemStack stack, boolean doAdd, EnumFacing from, EnumDyeColor color, double speed) { return stack; }
        };
    }
}
