/*
 * Drains fluid blocks in a box ahead of and around the drill into the tile's fluid tank, puts a
 * block from the tile's inventory in each drained spot, and breaks one neighbouring block per
 * pumped position. On the first update the set of positions to pump is collected from the world;
 * every later update consumes that set while energy, stock and tank space last. Drops that cannot
 * be moved into the tile wait in leftStacks, which stalls pumping until they are moved. The task
 * finishes once the set and leftStacks are both empty.
 */
package pl.weldetec.movabledrill.drill.task;

import buildcraft.api.mj.MjAPI;
import buildcraft.lib.misc.BlockUtil;
import buildcraft.lib.misc.CapUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import org.apache.logging.log4j.Logger;

import pl.weldetec.movabledrill.MovableDrillMod;
import pl.weldetec.movabledrill.drill.BlockPosComparatorForMovableDrill;
import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class PumpFluidsDrillTask implements DrillTask {
    private static final Logger logger = MovableDrillMod.logger;
    private final TileMovableDrill tile;
    /**
     * Null until the first update and never written to NBT, so after loading it is rebuilt from
     * the world on the next update.
     */
    private Set<BlockPos> blocksToPump;
    private boolean finished = false;
    /**
     * Drops still waiting to be moved into the tile; they are saved, restored and handed out by
     * addDrops.
     */
    private final NonNullList<ItemStack> leftStacks = NonNullList.func_191196_a();

    public PumpFluidsDrillTask(TileMovableDrill tile) {
        this.tile = tile;
    }

    @Override
    public void update() {
        if (blocksToPump == null) {
            this.blocksToPump = new TreeSet<>(new BlockPosComparatorForMovableDrill());
            countBlocksToPump();
        }
        // Leftovers are moved after pumping, so drops from this tick's breaks get a retry in the
        // same tick.
        doPumpAndFill();
        tryMoveStacksToTile(tile, leftStacks);
        if (blocksToPump.isEmpty() && leftStacks.isEmpty()) {
            finished = true;
        }
    }

    private void doPumpAndFill() {
        IFluidHandler fluidHandler = tile.getCapability(CapUtil.CAP_FLUIDS, null);
        ItemStack dirtStack = tile.getDirt();
        ItemStack cobbleStack = tile.getItemStack(Item.func_150898_a(Blocks.field_150347_e));
        // Returns early when either fill stack or the fluid handler's target is unavailable, so
        // nothing is drained without a block to put in its place.
        if (blocksToPump.isEmpty() || dirtStack == null || tile.isTankFull() || cobbleStack == null) {
            return;
        }
        Iterator<BlockPos> iterator = blocksToPump.iterator();
        long neededEnergyPerBlock = PUMP_ENERGY_COST + PLACE_BLOCK_COST;
        // The loop asks for one pump-and-place plus DIRT_DRILL_COST in reserve but only takes
        // neededEnergyPerBlock per pumped block; drillFrontBlock pays its own cost separately.
        long minEnergy = DIRT_DRILL_COST + neededEnergyPerBlock;
        while (iterator.hasNext()
            && !dirtStack.func_190926_b()
            && !cobbleStack.func_190926_b()
            && !tile.isTankFull()
            && leftStacks.isEmpty()
            && tile.getBattery().getStored() >= minEnergy) {
            BlockPos liquidPos = iterator.next();
            if (DrillTask.isBlockToPump(liquidPos, tile)) {
                FluidStack fs = BlockUtil.drainBlock(tile.func_145831_w(), liquidPos, true);
                fluidHandler.fill(fs, true);
                // the lowest pumped layer is filled with cobblestone, everything above with dirt
                ItemStack stack = (tile.func_174877_v().func_177956_o() - 2) == liquidPos.func_177956_o() ? cobbleStack : dirtStack;
                tile.placeBlockAt(liquidPos, stack);
                tile.getBattery().extractPower(neededEnergyPerBlock);
            }
            // Each visited position is removed even if it no longer holds pumpable fluid, so a
            // position is tried at most once.
            iterator.remove();
            tile.func_70296_d();
            // The neighbour on the side opposite the drill's facing gets a break attempt for every
            // visited position.
            drillFrontBlock(liquidPos.func_177972_a(tile.getDirection().func_176734_d()));
        }
    }

    private void drillFrontBlock(BlockPos position) {
        BlockPos firstSide = position.func_177972_a(tile.getDirection().func_176746_e());
        BlockPos secondSide = position.func_177972_a(tile.getDirection().func_176734_d().func_176746_e());
        // The block is broken only if neither of the two positions beside it, one to each side of
        // the drill's direction, holds fluid, still or flowing.
        if (BlockUtil.getFluidWithFlowing(tile.func_145831_w(), firstSide) == null
            && BlockUtil.getFluidWithFlowing(tile.func_145831_w(), secondSide) == null) {
            // At least one MjAPI.MJ is charged even when the computed break power is lower.
            long breakBlockEnergy = Math.max(BlockUtil.computeBlockBreakPower(tile.func_145831_w(), position), MjAPI.MJ);
            if (tile.getBattery().extractPower(breakBlockEnergy)) {
                Optional<List<ItemStack>> stacks = BlockUtil.breakBlockAndGetDrops((WorldServer) tile.func_145831_w(), position, new ItemStack(Items.field_151046_w),
                    tile.getOwner());
                if (stacks.isPresent()) {
                    // Only what moveItemsToTile returns is kept as leftovers.
                    leftStacks.addAll(moveItemsToTile(tile, stacks.get()));
                }
            }
        }
    }

    private void countBlocksToPump() {
        Iterable<BlockPos> blocksInBox = getBlocksInPumpBox(tile.getDirection(), tile.func_174877_v());
        for (BlockPos bp : blocksInBox) {
            if (DrillTask.isBlockToPump(bp, tile)) {
                blocksToPump.add(bp);
            }
        }
    }

    private Iterable<BlockPos> getBlocksInPumpBox(EnumFacing direction, BlockPos pos) {
        switch (direction) {
            case SOUTH:
                // For SOUTH the box spans sideWidth+1 past the tile on each x side, z from one
                // block behind the tile to FORWARD_DRILL_LENGTH+1 ahead, and y from MAX_HEIGHT
                // down to two below the tile; with sideWidth 2 that is 7 blocks wide, and for a
                // tile at y 64 the bottom layer is y 62, the layer that gets cobbleStack.
                return BlockPos.func_177980_a(
                    new BlockPos(pos.func_177958_n() - tile.getSideWidth() - 1, MAX_HEIGHT, pos.func_177952_p() - 1),
                    new BlockPos(pos.func_177958_n() + tile.getSideWidth() + 1, pos.func_177956_o() - 2, pos.func_177952_p() + FORWARD_DRILL_LENGTH + 1));
            default:
                // Every facing other than SOUTH fails here on the first update.
                throw new UnsupportedOperationException("Direction " + direction + " not supported!");
        }
    }

    @Override
    public DrillTask copyTask(TileMovableDrill tile) {
        return new PumpFluidsDrillTask(tile);
    }

    @Override
    public DrillTaskFactory.DrillTaskType getType() {
        return DrillTaskFactory.DrillTaskType.PUMP_FLUIDS;
    }

    @Override
    public NBTBase writeToNBT(NBTTagCompound nbt) {
        nbt.func_74757_a("finished", finished);
        NBTTagList itemsList = new NBTTagList();
        for (int i = 0; i < leftStacks.size(); i++) {
            NBTTagCompound comp = new NBTTagCompound();
            comp.func_74774_a("Slot", (byte) i);
            // The Slot byte is written but readFromNBT ignores it and appends stacks in list
            // order.
            leftStacks.get(i).func_77955_b(comp);
            itemsList.func_74742_a(comp);
        }
        nbt.func_74782_a("Items", itemsList);
        return nbt;
    }

    @Override
    public void readFromNBT(NBTTagCompound nbt) {
        finished = nbt.func_74767_n("finished");
        NBTTagList itemsList = nbt.func_150295_c("Items", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < itemsList.func_74745_c(); i++) {
            NBTTagCompound comp = itemsList.func_150305_b(i);
            // Stacks are appended without clearing first, so this expects a fresh task.
            leftStacks.add(new ItemStack(comp));
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public void addDrops(NonNullList<ItemStack> drops) {
        // Clearing after handing the stacks over keeps them from being dropped and saved again.
        drops.addAll(leftStacks);
        leftStacks.clear();
    }

    @Override
    public String toString() {
        // Shows 0 before the first update has collected positions.
        return getType().name() + " toPomp:" + (blocksToPump == null ? 0 : blocksToPump.size());
    }

    @Override
    public String info() {
        return toString();
    }
}
