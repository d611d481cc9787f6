/*
 * A block whose hasTileEntity always returns true and whose func_149915_a returns a new
 * TileChunkStats on each call, ignoring the world and meta arguments; material and map color pass
 * straight to Block.
 */
package pl.weldetec.movabledrill.chunkstats;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockChunkStats extends Block implements ITileEntityProvider {

    public BlockChunkStats(Material blockMaterialIn, MapColor blockMapColorIn) {
        super(blockMaterialIn, blockMapColorIn);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }
    public TileEntity func_149915_a(World worldIn, int meta){
        return new TileChunkStats();
    }
}
