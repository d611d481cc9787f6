/*
 * Presents the teleport tile's tank to other blocks as a Forge fluid handler, and lets BuildCraft
 * turn its contents into drop items. Every fill and drain first calls func_70296_d on the owning
 * tile, simulated calls included, then passes the request to the tank. Only real transfers are
 * recorded in the shared InOutStats: fills by the amount the tank reports, drains by the amount of
 * the returned stack.
 */
package pl.weldetec.movabledrill.teleporttodrill.capabilities;

import buildcraft.api.items.FluidItemDrops;
import buildcraft.api.items.IItemFluidShard;
import buildcraft.lib.fluid.Tank;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.FluidTankPropertiesWrapper;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidTankProperties;

import pl.weldetec.movabledrill.drill.task.InOutStats;

public class TeleportFluidCapabilityProvider implements IFluidHandler, IItemFluidShard {
    private Tank tank;
    private InOutStats fluidStats;
    private TileEntity tile;

    public TeleportFluidCapabilityProvider(Tank tank, InOutStats fluidStats, TileEntity tile) {
        this.tank = tank;
        this.fluidStats = fluidStats;
        this.tile = tile;
    }


    /**
     * The fluid argument is ignored; the drops always describe the whole tank.
     */
    @Override
    public void addFluidDrops(NonNullList<ItemStack> toDrop, FluidStack fluid) {
        FluidItemDrops.addFluidDrops(toDrop, this.tank);
    }

    @Override
    public IFluidTankProperties[] getTankProperties() {
        // A new one-element array is built on each call, wrapping the live tank.
        return new IFluidTankProperties[]{new FluidTankPropertiesWrapper(this.tank)};
    }

    public int fill(FluidStack resource, boolean doFill) {
        this.tile.func_70296_d();
        int filled = this.tank.fill(resource, doFill);
        // Simulated fills record nothing; when offering 1000 with 300 free, the tank's returned
        // amount, not the 1000 offered, is what gets recorded.
        if (doFill) {
            this.fluidStats.registerInput(filled);
        }
        return filled;
    }

    public FluidStack drain(FluidStack resource, boolean doDrain) {
        this.tile.func_70296_d();
        FluidStack drained = this.tank.drain(resource, doDrain);
        // A null result means nothing came out, so no output is recorded.
        if (doDrain && drained != null) {
            this.fluidStats.registerOutput(drained.amount);
        }
        return drained;
    }

    public FluidStack drain(int maxDrain, boolean doDrain) {
        this.tile.func_70296_d();
        FluidStack drained = this.tank.drain(maxDrain, doDrain);
        if (doDrain && drained != null) {
            this.fluidStats.registerOutput(drained.amount);
        }
        return drained;
    }
}
