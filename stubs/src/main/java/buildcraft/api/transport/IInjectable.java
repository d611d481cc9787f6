// Stand-in for BuildCraft 7.99's IInjectable (not rebuilt here): what takes items into a pipe.
package buildcraft.api.transport;

import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;

public interface IInjectable {
    boolean canInjectItems(EnumFacing from);

    /** Returns what was not taken; doAdd false only simulates. */
    ItemStack injectItem(ItemStack stack, boolean doAdd, EnumFacing from, EnumDyeColor color, double speed);
}
