/*
 * Maps GUI id 0 to the drill's screens, each built for the tile entity at (x, y, z): the server
 * side returns a ContainerMovableDrill and the client side a GuiMovableDrill. Any other id, or no
 * tile entity at that spot, gives null. The tile is cast to TileMovableDrill without a type check,
 * so id 0 must only be opened at a drill.
 */
package pl.weldetec.movabledrill.drill;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;

public class MovableDrilllGuiHandler implements IGuiHandler {

    public final static int GUI_ID_MOVABLE_DRILL = 0;

    @Override
    public Object getServerGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        TileEntity te = world.func_175625_s(new BlockPos(x,y,z));
        if (te != null) {
            if(ID == GUI_ID_MOVABLE_DRILL) {
                return new ContainerMovableDrill((TileMovableDrill)te, player);
            }
        }
        return null;
    }

    @Override
    public Object getClientGuiElement(int ID, EntityPlayer player, World world, int x, int y, int z) {
        TileEntity te = world.func_175625_s(new BlockPos(x,y,z));
        if (te != null) {
            if(ID == GUI_ID_MOVABLE_DRILL) {
                return new GuiMovableDrill((TileMovableDrill)te, player);
            }
        }
        return null;
    }

}
