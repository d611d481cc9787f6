// Stand-in for Forge's FluidTankPropertiesWrapper (not rebuilt here).
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

/**
 * Lacks the canFill and canDrain queries of Forge's wrapper.
 */
public class FluidTankPropertiesWrapper implements IFluidTankProperties {
    private final FluidTank tank;

    public FluidTankPropertiesWrapper(FluidTank tank) {
        this.tank = tank;
    }

    @Override
    public FluidStack getContents() { return tank.getFluid() == null ? null : tank.getFluid().copy(); }

    @Override
    public int getCapacity() { return tank.getCapacity(); }
}
