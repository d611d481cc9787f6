// Stand-in for BuildCraft 7.99's Tank (not rebuilt here): a FluidTank of a tile, saved to NBT.
package buildcraft.lib.fluid;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidTank;

public class Tank extends FluidTank {
    public Tank(String name, int capacity, TileEntity tile) {
        super(capacity);
        this.tile = tile;
    }

    public Fluid getFluidType() { return fluid == null ? null : fluid.getFluid(); }

    public boolean isEmpty() { return getFluidAmount() <= 0; }

    public void setTileEntity(TileEntity tile) { this.tile = tile; }

    public NBTTagCompound serializeNBT() { return writeToNBT(new NBTTagCompound()); }
}
