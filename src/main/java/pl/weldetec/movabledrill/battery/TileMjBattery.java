/*
 * Tile behind the MJ battery block. It stores up to 16000 MJ, takes power in on every face but the
 * top, and pushes up to 256 MJ per tick into a receiver directly above. On each server tick it
 * updates its stats, sends power, then copies its fill level into the block's power property. Only
 * the battery contents are saved to NBT.
 */
package pl.weldetec.movabledrill.battery;

import buildcraft.api.mj.IMjReceiver;
import buildcraft.api.mj.MjAPI;
import buildcraft.api.mj.MjBattery;

import javax.annotation.Nonnull;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.fml.common.Mod;

import pl.weldetec.movabledrill.common.CustomMjBatteryReceiver;
import pl.weldetec.movabledrill.common.MjBatterySender;
import pl.weldetec.movabledrill.drill.task.InOutStats;

@Mod.EventBusSubscriber( modid = "movabledrill" )
public class TileMjBattery extends TileEntity implements ITickable {
	/**
	 * In MjAPI.MJ units, so it caps each tick's transfer at 256 MJ whatever the receiver asks for.
	 */
	public static final long MAX_MJ_PER_TICK = 256L * MjAPI.MJ;
	protected final MjBattery battery = new MjBattery(16000 * MjAPI.MJ);
	protected final InOutStats batteryStats = new InOutStats();
	protected final CustomMjBatteryReceiver mjCapabilityReceiver = new CustomMjBatteryReceiver( battery,batteryStats, this );
	/**
	 * Marks the tile dirty whenever the sender pushes power, so the lower stored amount is saved.
	 */
	protected final MjBatterySender mjCapabilitySender = new MjBatterySender( battery ) {

		@Override
		protected void onSendingPower() {
			TileMjBattery.this.func_70296_d();
		}
	};

	@Nonnull
	@Override
	public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
		super.func_189515_b(nbt);
		nbt.func_74782_a("battery", battery.serializeNBT());
		return nbt;
	}

	@Override
	public void func_145839_a(NBTTagCompound nbt) {
		super.func_145839_a(nbt);
		battery.deserializeNBT(nbt.func_74775_l("battery"));
	}

	@Override
	public final boolean hasCapability( @Nonnull Capability<?> capability, EnumFacing facing ) {
		// Defined through getCapability, so both methods always agree about every face.
		return getCapability( capability, facing ) != null;
	}

	// The top face sends power out, every other face receives it.
	@Override
	public <T> T getCapability( @Nonnull Capability<T> capability, EnumFacing facing ) {
		if ( facing == EnumFacing.UP && ( capability == MjAPI.CAP_CONNECTOR || capability == MjAPI.CAP_READABLE )) {
			return (T)mjCapabilitySender;

		} else if ( facing != EnumFacing.UP && (capability == MjAPI.CAP_CONNECTOR || capability == MjAPI.CAP_RECEIVER || capability == MjAPI.CAP_READABLE) ) {
			// A null facing is not UP either, so side-less queries get the receiver.
			return (T)mjCapabilityReceiver;


		} else {
			return super.getCapability( capability, facing );
		}
	}

	@Override
	public void func_73660_a() {
		// Runs on the server only; the client gets its changes from the server's block state
		// updates.
		if ( field_145850_b.field_72995_K )
			return;
		batteryStats.update();
		sendPower();
		updatePowerState();
	}

	private void updatePowerState() {
		IBlockState blockState = field_145850_b.func_180495_p(field_174879_c);
		Integer blockPower = null;
		if (blockState.func_177227_a().contains(BlockMjBattery.PROPERTY_POWER)) {
			blockPower = blockState.func_177229_b(BlockMjBattery.PROPERTY_POWER);
		}
		int calculatedFromBatter = calculateOutputRedstoneSignalPower();
		// The state is written and neighbours notified only when the level changes, so an
		// unchanged battery causes no block updates.
		if (blockPower == null || blockPower != calculatedFromBatter) {
			IBlockState newState = blockState.func_177226_a(BlockMjBattery.PROPERTY_POWER, calculatedFromBatter);
			field_145850_b.func_175656_a(field_174879_c, newState);
			field_145850_b.func_175685_c(field_174879_c, blockState.func_177230_c(), false);
		}
	}


	/**
	 * Replace the tile only when the block itself changes. Otherwise each redstone level change
	 * would recreate the tile and lose the stored power.
	 */
	public boolean shouldRefresh(World world, BlockPos pos, IBlockState oldState, IBlockState newSate) {
		return oldState.func_177230_c() != newSate.func_177230_c();
	}



	private void sendPower() {
		if ( battery.getStored() <= 0)
			return;
		TileEntity upTile = func_145831_w().func_175625_s( func_174877_v().func_177984_a() );
		if ( upTile == null )
			return;
		IMjReceiver mjReceiver = upTile.getCapability( MjAPI.CAP_RECEIVER, EnumFacing.DOWN );
		if ( mjReceiver == null || mjReceiver.canReceive() == false )
			return;
		// e.g. a request of 300 MJ is cut to 256; with 100 MJ stored, 100 MJ are extracted, and if
		// the receiver takes 80 MJ the 20 MJ excess goes back and 80 MJ is counted as output.
		long powerRequested = Math.min( MAX_MJ_PER_TICK, mjReceiver.getPowerRequested() );
		if ( powerRequested > 0 ) {
			long extractedPower = battery.extractPower( 1, powerRequested );
			long excess = mjReceiver.receivePower( extractedPower, false );
			if ( excess > 0 ) {
				battery.addPowerChecking( excess, false );
			}
			long sentPower = extractedPower - excess;
			batteryStats.registerOutput( sentPower );
			func_70296_d();
		}
	}

	private int calculateOutputRedstoneSignalPower() {
		// Long arithmetic rounds down: 8000 of 16000 MJ gives 15*8000/16000 = 7, and only a full
		// battery reaches 15.
		int signalFromStoredEnergy = (int) (15 * battery.getStored() / battery.getCapacity());
		return Math.min(signalFromStoredEnergy, 15);
	}

}
