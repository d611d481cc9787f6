/*
 * Fills positions along the outer border of the drill area where flowing fluid is found. On its
 * first update the task scans three border walls, queues each flowing-fluid position together with
 * nearby positions in a sorted set, and then keeps only those that tile.isBlockToFill accepts.
 * Each update after that places tile.getDirt() at queued positions and pays PLACE_BLOCK_COST per
 * position from the tile's battery. It stops for that update when dirt or energy runs out, and the
 * remaining positions wait for the next update. The task finishes once the queue is empty.
 */
package pl.weldetec.movabledrill.drill.task;

import buildcraft.lib.misc.BlockUtil;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;

import pl.weldetec.movabledrill.drill.BlockPosComparatorForMovableDrill;
import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class BlockFluidsOnBorderDrillTask implements DrillTask {

    private final TileMovableDrill tile;
    /**
     * Null until the first update builds it. Because it is a TreeSet, positions that the
     * comparator ranks equal are kept only once, even when several matches queue the same
     * position.
     */
    private Set<BlockPos> blocksToFill;
    private boolean finished = false;

    public BlockFluidsOnBorderDrillTask(TileMovableDrill tile) {
        this.tile = tile;
    }

    @Override
    public void update() {
        // The scan runs only once, because after it blocksToFill is non-null and later updates
        // only place blocks. If the scan finds nothing, this same update finishes the task.
        if (this.blocksToFill == null) {
            this.blocksToFill = new TreeSet<>(new BlockPosComparatorForMovableDrill());
            this.countBlocksOnBorder(tile.getDirection(), tile.func_174877_v());
        }

        this.doBlockFlowFluidsOnBorder();

        if (this.blocksToFill.isEmpty()) {
            this.finished = true;
        }
    }

    /**
     * Works through the queue in the set's order. It returns early when the tile has no dirt or
     * the battery cannot pay PLACE_BLOCK_COST (20 MJ), keeping the current and later positions
     * queued so they are retried next update.
     */
    private void doBlockFlowFluidsOnBorder() {
        Iterator<BlockPos> it = this.blocksToFill.iterator();
        while (it.hasNext()) {
            BlockPos bp = it.next();
            ItemStack dirtStack = this.tile.getDirt();
            if (dirtStack == null || dirtStack.func_190926_b()) {
                return;
            }
            if (this.tile.getBattery().extractPower(PLACE_BLOCK_COST)) {
                if (tile.isBlockToFill(bp)) {
                    this.tile.placeBlockAt(bp, dirtStack);
                } else {
                    // nothing placed, give the energy back
                    this.tile.getBattery().addPower(PLACE_BLOCK_COST, false);
                }
                // A paid position leaves the queue whether or not a block was placed, and
                // func_70296_d is called on the tile after each position handled.
                it.remove();
                this.tile.func_70296_d();
            } else {
                return;
            }
        }
    }

    /**
     * Only SOUTH builds a border; any other direction throws UnsupportedOperationException.
     */
    private void countBlocksOnBorder(EnumFacing direction, BlockPos pos) {
        switch (direction) {
            case SOUTH:
                // The two side walls sit getSideWidth() + 1 from the drill on the func_177958_n()
                // axis. They run from func_177952_p() to func_177952_p() + FORWARD_DRILL_LENGTH +
                // 1, and from MAX_HEIGHT down to func_177956_o() - 2. With getSideWidth() 2 and
                // FORWARD_DRILL_LENGTH 7, they lie 3 to each side and span 9 positions on
                // func_177952_p().
                Iterable<BlockPos> rightWall = BlockPos.func_177980_a(
                        new BlockPos(pos.func_177958_n() - tile.getSideWidth() - 1, MAX_HEIGHT,
                                pos.func_177952_p()),
                        new BlockPos(pos.func_177958_n() - tile.getSideWidth() - 1, pos.func_177956_o() - 2,
                                pos.func_177952_p() + FORWARD_DRILL_LENGTH + 1));
                Iterable<BlockPos> leftWall = BlockPos.func_177980_a(
                        new BlockPos(pos.func_177958_n() + tile.getSideWidth() + 1, MAX_HEIGHT,
                                pos.func_177952_p()),
                        new BlockPos(pos.func_177958_n() + tile.getSideWidth() + 1, pos.func_177956_o() - 2,
                                pos.func_177952_p() + FORWARD_DRILL_LENGTH + 1));

                // The front wall sits at func_177952_p() + FORWARD_DRILL_LENGTH + 1 and spans only
                // func_177958_n() ± getSideWidth(), because the side walls already cover the two
                // corner columns.
                Iterable<BlockPos> frontWall = BlockPos.func_177980_a(
                        new BlockPos(pos.func_177958_n() + tile.getSideWidth(), MAX_HEIGHT,
                                pos.func_177952_p() + FORWARD_DRILL_LENGTH + 1),
                        new BlockPos(pos.func_177958_n() - tile.getSideWidth(), pos.func_177956_o() - 2,
                                pos.func_177952_p() + FORWARD_DRILL_LENGTH + 1));

                for (BlockPos bp : rightWall) {
                    // Matches only flowing fluid: getFluidWithoutFlowing must find none while
                    // getFluidWithFlowing finds one. A match queues nine positions: bp and the
                    // positions from func_177984_a and func_177977_b, each with the positions one
                    // step either way along direction.
                    if (BlockUtil.getFluidWithoutFlowing(tile.func_145831_w().func_180495_p(bp)) == null
                            && BlockUtil.getFluidWithFlowing(tile.func_145831_w(), bp) != null) {
                        this.blocksToFill.add(bp.func_177984_a());
                        this.blocksToFill.add(bp.func_177984_a().func_177967_a(direction, 1));
                        this.blocksToFill.add(bp.func_177984_a().func_177967_a(direction, -1));
                        this.blocksToFill.add(bp);
                        this.blocksToFill.add(bp.func_177967_a(direction, 1));
                        this.blocksToFill.add(bp.func_177967_a(direction, -1));
                        this.blocksToFill.add(bp.func_177977_b());
                        this.blocksToFill.add(bp.func_177977_b().func_177967_a(direction, 1));
                        this.blocksToFill.add(bp.func_177977_b().func_177967_a(direction, -1));
                    }
                }
                for (BlockPos bp : leftWall) {
                    if (BlockUtil.getFluidWithoutFlowing(tile.func_145831_w().func_180495_p(bp)) == null
                            && BlockUtil.getFluidWithFlowing(tile.func_145831_w(), bp) != null) {
                        this.blocksToFill.add(bp.func_177984_a());
                        this.blocksToFill.add(bp.func_177984_a().func_177967_a(direction, 1));
                        this.blocksToFill.add(bp.func_177984_a().func_177967_a(direction, -1));
                        this.blocksToFill.add(bp);
                        this.blocksToFill.add(bp.func_177967_a(direction, 1));
                        this.blocksToFill.add(bp.func_177967_a(direction, -1));
                        this.blocksToFill.add(bp.func_177977_b());
                        this.blocksToFill.add(bp.func_177977_b().func_177967_a(direction, 1));
                        this.blocksToFill.add(bp.func_177977_b().func_177967_a(direction, -1));
                    }
                }
                for (BlockPos bp : frontWall) {
                    if (BlockUtil.getFluidWithoutFlowing(tile.func_145831_w().func_180495_p(bp)) == null
                            && BlockUtil.getFluidWithFlowing(tile.func_145831_w(), bp) != null) {
                        this.blocksToFill.add(bp.func_177984_a());
                        // On the front wall the side positions are taken one step toward
                        // direction.func_176746_e() and toward that applied three times, instead
                        // of along direction.
                        this.blocksToFill.add(bp.func_177984_a().func_177972_a(direction.func_176746_e()));
                        this.blocksToFill.add(
                                bp.func_177984_a().func_177972_a(direction.func_176746_e().func_176746_e().func_176746_e()));
                        this.blocksToFill.add(bp);
                        this.blocksToFill.add(bp.func_177972_a(direction.func_176746_e()));
                        this.blocksToFill.add(
                                bp.func_177972_a(direction.func_176746_e().func_176746_e().func_176746_e()));
                        this.blocksToFill.add(bp.func_177977_b());
                        this.blocksToFill.add(bp.func_177977_b().func_177972_a(direction.func_176746_e()));
                        this.blocksToFill.add(bp.func_177977_b()
                                .func_177972_a(direction.func_176746_e().func_176746_e().func_176746_e()));
                    }
                }

                // The queued patches can include positions that need no fill, so the queue is
                // pruned with tile.isBlockToFill before any placing. doBlockFlowFluidsOnBorder
                // checks again at placement time because the world can change between updates.
                Iterator<BlockPos> it = this.blocksToFill.iterator();
                while (it.hasNext()) {
                    if (false == tile.isBlockToFill(it.next())) {
                        it.remove();
                    }
                }
                return;
            default:
                throw new UnsupportedOperationException("Direction " + direction + " not supported!");
        }
    }

    /**
     * The copy starts unscanned and unfinished; no queue is carried over.
     */
    @Override
    public DrillTask copyTask(TileMovableDrill tile) {
        return new BlockFluidsOnBorderDrillTask(tile);
    }

    @Override
    public DrillTaskFactory.DrillTaskType getType() {
        return DrillTaskFactory.DrillTaskType.BLOCK_FLUIDS_ON_BORDER;
    }

    /**
     * Neither blocksToFill nor finished is written or read, so this task keeps no progress in NBT.
     */
    @Override
    public NBTBase writeToNBT(NBTTagCompound nbt) {
        return nbt;
    }

    @Override
    public void readFromNBT(NBTTagCompound nbt) {
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    /**
     * Holds no items, so it adds no drops.
     */
    @Override
    public void addDrops(NonNullList<ItemStack> drops) {
    }

}
