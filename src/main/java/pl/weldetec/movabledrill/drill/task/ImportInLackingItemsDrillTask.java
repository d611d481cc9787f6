/*
 * Keeps the drill stocked with a fixed set of item types by pulling them from the importer
 * teleport. Each update scans the drill's item handler to find which configured items are absent
 * and which slots are empty, then walks the importer's slots, moving one matching stack per
 * lacking item into one empty drill slot each. It holds no state beyond the tile and never
 * finishes, so it runs on every update.
 */
package pl.weldetec.movabledrill.drill.task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.NonNullList;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

import org.apache.logging.log4j.Logger;

import pl.weldetec.movabledrill.MovableDrillMod;
import pl.weldetec.movabledrill.drill.TileMovableDrill;
import pl.weldetec.movabledrill.exporterteleport.manager.DrillTeleportManager;
import pl.weldetec.movabledrill.exporterteleport.manager.IImportTeleport;

public class ImportInLackingItemsDrillTask implements DrillTask {
	private static final Logger logger = MovableDrillMod.logger;
	private static final int BUFOR_SIZE = 4;
	/**
	 * Built once on first use and shared by all instances; update copies it, so removals there
	 * never change it.
	 */
	private static Set<Item> _itemsToImport = null;
	private final TileMovableDrill tile;

	public ImportInLackingItemsDrillTask(TileMovableDrill tile) {
		this.tile = tile;
	}

	private static Set<Item> getConfig() {
		if (_itemsToImport == null) {
			_itemsToImport = new HashSet<Item>();
			_itemsToImport.add(Items.field_151055_y);
			_itemsToImport.add(Items.field_151055_y);
			_itemsToImport.add(Item.func_150898_a(Blocks.field_150478_aa));
			_itemsToImport.add(Item.func_150898_a(Blocks.field_150364_r));
			_itemsToImport.add(Item.func_150898_a(Blocks.field_150344_f));
			_itemsToImport.add(Item.func_150898_a(Blocks.field_150349_c));
			_itemsToImport.add(Items.field_151044_h);
			_itemsToImport.add(Item.func_150898_a(Blocks.field_150347_e));
			_itemsToImport.add(Item.func_150898_a(Blocks.field_150346_d));
		}
		return _itemsToImport;
	}

	@Override
	public void update() {
		IItemHandler drillItemHandler = tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);

		Set<Item> lackingItems = new HashSet<>(getConfig());
		List<Integer> drillEmptySlots = new ArrayList<>();

		// Scanning stops as soon as every configured item has been seen; empty slots after that
		// point go unrecorded, which does not matter because nothing is then imported.
		for (int slot = 0; slot < drillItemHandler.getSlots(); slot++) {
			ItemStack stack = drillItemHandler.getStackInSlot(slot);
			if (stack.func_190926_b()) {
				drillEmptySlots.add(slot);
			} else {
				lackingItems.remove(stack.func_77973_b());
				if (lackingItems.isEmpty()) {
					break;
				}
			}
		}
		if (!lackingItems.isEmpty()) {
			IImportTeleport teleport = DrillTeleportManager.getInstance().getImporterTeleport();
			if (teleport != null && teleport instanceof IImportTeleport) {
				if (((TileEntity) teleport).hasCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null)) {
					IItemHandler teleportItemHandler = ((TileEntity) teleport)
							.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
					// Runs until the importer slots run out, no empty drill slot is left, or every
					// item is supplied; e.g. with one empty drill slot only the first matching
					// importer slot is moved.
					for (int importerSlot = 0; importerSlot < teleportItemHandler.getSlots()
							&& !drillEmptySlots.isEmpty() && !lackingItems.isEmpty(); importerSlot++) {
						// The simulated extraction only reveals the item type, so slots holding
						// items that are not lacking are left untouched.
						ItemStack extractedOnSimulate = teleportItemHandler.extractItem(importerSlot, Integer.MAX_VALUE,
								true);

						if (!extractedOnSimulate.func_190926_b() && lackingItems.contains(extractedOnSimulate.func_77973_b())) {
							ItemStack extractedFromImporter = teleportItemHandler.extractItem(importerSlot, Integer.MAX_VALUE,
									false);
							ItemStack remainder = drillItemHandler.insertItem(drillEmptySlots.get(0),
									extractedFromImporter, false);
							// Whatever the drill slot does not accept goes back into the same
							// importer slot.
							if (!remainder.func_190926_b()) {
								teleportItemHandler.insertItem(importerSlot, remainder, false);
							}
							// The used slot and the supplied item are both dropped, so each item
							// type comes from at most one importer slot per update.
							drillEmptySlots.remove(0);
							lackingItems.remove(extractedFromImporter.func_77973_b());
						}
					}
				}
			}
		}
	}

	@Override
	public DrillTask copyTask(TileMovableDrill tile) {
		return new ImportInLackingItemsDrillTask(tile);
	}

	@Override
	public DrillTaskFactory.DrillTaskType getType() {
		return DrillTaskFactory.DrillTaskType.IMPORT_IN_ITEMS;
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
		//no additional stuff is in this task
	}
}
