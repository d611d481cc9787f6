// Stand-in for Forge's FluidTank (not rebuilt here): holds one fluid at a time, within its capacity.
package net.minecraftforge.fluids;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public class FluidTank implements IFluidTank {
    protected FluidStack fluid;
    protected int capacity;
    protected TileEntity tile;

    public FluidTank(int capacity) {
        this.capacity = capacity;
    }

    @Override public FluidStack getFluid() { return fluid; }
    @Override public int getFluidAmount() { return fluid == null ? 0 : fluid.amount; }
    @Override public int getCapacity() { return capacity; }

    @Override
    public int fill(FluidStack resource, boolean doFill) {
        if (resource == null || resource.amount <= 0 || (fluid != null && !fluid.isFluidEqual(resource))) return 0;
        int filled = Math.min(capacity - getFluidAmount(), resource.amount);
        // Forge also calls onContentsChanged and fires a fill event when a tile is set; this stub
        // only changes the amount.
        if (doFill && filled > 0) {
            if (fluid == null) fluid = new FluidStack(resource.getFluid(), 0);
            fluid.amount += filled;
        }
        return filled;
    }

    @Override
    public FluidStack drain(int maxDrain, boolean doDrain) {
        if (fluid == null || maxDrain <= 0) return null;
        FluidStack drained = new FluidStack(fluid.getFluid(), Math.min(maxDrain, fluid.amount));
        if (doDrain) {
            // No onContentsChanged call or drain event here, unlike Forge.
            fluid.amount -= drained.amount;
            if (fluid.amount <= 0) fluid = null;
        }
        return drained;
    }

    public FluidStack drain(FluidStack resource, boolean doDrain) {
        return resource != null && resource.isFluidEqual(fluid) ? drain(resource.amount, doDrain) : null;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        if (fluid == null) nbt.func_74778_a("Empty", "");
        else {
            nbt.func_74778_a("FluidName", fluid.getFluid().getName());
            nbt.func_74768_a("Amount", fluid.amount);
        }
        return nbt;
    }

    public FluidTank readFromNBT(NBTTagCompound nbt) {
        Fluid read = nbt.func_74764_b("Empty") ? null : FluidRegistry.getFluid(nbt.func_74779_i("FluidName"));
        fluid = read == null ? null : new FluidStack(read, nbt.func_74762_e("Amount"));
        return this;
    }
}
