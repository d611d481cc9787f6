/*
 * Builds a fresh task object for a DrillTaskType, bound to the given drill tile, so each call
 * returns a new instance with its own state. ENGINE and FURNACE yield null, so callers must check
 * for null before using the result.
 */
package pl.weldetec.movabledrill.drill.task;

import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class DrillTaskFactory {
	public static enum DrillTaskType {
		ENGINE,
		DRILL_BLOCKS,
		PUMP_FLUIDS,
		MOVE_MACHINE,
		MOVE_OUT_ITEMS,
		FILL_MINUS_2_LEVEL,
		FILL_MINUS_1_LEVEL,
		@Deprecated FURNACE, // deprecated
		WORKBENCH, 
		BLOCK_FLUIDS_ON_BORDER, 
		IMPORT_IN_ITEMS 
	}

	public static DrillTask getTask(DrillTaskType type, TileMovableDrill tile) {
		switch (type) {
		case ENGINE:
			return null;
		case DRILL_BLOCKS:
			return new DrillBlocksDrillTask(tile);
		case MOVE_MACHINE:
			return new MoveMachineDrillTask(tile);
		case MOVE_OUT_ITEMS:
			return new MoveOutItemsDrillTask(tile);
		case PUMP_FLUIDS:
			return new PumpFluidsDrillTask(tile);
		case FILL_MINUS_2_LEVEL:
			return new FillMinus2Level(tile);
		case FILL_MINUS_1_LEVEL:
			return new FillMinus1Level(tile);
		case WORKBENCH:
			return new WorkbenchTask(tile);
		case BLOCK_FLUIDS_ON_BORDER:
			return new BlockFluidsOnBorderDrillTask(tile);
		case FURNACE:
			return null;
		case IMPORT_IN_ITEMS:
			return new ImportInLackingItemsDrillTask(tile);
		default:
			// Every constant has a case, so this is reached only for a constant added without one;
			// a null type throws a NullPointerException at the switch instead.
			throw new UnsupportedOperationException("Type not supported: " + tile);
		}
	}
}
