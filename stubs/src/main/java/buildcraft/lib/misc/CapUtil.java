// Stand-in for BuildCraft 7.99's CapUtil (not rebuilt here).
package buildcraft.lib.misc;

import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class CapUtil {
    public static final Capability<IItemHandler> CAP_ITEMS = CapabilityItemHandler.ITEM_HANDLER_CAPABILITY;
    public static final Capability<IFluidHandler> CAP_FLUIDS = CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY;
}
