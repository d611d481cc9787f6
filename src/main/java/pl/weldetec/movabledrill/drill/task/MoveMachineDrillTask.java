/*
 * Moves the drill one step as a single all-or-nothing action: once a player is set, enough power
 * is stored and the move is not locked, it takes the combined cost, sets the drill's block state
 * at positions.newPos, places a block at positions.newUpPos and marks itself finished. Any failed
 * check returns without changing state, so the move is retried on the next update. The finished
 * flag is the task's only state and is saved to and restored from NBT under the "finished" key.
 */
package pl.weldetec.movabledrill.drill.task;

import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;

import org.apache.logging.log4j.Logger;

import pl.weldetec.movabledrill.MovableDrillMod;
import pl.weldetec.movabledrill.drill.NeighbourPos;
import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class MoveMachineDrillTask implements DrillTask {
	private static final Logger logger = MovableDrillMod.logger;

	public static final String NBT_FINISED = "finished";
	private final TileMovableDrill tile;
	private boolean finished = false;

	public MoveMachineDrillTask(TileMovableDrill tile) {
		this.tile = tile;
	}

	@Override
	public void update() {
		moveMachine();
	}

	private BlockPos getPos() {
		return tile.func_174877_v();
	}

	private void moveMachine() throws UnsupportedOperationException {
		if (tile.getEntityPlayer() == null) {
			logger.error("TileMovableDrill: entityPlayer is null");
			return;
		}

		long moveAndPlaceEnergy = PLACE_BLOCK_COST + MOVE_DRILL_COST;
		// Stored power must cover both the move and the block placement before anything is
		// attempted.
		if (tile.getBattery().getStored() < moveAndPlaceEnergy) {
			return;
		}

		if (tile.isLockMove()) {
			return;
		}
		NeighbourPos positions = tile.getPositions();

		IBlockState block = tile.func_145831_w().func_180495_p(getPos());

		if (!tile.isLockMove()) {
			if (tile.getBattery().extractPower(moveAndPlaceEnergy)) {
				// The block state read from the current position is copied to the new one with
				// flag 2.
				tile.func_145831_w().func_180501_a(positions.newPos, block, 2);
				tile.placeBlockAt(positions.newUpPos, new ItemStack(Item.func_150898_a(Blocks.field_150451_bX), 1));
				this.finished = true;
				tile.func_70296_d();
			}

		}

	}

	@Override
	public DrillTask copyTask(TileMovableDrill tile) {
		return new MoveMachineDrillTask(tile);
	}

	@Override
	public DrillTaskFactory.DrillTaskType getType() {
		return DrillTaskFactory.DrillTaskType.MOVE_MACHINE;
	}

	@Override
	public NBTBase writeToNBT(NBTTagCompound nbt) {
		// store the finished flag
		nbt.func_74757_a(NBT_FINISED, finished);
		return nbt;
	}

	@Override
	public void readFromNBT(NBTTagCompound nbt) {
		this.finished = nbt.func_74767_n(NBT_FINISED);
	}

	@Override
	public boolean isFinished() {
		return finished;
	}

	@Override
	public void addDrops(NonNullList<ItemStack> drops) {
		//nothing
	}
}
