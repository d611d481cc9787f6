/*
 * Sends surplus items out of the drill through DisappearPreventer.sendToTeleporter. Each update
 * walks the drill's slots in order, keeping a running count per item; once the count passes that
 * item's limit, the excess in the current slot is sent out and removed from it. Items with no
 * configured limit get a limit of 0, so all of them are sent out. The task holds no state of its
 * own and never finishes.
 */
package pl.weldetec.movabledrill.drill.task;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

import org.apache.logging.log4j.Logger;

import pl.weldetec.movabledrill.DisappearPreventer;
import pl.weldetec.movabledrill.MovableDrillMod;
import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class MoveOutItemsDrillTask implements DrillTask {
	private static final Logger logger = MovableDrillMod.logger;
	private static final int BUFOR_SIZE = 0;
	/**
	 * Filled on first use and shared by all instances; the limits are whole stacks of 64 minus
	 * BUFOR_SIZE, which is 0 here, so e.g. stack_9 is 576.
	 */
	private static Map<Item, Integer> _config = null;
	private final TileMovableDrill tile;

	public MoveOutItemsDrillTask(TileMovableDrill tile) {
		this.tile = tile;
	}

	private Integer getItemLimit(Item item) {
		if (getConfig().containsKey(item)) {
			return getConfig().get(item);
		}
		return 0;
	}

	private static Map<Item, Integer> getConfig() {
		int stack = 64;
		int stack_1 = stack - BUFOR_SIZE;
		int stack_2 = 2 * stack - BUFOR_SIZE;
		int stack_9 = 9 * stack - BUFOR_SIZE;
		int stack_28 = 28 * stack - BUFOR_SIZE;
		if (_config == null) {
			_config = new HashMap<Item, Integer>();
			_config.put(Items.field_151055_y, stack_1);// sticks
			_config.put(Item.func_150898_a(Blocks.field_150478_aa), stack_1);// torches
			_config.put(Item.func_150898_a(Blocks.field_150364_r), stack_1);// logs
			_config.put(Item.func_150898_a(Blocks.field_150344_f), stack_1);// planks
			_config.put(Item.func_150898_a(Blocks.field_150349_c), stack_1);// gras
			_config.put(Items.field_151034_e, stack_1);//apples
			_config.put(Items.field_151044_h, stack_2);// coal
			_config.put(Item.func_150898_a(Blocks.field_150347_e), stack_9);// cobblestone
			_config.put(Item.func_150898_a(Blocks.field_150346_d), stack_28);// dirt - any type
		}
		return _config;
	}

	@Override
	public void update() {
		Map<Item, Integer> itemsCount = new HashMap<Item, Integer>();
		IItemHandler itemHandler = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
		for (int slot = 0; slot < itemHandler.getSlots(); slot++) {
			ItemStack stack = itemHandler.getStackInSlot(slot);
			if (!stack.func_190926_b()) {
				int limit = getItemLimit(stack.func_77973_b());
				Integer current = itemsCount.get(stack.func_77973_b());
				if (current == null) {
					current = 0;
				}
				// Example with a limit of 128: slots of 64, 64 and 40 give -64, 0 and 40, so only
				// the whole third slot is sent out.
				int noTransferOut = ((current + stack.func_190916_E()) - limit);

				// Stacks of the stack_28 block with a non-zero func_77952_i ignore the limit and
				// are sent out in full.
				if (isForcedToMoveOut(stack)) {
					noTransferOut = stack.func_190916_E();
				}

				if (noTransferOut > 0) {
					ItemStack toInject = stack.func_77946_l();
					toInject.func_190920_e(noTransferOut);
					boolean allInjected = DisappearPreventer.sendToTeleporter(toInject);

					// Items are removed only when sendToTeleporter returns true, so on false the
					// slot keeps its whole stack.
					if (allInjected) {
                        itemHandler.extractItem(slot, noTransferOut, false);
                        tile.func_70296_d();
                    }

				}

				// The slot is read again so the running count reflects what stayed in the drill
				// after any removal.
				stack = itemHandler.getStackInSlot(slot);
				if (!stack.func_190926_b()) {

					itemsCount.put(stack.func_77973_b(), current + stack.func_190916_E());
				}

			}

		}
	}

	private boolean isForcedToMoveOut(ItemStack stack) {
		return stack.func_77973_b().equals(Item.func_150898_a(Blocks.field_150346_d))
				&& stack.func_77952_i() != 0;
	}

	@Override
	public DrillTask copyTask(TileMovableDrill tile) {
		return new MoveOutItemsDrillTask(tile);
	}

	@Override
	public DrillTaskFactory.DrillTaskType getType() {
		return DrillTaskFactory.DrillTaskType.MOVE_OUT_ITEMS;
	}

	@Override
	public NBTBase writeToNBT(NBTTagCompound nbt) {
		return nbt;
	}

	@Override
	public void readFromNBT(NBTTagCompound nbt) {
		// nothing
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void addDrops(NonNullList<ItemStack> drops) {
		//nothing
	}
}
