// Stand-in for BuildCraft 7.99's FluidItemDrops (not rebuilt here): tanks drop their fluid as shards when
// BuildCraft has set a shard item; the stand-in sets none.
package buildcraft.api.items;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fluids.IFluidTank;

public class FluidItemDrops {
    public static IItemFluidShard item;

    public static void addFluidDrops(NonNullList<ItemStack> toDrop, IFluidTank... tanks) {
        if (item == null) return;
        for (IFluidTank tank : tanks)
            if (tank.getFluid() != null) item.addFluidDrops(toDrop, tank.getFluid());
    }
}
