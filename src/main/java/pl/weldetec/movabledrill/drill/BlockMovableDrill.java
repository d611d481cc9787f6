/*
 * Keeps no drill state beyond a one-shot drop list; each override looks up the TileMovableDrill at
 * its position and hands the work to it. The provider override creates an empty tile, the
 * placement override fills it through onPlacedBy, the probe override reads battery, fluid and task
 * lines from it, and breaking passes its contents through the drops field to getDrops. The block
 * is a single registered instance, as MovableDrillMod.BLOCK_MOVABLE_DRILL in the tests shows, so
 * that field is shared by every drill in every world.
 */
package pl.weldetec.movabledrill.drill;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

import pl.weldetec.movabledrill.MovableDrillMod;
import pl.weldetec.movabledrill.common.top.ITheOneProbeInfoProvider;
import pl.weldetec.movabledrill.common.top.ProbeInfoHelper;
import pl.weldetec.movabledrill.drill.task.DrillTask;

/**
 * Block of the movable drill. Placing it gives the tile its owner and tasks, right-clicking opens
 * its storage, and breaking it drops its contents.
 */
public class BlockMovableDrill extends Block implements ITileEntityProvider, ITheOneProbeInfoProvider {

    /**
     * Set by the harvest hook below on the server and read by getDrops, as in the teleport blocks.
     */
    private NonNullList<ItemStack> drops;

    public BlockMovableDrill(Material blockMaterialIn, MapColor blockMapColorIn) {
        super(blockMaterialIn, blockMapColorIn);
    }

    @Override
    public boolean hasTileEntity(IBlockState state) {
        // Reported for every state, so every drill position carries a tile and the lookups below
        // can expect one.
        return true;
    }

    @Override
    public TileEntity func_149915_a(World worldIn, int meta) {
        // Each call gives a new, empty tile; owner and tasks come only from onPlacedBy, so a drill
        // set without being placed is saved without an owner (see
        // aSaveWithoutOwnerLoadsWithAWarning).
        return new TileMovableDrill();
    }

    @Override
    public void func_180633_a(World worldIn, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
        // The superclass handling runs first; the tile already exists at this point and is looked
        // up afresh rather than passed in.
        super.func_180633_a(worldIn, pos, state, placer, stack);
        TileEntity te = worldIn.func_175625_s(pos);
        // The instanceof test also rejects a null tile, so a missing tile is skipped silently.
        if (te instanceof TileMovableDrill) {
            ((TileMovableDrill) te).onPlacedBy(placer, stack);
        }
    }

    @Override
    public boolean func_180639_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer playerIn, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        // Only one side opens the GUI, chosen by field_72995_K being false; true is returned on
        // both sides so the click counts as handled either way.
        if (!worldIn.field_72995_K) {
            // The GUI handler gets no tile, only this ID and the three coordinates, and must find
            // the drill again from them.
            playerIn.openGui(MovableDrillMod.INSTANCE, MovableDrilllGuiHandler.GUI_ID_MOVABLE_DRILL, worldIn, pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        }
        return true;
    }

    @Override
    public void addProbeInfo(ProbeMode mode, IProbeInfo probeInfo, EntityPlayer player, World world, IBlockState blockState, IProbeHitData data) {
        // The tile is found from the hit position in data, not from blockState.
        TileEntity te = world.func_175625_s(data.getPos());
        if (te instanceof TileMovableDrill) {
            TileMovableDrill drill = (TileMovableDrill) te;
            // The helpers get the mode as well; ProbeTest expects no lines at all from them in
            // NORMAL mode.
            ProbeInfoHelper.renderBatteryProbeInfo(drill.getBattery(), drill.batteryStats, mode, probeInfo, player, world, blockState, data);
            ProbeInfoHelper.renderFluidStatsProbeInfo(drill.fluidStats, mode, probeInfo, player, world, blockState, data);
            DrillTask task = drill.getCurrentOneByOneTask();
            // The task line needs both EXTENDED mode and a current task; right after placement it
            // reads "PUMP_FLUIDS toPomp:0".
            if (ProbeMode.EXTENDED.equals(mode) && task != null) {
                probeInfo.text(task.info());
            }
        }
    }

    @Override
    public void func_176208_a(World worldIn, BlockPos pos, IBlockState state, EntityPlayer player) {
        // Runs before the block is removed, the last point where the tile still holds its
        // contents, so they are copied out here.
        super.func_176208_a(worldIn, pos, state, player);
        TileEntity te = worldIn.func_175625_s(pos);
        // The drops are stored only when field_72995_K is false, so only one side ever fills the
        // shared field.
        if (te instanceof TileMovableDrill && !worldIn.field_72995_K) {
            drops = ((TileMovableDrill) te).getDrops();
        }
    }

    @Override
    public void getDrops(NonNullList<ItemStack> dropsIn, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        // The superclass adds the block's own item first; breakingDropsBlockInventoryAndLeftStacks
        // counts exactly one drill block among the drops.
        super.getDrops(dropsIn, world, pos, state, fortune);
        // Broken with no harvest hook before it (an explosion, a machine): the tile is still there.
        if (world.func_175625_s(pos) instanceof TileMovableDrill) {
            drops = ((TileMovableDrill) world.func_175625_s(pos)).getDrops();
        }
        // Null here means neither the harvest hook nor the tile check above supplied any drops.
        if (drops != null) {
            dropsIn.addAll(drops);
            // Clearing after use stops one drill's contents from dropping a second time when
            // another drill is broken, since the field is shared through the one block instance.
            drops = null;
        }
    }
}
