/*
 * A block that always carries an exporter tile, shows that tile's battery and fluid figures in The
 * One Probe, and turns the tile's contents into drops when it is broken. On the server, the
 * harvest hook captures the tile's drops into the shared field. getDrops then appends them to the
 * normal block drops and clears the field.
 */
package pl.weldetec.movabledrill.exporterteleport;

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

public class BlockTeleportToDrill extends Block implements ITileEntityProvider, ITheOneProbeInfoProvider {

    /**
     * Set by the harvest hook below on the server and read by getDrops. It lives on the block rather
     * than per position, so getDrops clears it once the contents are dropped, and a tile still
     * standing at getDrops gives its own contents instead.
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
        // Meta is ignored, so every state of this block gets a fresh exporter tile.
        return new TileExportTeleportFromDrill();
    }

    @Override
    public void addProbeInfo(ProbeMode mode, IProbeInfo probeInfo, EntityPlayer player, World world, IBlockState blockState, IProbeHitData data) {
        TileEntity te = world.func_175625_s(data.getPos());
        // Any other tile, or no tile, adds nothing to the probe panel.
        if (te != null && te instanceof TileExportTeleportFromDrill) {
            TileExportTeleportFromDrill teleportTileEntity = (TileExportTeleportFromDrill) te;
            ProbeInfoHelper.renderBatteryProbeInfo(teleportTileEntity.battery, teleportTileEntity.batteryStats, mode, probeInfo, player, world, blockState, data);
            ProbeInfoHelper.renderFluidStatsProbeInfo(teleportTileEntity.fluidStats, mode, probeInfo, player, world, blockState, data);
        }
    }

    @Override
    public void func_176208_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer player) {
        // The parent hook runs first, and the tile at pos is fetched after it.
        super.func_176208_a(worldIn, pos, state, player);
        TileExportTeleportFromDrill te = worldIn.func_175625_s(pos) instanceof TileExportTeleportFromDrill ? (TileExportTeleportFromDrill) worldIn.func_175625_s(pos) : null;
        // The tile's getDrops empties its item slots, so it is called only when not on the client
        // side.
        if(te != null && !worldIn.field_72995_K){
            drops = te.getDrops();
        }
    }

    @Override
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        super.getDrops(drops, world, pos, state, fortune);
        // Broken with no harvest hook before it (an explosion, a machine): the tile is still there.
        if(world.func_175625_s(pos) instanceof TileExportTeleportFromDrill){
            // This replaces whatever the harvest hook captured. If the hook already ran, the slots
            // it emptied now hold only zero-count stacks.
            this.drops = ((TileExportTeleportFromDrill) world.func_175625_s(pos)).getDrops();
        }
        if(this.drops != null){
            drops.addAll(this.drops);
            // Cleared so that this block-wide field cannot carry these contents into the next
            // block of this type that breaks.
            this.drops = null;
        }
    }

}
