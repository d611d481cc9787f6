/*
 * Exposes the exporter's tank as a Forge fluid handler and as a fluid-shard drop source, and
 * records moved fluid in an InOutStats shared with the tile. Each fill and drain marks the tile
 * dirty before it touches the tank, even when only simulating, and stats count only real
 * transfers.
 */
package pl.weldetec.movabledrill.exporterteleport.capabilities;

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

    @Override
    public void addFluidDrops(NonNullList<ItemStack> toDrop, FluidStack fluid) {
        // The fluid argument is ignored, so drops are always built from the wrapped tank.
        FluidItemDrops.addFluidDrops(toDrop, tank);
    }

    @Override
    public IFluidTankProperties[] getTankProperties() {
        // One entry, because this handler fronts a single tank.
        return new IFluidTankProperties[]{new FluidTankPropertiesWrapper(this.tank)};
    }

    @Override
    public int fill(FluidStack resource, boolean doFill) {
        tile.func_70296_d();
        int filled = this.tank.fill(resource, doFill);
        if(doFill){
            // Counted only on a real fill; a simulated fill reports what the tank would take and
            // leaves the stats alone, and a rejected fill records 0.
            fluidStats.registerInput(filled);
        }
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, boolean doDrain) {
        tile.func_70296_d();
        FluidStack drained = this.tank.drain(resource, doDrain);
        // A drain that finds nothing matching returns null, so the null check keeps that case out
        // of the stats.
        if (doDrain && drained != null) {
            fluidStats.registerOutput(drained.amount);
        }
        return drained;
    }

    @Override
    public FluidStack drain(int maxDrain, boolean doDrain) {
        tile.func_70296_d();
        FluidStack drained = this.tank.drain(maxDrain, doDrain);
        // Same accounting as the resource-matched drain, with maxDrain capping the amount instead
        // of a fluid type.
        if (doDrain && drained != null) {
            fluidStats.registerOutput(drained.amount);
        }
        return drained;
    }
}
