// Stand-in for Forge's FluidStack (not rebuilt here).
package net.minecraftforge.fluids;

public class FluidStack {
    private final Fluid fluid;
    public int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() { return fluid; }

    public FluidStack copy() { return new FluidStack(fluid, amount); }

    /**
     * Fluid only; Forge also compares the stacks' NBT tags.
     */
    public boolean isFluidEqual(FluidStack other) { return other != null && fluid == other.fluid; }

    @Override
    public String toString() {
        return amount + "mB " + fluid;
    }
}
