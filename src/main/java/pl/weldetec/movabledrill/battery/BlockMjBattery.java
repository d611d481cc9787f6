/*
 * Battery block that backs TileMjBattery. Its state carries a power value from 0 to 15, written by
 * the tile, which it gives out as both weak and strong redstone on every side and stores as
 * metadata one to one. When TheOneProbe is present it also shows the tile's battery and in/out
 * statistics.
 */
package pl.weldetec.movabledrill.battery;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.block.Block;
import net.minecraft.block.ITileEntityProvider;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.IProperty;
import net.minecraft.block.properties.PropertyInteger;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

import pl.weldetec.movabledrill.common.top.ITheOneProbeInfoProvider;
import pl.weldetec.movabledrill.common.top.ProbeInfoHelper;

public class BlockMjBattery extends Block implements ITileEntityProvider, ITheOneProbeInfoProvider {
	/**
	 * Ranges from 0 to 15, which covers every redstone level and fits in the four metadata bits.
	 */
	public static final IProperty<Integer> PROPERTY_POWER = PropertyInteger.func_177719_a("power", 0, 15);


	public BlockMjBattery( Material blockMaterialIn, MapColor blockMapColorIn ) {
		super( blockMaterialIn, blockMapColorIn );
	}

	@Override
	public void addProbeInfo(ProbeMode mode, IProbeInfo probeInfo, EntityPlayer player, World world, IBlockState blockState, IProbeHitData data) {
		// The probe shows data only when the tile at the hit position is a TileMjBattery; any
		// other tile or none adds nothing.
		TileEntity te = world.func_175625_s(data.getPos());
		if (te != null && te instanceof TileMjBattery) {
			TileMjBattery batTileEntity = (TileMjBattery) te;
			ProbeInfoHelper.renderBatteryProbeInfo(batTileEntity.battery, batTileEntity.batteryStats, mode, probeInfo, player, world, blockState, data);
		}
	}


	@Override
	public boolean hasTileEntity( IBlockState state ) {
		return true;
	}

	@Override
	public TileEntity func_149915_a( World worldIn, int meta ) {
		return new TileMjBattery();
	}

	@Override
	public boolean func_149744_f(IBlockState state) {
		return true;
	}

	@Override
	public int func_180656_a(IBlockState blockState, IBlockAccess blockAccess, BlockPos pos, EnumFacing side) {
		// A state without the power property gives 0, so foreign states never emit a signal.
		Integer power = null;
		if (blockState.func_177227_a().contains(PROPERTY_POWER)) {
			power = blockState.func_177229_b(PROPERTY_POWER);
		}
		return power == null ? 0 : power.intValue();
	}
	@Override
	public int func_176211_b(IBlockState blockState, IBlockAccess blockAccess, BlockPos pos, EnumFacing side) {
		// Strong power matches weak power, so the same level passes through a solid block it
		// powers.
		return func_180656_a(blockState, blockAccess, pos, side);
	}

	@Override
	protected BlockStateContainer func_180661_e() {
		return new BlockStateContainer(this, PROPERTY_POWER);
	}

	@Override
	public int func_176201_c(IBlockState state) {
		// Meta and power are the same number, e.g. power 7 saves as meta 7 and loads back to power
		// 7.
		return state.func_177229_b(PROPERTY_POWER).intValue();
	}

	@Override
	public IBlockState func_176203_a(int meta) {
		return this.func_176223_P().func_177226_a(PROPERTY_POWER, meta);
	}
}
