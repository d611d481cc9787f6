// Stand-in for BuildCraft 7.99's combustion engine tile (not rebuilt here).
package buildcraft.energy.tile;

import net.minecraft.tileentity.TileEntity;

public class TileEngineIron_BC8 extends TileEntity {
    protected boolean isPumping;
}
