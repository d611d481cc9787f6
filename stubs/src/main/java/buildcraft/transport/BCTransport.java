// Stand-in for BuildCraft 7.99's transport mod (buildcrafttransport, not rebuilt here): its item pipe is a
// plain tile that takes the stacks given to it, as far as its room goes, and keeps them.
package buildcraft.transport;

import buildcraft.api.transport.IInjectable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.Material;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;

@Mod(modid = "buildcrafttransport", version = "7.99.24.8")
public class BCTransport {
    public static final Block PIPE = new BlockPipe().setRegistryName("buildcrafttransport", "pipe_item_wood");

    public static class BlockPipe extends Block implements ITileEntityProvider {
        public BlockPipe() {
            super(Material.field_151573_f);
        }

        @Override
        public TileEntity func_149915_a(World world, int meta) { return new TilePipe(); }
    }

    public static class TilePipe extends TileEntity implements IInjectable {
        public final List<ItemStack> received = new ArrayList<>();
        /** How many more items it takes. */
        public int room = Integer.MAX_VALUE;

        @Override
        public boolean canInjectItems(EnumFacing from) { return true; }

        @Override
        public ItemStack injectItem(ItemStack stack, boolean doAdd, EnumFacing from, EnumDyeColor color, double speed) {
            ItemStack taken = stack.func_77946_l(), left = stack.func_77946_l();
            taken.func_190920_e(Math.min(room, stack.func_190916_E()));
            left.func_190918_g(taken.func_190916_E());
            if (doAdd && !taken.func_190926_b()) {
                received.add(taken);
                room -= taken.func_190916_E();
            }
            return left;
        }
    }
}
