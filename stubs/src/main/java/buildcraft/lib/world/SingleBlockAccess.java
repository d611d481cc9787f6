// Stand-in for BuildCraft 7.99's SingleBlockAccess (not rebuilt here): a world of one block state.
package buildcraft.lib.world;

import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;

public class SingleBlockAccess implements IBlockAccess {
    public static final BlockPos POS = BlockPos.ORIGIN;
    private final IBlockState state;

    public SingleBlockAccess(IBlockState state) {
        this.state = state;
    }

    @Override public IBlockState func_180495_p(BlockPos pos) { return state; }
    @Override public TileEntity func_175625_s(BlockPos pos) { return null; }
}
