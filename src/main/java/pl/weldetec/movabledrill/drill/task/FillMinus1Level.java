/*
 * Fills positions in a box derived from the drill's position, direction and getSideWidth() with a
 * base block, adding a second block above it at grid points. The position list is built on the
 * first update and then consumed as blocks are placed, so the work is spread over as many updates
 * as items and power allow. isFinished turns true only after the list exists and is empty; nothing
 * is written to NBT, so after a reload the list is recomputed from the world.
 */
package pl.weldetec.movabledrill.drill.task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;

import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class FillMinus1Level implements DrillTask {

	private final TileMovableDrill tile;
	/**
	 * Null until the first update; afterwards holds the positions still to fill, each removed once
	 * its blocks are handled.
	 */
	private List<BlockPos> blocksToFill;
	
	public FillMinus1Level(TileMovableDrill tile) {
		this.tile = tile;
	}

	@Override
	public void update() {
		if (blocksToFill == null) {
			this.blocksToFill = findBlocksToFill();
		}
		Iterator<BlockPos> it = blocksToFill.iterator();
		while (it.hasNext()) {
			BlockPos bp = it.next();
			List<ItemStack> stacks = getItemStack(bp);
			boolean enoughItems = true;
			for (ItemStack stack : stacks) {
				if (stack == null || stack.func_190926_b()) {
					enoughItems = false;
					break;
				}
			}
			// Power for every stack is taken up front; if any stack is missing or power is short,
			// the method returns and this position stays in the list for the next update.
			if (!enoughItems || !tile.getBattery().extractPower(PLACE_BLOCK_COST*stacks.size())) {
				return;
			}

			for (int dy = 0; dy < stacks.size(); dy++) {
				BlockPos cbp = bp.func_177981_b(dy);
				if (tile.isBlockToFill(cbp)) {
					tile.placeBlockAt(cbp, stacks.get(dy));
				} else {
					// A level that no longer needs filling gets its share of power refunded, so
					// only placed blocks cost power.
					tile.getBattery().addPower(PLACE_BLOCK_COST, false);
				}
			}
			it.remove();
			tile.func_70296_d();
		}
	}

	protected List<ItemStack> getItemStack(BlockPos bp) {
		List<ItemStack> result = new ArrayList<ItemStack>();

		// Example: func_177958_n 14 and func_177952_p 30 give 16 % 16 == 0 and 32 % 16 == 0, so
		// this position gets the field_150349_c block instead of getDirt().
		if ((bp.func_177958_n() + 2) % 16 == 0 && (bp.func_177952_p() + 2) % 16 == 0) {
			result.add(tile.getItemStack(Item.func_150898_a(Blocks.field_150349_c)));
		} else {
			result.add(tile.getDirt());
		}
		// Positions whose two values are both multiples of 4 get a second stack, placed at dy 1 in
		// update; e.g. 12 and -4 both qualify, since -4 % 4 is 0 in Java.
		if ((bp.func_177958_n() % 4) == 0 && (bp.func_177952_p() % 4) == 0) {
			result.add(tile.getItemStack(Item.func_150898_a(Blocks.field_150478_aa)));
		}
		return result;
	}
	
	@Override
	public DrillTask copyTask(TileMovableDrill tile) {
		return new FillMinus1Level(tile);
	}

	@Override
	public DrillTaskFactory.DrillTaskType getType() {
		return DrillTaskFactory.DrillTaskType.FILL_MINUS_1_LEVEL;
	}

	@Override
	public NBTBase writeToNBT(NBTTagCompound nbt) {
		return nbt;
	}

	@Override
	public void readFromNBT(NBTTagCompound nbt) {
		// no content
	}

	@Override
	public boolean isFinished() {
		return blocksToFill != null && blocksToFill.isEmpty();
	}

	private List<BlockPos> findBlocksToFill() {
		Iterable<BlockPos> candidates = BlockPos.func_177980_a(
				tile.func_174877_v()
						.func_177972_a(tile.getDirection().func_176734_d())
						.func_177967_a(tile.getDirection().func_176746_e().func_176746_e().func_176746_e(),
								tile.getSideWidth()).func_177979_c(1),
				tile.func_174877_v().func_177972_a(tile.getDirection().func_176734_d())
						.func_177967_a(tile.getDirection().func_176746_e(), tile.getSideWidth()).func_177979_c(1));

		List<BlockPos> toFill = new ArrayList<BlockPos>();
		for (BlockPos bp : candidates) {
			if (isBlockToFill(bp)) {
				toFill.add(bp);
			}
		}
		return toFill;
	}

	private boolean isBlockToFill(BlockPos bp) {
		return tile.isBlockToFill(bp);
	}

	@Override
	public void addDrops(NonNullList<ItemStack> drops) {
		//nothing
	}
}
