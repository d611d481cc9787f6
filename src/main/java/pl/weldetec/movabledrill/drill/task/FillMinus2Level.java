/*
 * Fills positions in a box derived from the drill's position, direction and getSideWidth() with a
 * single block type taken from the tile, spending PLACE_BLOCK_COST of power per position. It
 * builds the position list on the first update, removes each position once placed, and reports
 * finished only when that list exists and is empty; no progress is written to NBT.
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

public class FillMinus2Level implements DrillTask {

	private final TileMovableDrill tile;
	private List<BlockPos> blocksToFill;
	
	public FillMinus2Level(TileMovableDrill tile) {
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
			ItemStack stack = tile.getItemStack(Item.func_150898_a(Blocks.field_150347_e));
			// A fresh stack is fetched for each position; when it is missing or power cannot be
			// taken, the loop stops and resumes from this same position on the next update.
			if (stack == null || stack.func_190926_b() || !tile.getBattery().extractPower(PLACE_BLOCK_COST)) {
				return;
			}
			tile.placeBlockAt(bp, stack);
			it.remove();
		}
	}

	@Override
	public DrillTask copyTask(TileMovableDrill tile) {
		return new FillMinus2Level(tile);
	}

	@Override
	public DrillTaskFactory.DrillTaskType getType() {
		return DrillTaskFactory.DrillTaskType.FILL_MINUS_2_LEVEL;
	}

	@Override
	public NBTBase writeToNBT(NBTTagCompound nbt) {
		return nbt;
	}

	@Override
	public void readFromNBT(NBTTagCompound nbt) {
	}

	@Override
	public boolean isFinished() {
		return blocksToFill != null && blocksToFill.isEmpty();
	}

	private List<BlockPos> findBlocksToFill() {
		Iterable<BlockPos> candidates = BlockPos.func_177980_a(
				tile.func_174877_v().func_177967_a(tile.getDirection().func_176746_e().func_176746_e().func_176746_e(),
								tile.getSideWidth()).func_177979_c(2),
				tile.func_174877_v().func_177967_a(tile.getDirection().func_176746_e(), tile.getSideWidth()).func_177979_c(2));

		List<BlockPos> toFill = new ArrayList<BlockPos>();
		for (BlockPos bp : candidates) {
			if (tile.isBlockToFill(bp)) {
				toFill.add(bp);
			}
		}
		return toFill;
	}

	@Override
	public void addDrops(NonNullList<ItemStack> drops) {
		//nothing
	}
}
