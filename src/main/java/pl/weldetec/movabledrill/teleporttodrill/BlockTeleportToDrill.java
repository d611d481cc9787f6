package pl.weldetec.movabledrill.teleporttodrill;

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
import pl.weldetec.movabledrill.common.top.ProbeInfoHelper;

/**
 * Block whose tile keeps a 16000 MJ battery, a 64000 tank and 18 item slots, and hands their
 * contents out as drops.
 */
public class BlockTeleportToDrill extends Block implements ITileEntityProvider, ITheOneProbeInfoProvider {

    /**
     * Single field on the block instance, filled by func_176208_a on the server, or by getDrops from
     * a tile still standing, and emptied by getDrops.
     */
    private NonNullList<ItemStack> drops;

    public BlockTeleportToDrill(Material blockMaterialIn, MapColor blockMapColorIn) {
        super(blockMaterialIn, blockMapColorIn);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        return true;
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        return new TileTeleportToDrill();
    }

    @Override
    public void addProbeInfo(ProbeMode mode, IProbeInfo probeInfo, EntityPlayer player, World world, IBlockState blockState, IProbeHitData data) {
        TileEntity te = world.func_175625_s(data.getPos());
        // The instanceof check also rejects null; probe output stays empty when a different tile
        // sits here.
        if (te != null && te instanceof TileTeleportToDrill) {
            TileTeleportToDrill teleportTileEntity = ((TileTeleportToDrill) te);
            ProbeInfoHelper.renderBatteryProbeInfo(teleportTileEntity.battery, teleportTileEntity.batteryStats, mode, probeInfo, player, world, blockState, data);
            ProbeInfoHelper.renderFluidStatsProbeInfo(teleportTileEntity.fluidStats, mode, probeInfo, player, world, blockState, data);
        }
    }

    public void func_176208_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer player) {
        super.func_176208_a(worldIn, pos, state, player);
        // The tile's getDrops empties its item slots, so the contents are read out once: here, or in
        // getDrops when no harvest came first.
        TileTeleportToDrill te = worldIn.func_175625_s(pos) instanceof TileTeleportToDrill ? (TileTeleportToDrill) worldIn.func_175625_s(pos) : null;
        if (te != null && !worldIn.field_72995_K) {
            this.drops = te.getDrops();
        }
    }

    public void getDrops(NonNullList<ItemStack> dropsIn, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        // Normal block drops come first; stored contents are appended after them.
        super.getDrops(dropsIn, world, pos, state, fortune);
        // Broken with no harvest hook before it (an explosion, a machine): the tile is still there.
        if (world.func_175625_s(pos) instanceof TileTeleportToDrill) {
            this.drops = ((TileTeleportToDrill) world.func_175625_s(pos)).getDrops();
        }
        if (this.drops != null) {
            dropsIn.addAll(this.drops);
            // Contents are handed out once; the block instance is shared by all positions
            this.drops = null;
        }
    }
}
