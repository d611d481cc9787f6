// Stand-in for Forge's IFluidTankProperties (not rebuilt here).
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

public interface IFluidTankProperties {
    FluidStack getContents();

    int getCapacity();
}
