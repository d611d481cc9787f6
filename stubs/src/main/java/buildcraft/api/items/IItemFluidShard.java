// Stand-in for BuildCraft 7.99's IItemFluidShard (not rebuilt here).
package buildcraft.api.items;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fluids.FluidStack;

public interface IItemFluidShard {
    void addFluidDrops(NonNullList<ItemStack> toDrop, FluidStack fluid);
}
