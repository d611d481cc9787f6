package pl.weldetec.movabledrill.importerteleport;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

import pl.weldetec.movabledrill.common.top.ITheOneProbeInfoProvider;

public class BlockImporterTeleport extends Block implements ITileEntityProvider, ITheOneProbeInfoProvider {

    /**
     * Holds the tile's contents between the start of breaking on the server and the later getDrops
     * call; a tile still standing at getDrops gives its own contents instead.
     */
    private NonNullList<ItemStack> drops;

    public BlockImporterTeleport(Material blockMaterialIn, MapColor blockMapColorIn) {
        super(blockMaterialIn, blockMapColorIn);
    }

    @Override
    public boolean hasTileEntity(IBlockState state){
        return true;
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileImporterTeleport();
    }

    @Override
    public void addProbeInfo(ProbeMode mode, IProbeInfo probeInfo, EntityPlayer player, World world, IBlockState blockState, IProbeHitData data) {

    }

    @Override
    public void func_176208_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer player) {
        super.func_176208_a(worldIn, pos, state, player);
        // getDrops on the tile also empties its stacks, so the contents are copied here once and
        // not left in the tile.
        TileImporterTeleport te = worldIn.func_175625_s(pos) instanceof TileImporterTeleport ? (TileImporterTeleport)worldIn.func_175625_s(pos) : null;
        if(te!= null && !worldIn.field_72995_K) drops = te.getDrops();
    }

    @Override
    public void getDrops(NonNullList<ItemStack> dropsIn, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        // The block's own drops come first, then the stored contents.
        super.getDrops(dropsIn, world, pos, state, fortune);
        // Broken with no harvest hook before it (an explosion, a machine): the tile is still there.
        if(world.func_175625_s(pos) instanceof TileImporterTeleport) drops = ((TileImporterTeleport)world.func_175625_s(pos)).getDrops();
        if(drops!= null) {
            dropsIn.addAll(drops);
            // The field is shared by all blocks of this type, so the stored contents are dropped only once
            drops = null;
        }
    }
}
