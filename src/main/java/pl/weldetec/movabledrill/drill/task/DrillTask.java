/*
 * Declares the operations each drill task provides, the shared energy costs and sizes, and helpers
 * for moving items. The costs are multiples of MjAPI.MJ, so they compare directly with battery
 * amounts. The default helpers push stacks into the tile through a BuildCraft item transactor and
 * hand back whatever did not fit, which tasks keep as leftover stacks.
 */
package pl.weldetec.movabledrill.drill.task;

import buildcraft.api.inventory.IItemTransactor;
import buildcraft.api.mj.MjAPI;
import buildcraft.lib.inventory.ItemTransactorHelper;
import buildcraft.lib.world.SingleBlockAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.state.IBlockState;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fluids.BlockFluidClassic;

import pl.weldetec.movabledrill.drill.TileMovableDrill;

public interface DrillTask {

    static final long PLACE_BLOCK_COST = 20 * MjAPI.MJ;
    static final long MOVE_DRILL_COST = 500 * MjAPI.MJ;
    static final long PUMP_ENERGY_COST = 10 * MjAPI.MJ;
    static final long CRAFT_ENERGY_COST = 50 * MjAPI.MJ;
    static final long DIRT_DRILL_COST = 80 * MjAPI.MJ;
    /**
     * Length of the work area in positions; the border scans reach one position beyond it.
     */
    static final int FORWARD_DRILL_LENGTH = 7;

    static final int MAX_HEIGHT = 256;

    void update();

    DrillTask copyTask(TileMovableDrill drill);

    DrillTaskFactory.DrillTaskType getType();

    NBTBase writeToNBT(NBTTagCompound nbt);

    void readFromNBT(NBTTagCompound nbt);

    boolean isFinished();

    /**
     * Drops the last colon-separated part, so "minecraft:stone:3" gives "minecraft:stone". The
     * input must contain a colon; otherwise lastIndexOf returns -1 and substring throws.
     */
    public static String getItemName(String nameAndIdOrDamage) {
        return nameAndIdOrDamage.substring(0, nameAndIdOrDamage.lastIndexOf(":"));
    }

    /**
     * True only for a source block. That means a BlockFluidClassic whose isSourceBlock holds when
     * checked on a SingleBlockAccess wrapping the state, or a BlockLiquid whose
     * BlockLiquid.field_176367_b value is 0. Any other block, or a position where func_175623_d is
     * true, gives false.
     */
    public static boolean isBlockToPump(BlockPos blockPos, TileMovableDrill tile) {
        if (tile.func_145831_w().func_175623_d(blockPos)) {
            return false;
        }
        IBlockState state = tile.func_145831_w().func_180495_p(blockPos);
        Block block = state.func_177230_c();

        if (block instanceof BlockFluidClassic) {
            if (((BlockFluidClassic) block).isSourceBlock(new SingleBlockAccess(state),
                    SingleBlockAccess.POS)) {
                return true;
            }
        } else if (block instanceof BlockLiquid) {
            if (state.func_177229_b(BlockLiquid.field_176367_b).intValue() == 0) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    void addDrops(NonNullList<ItemStack> drops);

    default String info() {
        return getType().name();
    }

    // return left itemstacks
    default List<ItemStack> moveItemsToTile(TileMovableDrill tile, List<ItemStack> toInsertToTile) {
        // Inserts stacks one at a time and collects the non-empty remainders, so an empty result
        // means everything fit. func_70296_d is called on the tile once after the batch, even if
        // nothing moved.
        IItemTransactor transactor = ItemTransactorHelper.getTransactor(tile, null);
        NonNullList<ItemStack> toReturn = NonNullList.func_191196_a();

        toInsertToTile.forEach(stack -> {
            stack = transactor.insert(stack, false, false);
            if (!stack.func_190926_b()) {
                toReturn.add(stack);
            }
        });

        tile.func_70296_d();

        return toReturn;
    }

    /**
     * Replaces the contents of leftStacks with what still does not fit. The copy is needed because
     * leftStacks is cleared before the move and then refilled with its result.
     */
    default void tryMoveStacksToTile(TileMovableDrill tile, NonNullList<ItemStack> leftStacks) {
        if (!leftStacks.isEmpty()) {
            List<ItemStack> temp = new ArrayList<>(leftStacks);
            leftStacks.clear();
            leftStacks.addAll(this.moveItemsToTile(tile, temp));
        }
    }
}
