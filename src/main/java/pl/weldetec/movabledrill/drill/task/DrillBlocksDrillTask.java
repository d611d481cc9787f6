/*
 * Clears the drill area first, then mines ore connected to the area's sides and floor, moving the
 * drops into the tile's inventory. Work runs in two phases tracked by blocksInBoxRemoved. In the
 * box phase, each update collects loose item entities around the area and queues every breakable
 * position in the box whenever the queue is empty. Once a scan of the box finds nothing, a flood
 * fill seeded from the walls and floor picks the ore to mine. Both phases share drillBlocks, which
 * pays energy per block, breaks the block and moves its drops to the tile. Items the tile cannot
 * hold wait in leftStacks and stop drilling until they fit.
 */
package pl.weldetec.movabledrill.drill.task;

import buildcraft.api.mj.MjAPI;
import buildcraft.lib.misc.BlockUtil;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.util.Constants;

import org.apache.logging.log4j.Logger;

import pl.weldetec.movabledrill.MovableDrillMod;
import pl.weldetec.movabledrill.drill.BlockPosComparatorForMovableDrill;
import pl.weldetec.movabledrill.drill.BlockPosContainer;
import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class DrillBlocksDrillTask implements DrillTask {

    private final TileMovableDrill tile;
    /**
     * Positions still to break in the current phase, in comparator order; the set is refilled only
     * after it runs empty.
     */
    private final Set<BlockPos> blocksToRemove = new TreeSet<>(new BlockPosComparatorForMovableDrill());
    /**
     * False while the box itself is being cleared. It is set once a fresh scan of the box finds
     * nothing to break, and it is never reset.
     */
    private boolean blocksInBoxRemoved = false;
    private boolean finished = false;
    /**
     * Stacks the tile could not take, plus items gathered from the ground. While this list is
     * non-empty, drillBlocks breaks nothing.
     */
    private final NonNullList<ItemStack> leftStacks = NonNullList.func_191196_a();
    /**
     * The reason the last drillBlocks pass stopped, shown by toString; it is an empty string after
     * a pass with no problem.
     */
    private String lastDrillProblem = null;
    /**
     * Shared by every instance and built on first use by getKnownOresOrImportant.
     */
    private static List<String> knownOres = null;
    private static final Logger logger = MovableDrillMod.logger;

    public DrillBlocksDrillTask(TileMovableDrill tile) {
        this.tile = tile;
    }

    @Override
    public void update() {
        // In the box phase a new scan runs only after the previous queue is used up, so anything
        // that appears in the box meanwhile is found by the next scan.
        if (!this.blocksInBoxRemoved) {
            suckItemEntitiesAround();

            if (this.blocksToRemove.isEmpty()) {
                this.countBlocksToRemove();
                if (this.blocksToRemove.isEmpty()) {
                    this.blocksInBoxRemoved = true;
                }
            }
        } else {
            if (this.blocksToRemove.isEmpty()) {
                this.blocksToRemove.addAll(
                        findOresToDrill(tile.getDirection(), tile.func_174877_v()));
                // No reachable ore and no left stacks end the task, and drillBlocks is skipped for
                // that update; left stacks are flushed by drillBlocks first.
                if (this.blocksToRemove.isEmpty() && this.leftStacks.isEmpty()) {
                    this.finished = true;
                    return;
                }
            }
        }

        // Runs in both phases, including updates where the queue is empty, so leftStacks is still
        // flushed into the tile.
        this.drillBlocks();
    }

    // flood fill searching all connected ores next to the drilled area
    private Collection<BlockPos> findOresToDrill(EnumFacing direction, BlockPos pos) {
        switch (direction) {
            case SOUTH:
                // Seeds are ore positions in the column beyond each side and in the layer just
                // under the box, all for func_177952_p() + 1 to + FORWARD_DRILL_LENGTH. For
                // example, with getSideWidth() 2 the sides are at func_177958_n() ± 3, and the
                // floor is func_177956_o() - 2 across func_177958_n() - 2 to + 2.
                Iterable<BlockPos> left = BlockPos.func_177980_a(
                        new BlockPos(pos.func_177958_n() - tile.getSideWidth() - 1, MAX_HEIGHT,
                                pos.func_177952_p() + 1),
                        new BlockPos(pos.func_177958_n() - tile.getSideWidth() - 1, pos.func_177956_o() - 1,
                                pos.func_177952_p() + FORWARD_DRILL_LENGTH));
                Iterable<BlockPos> down = BlockPos.func_177980_a(
                        new BlockPos(pos.func_177958_n() - tile.getSideWidth(), pos.func_177956_o() - 2,
                                pos.func_177952_p() + 1),
                        new BlockPos(pos.func_177958_n() + tile.getSideWidth(), pos.func_177956_o() - 2,
                                pos.func_177952_p() + FORWARD_DRILL_LENGTH));
                Iterable<BlockPos> right = BlockPos.func_177980_a(
                        new BlockPos(pos.func_177958_n() + tile.getSideWidth() + 1, MAX_HEIGHT,
                                pos.func_177952_p() + 1),
                        new BlockPos(pos.func_177958_n() + tile.getSideWidth() + 1, pos.func_177956_o() - 1,
                                pos.func_177952_p() + FORWARD_DRILL_LENGTH));

                TreeSet<BlockPosContainer> ores = new TreeSet<>();
                TreeSet<BlockPosContainer> candidates = new TreeSet<>();
                for (BlockPos bp : Iterables.concat(left, down, right)) {
                    if (isOreOrImportant(bp)) {
                        candidates.add(new BlockPosContainer(bp));
                    }
                }

                // Each round takes the first candidate. A position not yet in ores that still
                // matches is kept, and the six positions from func_177984_a through func_177968_d
                // become candidates, so the fill follows connected ore beyond the drill area. The
                // fill halts at 10000 ores even if candidates remain.
                while (!candidates.isEmpty() && ores.size() < 10000) {
                    BlockPosContainer current = candidates.first();

                    if (!ores.contains(current) && isOreOrImportant(current.pos)) {
                        ores.add(current);
                        candidates.add(new BlockPosContainer(current.pos.func_177984_a()));
                        candidates.add(new BlockPosContainer(current.pos.func_177977_b()));
                        candidates.add(new BlockPosContainer(current.pos.func_177974_f()));
                        candidates.add(new BlockPosContainer(current.pos.func_177976_e()));
                        candidates.add(new BlockPosContainer(current.pos.func_177978_c()));
                        candidates.add(new BlockPosContainer(current.pos.func_177968_d()));
                    }
                    // Removing the candidate after expanding it lets the loop end. A position
                    // added again later is rejected by the ores check if it was kept, or simply
                    // rechecked if it was not.
                    candidates.remove(current);
                }
                // Only positions that isBlockToBreak accepts are returned, so matching ores that
                // hold fluid or are Blocks.field_150357_h are left out.
                List<BlockPos> returnList = new ArrayList<>();
                ores.forEach(ore -> {
                    if (isBlockToBreak(ore.pos)) {
                        returnList.add(ore.pos);
                    }
                });
                return returnList;

            default:
                throw new UnsupportedOperationException("Direction " + direction + " not supported!");
        }
    }

    private boolean isOreOrImportant(BlockPos bp) {
        Block block = tile.func_145831_w().func_180495_p(bp).func_177230_c();
        // Joins the two parts of the registry name with a colon. A match needs "ore" anywhere in
        // that text, even inside a longer word, or an exact entry from getKnownOresOrImportant.
        // Any id containing "twilightforest" is refused either way; for example, "minecraft:clay"
        // matches only through the list.
        String code = block.getRegistryName().func_110624_b() + ":" + block.getRegistryName().func_110623_a();
        return (code.contains("ore") || getKnownOresOrImportant().contains(code))
                && !code.contains("twilightforest");
    }

    private List<String> getKnownOresOrImportant() {
        if (knownOres == null) {
            knownOres = new ArrayList<>();
            knownOres.add("ic2:resource");

            knownOres.add("minecraft:clay");
        }
        return knownOres;
    }

    /**
     * Flushes leftStacks first and returns without breaking anything if some stacks still do not
     * fit. Otherwise it breaks queued positions in order until energy or inventory space runs
     * short. A position that lacks energy stays queued and is retried on the next update.
     */
    private void drillBlocks() {
        this.lastDrillProblem = "";
        this.tryMoveStacksToTile(this.tile, this.leftStacks);
        if (!this.leftStacks.isEmpty()) {
            this.lastDrillProblem = " Left stack still is not empty";
            return;
        }

        ItemStack pickaxe = new ItemStack(Items.field_151046_w);
        ItemStack pickaxeWithSilkTouch = new ItemStack(Items.field_151046_w);
        pickaxeWithSilkTouch.func_77966_a(Enchantments.field_185306_r, 1);

        Iterator<BlockPos> iterator = this.blocksToRemove.iterator();
        while (iterator.hasNext()) {
            BlockPos breakPos = iterator.next();

            // A position that changed since it was queued is dropped from the queue without any
            // energy cost.
            if (!isBlockToBreak(breakPos)) {
                tile.func_70296_d();
                iterator.remove();
                continue;
            }

            // Each block costs at least one MJ. The battery must also keep a reserve of 4 *
            // (PUMP_ENERGY_COST + PLACE_BLOCK_COST) = 120 MJ. For example, breaking a 3 MJ block
            // needs at least 123 MJ stored, and only then are the 3 MJ extracted.
            long breakBlockEnergy = Math.max(BlockUtil.computeBlockBreakPower(tile.func_145831_w(), breakPos),
                    MjAPI.MJ);
            if (breakBlockEnergy + 4
                    * (PUMP_ENERGY_COST + PLACE_BLOCK_COST) > this.tile.getBattery().getStored()
                    || !this.tile.getBattery().extractPower(breakBlockEnergy)) {
                // Uses integer division, so a cost of 2.5 MJ is shown as 2.
                this.lastDrillProblem = "Not enough energy. Need " + (breakBlockEnergy / MjAPI.MJ) + " MJ.";
                break;
            }

            ItemStack tool = pickaxe;
            // Blocks.field_150349_c is broken with pickaxeWithSilkTouch while the tile holds fewer
            // than 60 of its item, and with the plain pickaxe otherwise.
            if (tile.func_145831_w().func_180495_p(breakPos).func_177230_c() == Blocks.field_150349_c
                    && !hasEnoughGrass()) {
                tool = pickaxeWithSilkTouch;
            }
            // The cast requires the tile's world to be a WorldServer, and the block is broken as
            // tile.getOwner().
            Optional<List<ItemStack>> stacks = BlockUtil.breakBlockAndGetDrops(
                    (WorldServer) (this.tile.func_145831_w()), breakPos, tool,
                    tile.getOwner());
            if (stacks.isPresent()) {
                this.leftStacks.addAll(this.moveItemsToTile(this.tile, stacks.get()));
            }

            // A broken position leaves the queue whether or not any drops came back. Any leftovers
            // end the pass, so nothing more is mined until they fit.
            iterator.remove();
            if (!this.leftStacks.isEmpty()) {
                this.lastDrillProblem = " Left stack is not empty";
                break;
            }
        }
    }

    private boolean hasEnoughGrass() {
        Map<Item, Integer> itemsInChest = tile.countItems();
        // An item missing from countItems counts as 0, so at least 60 must actually be present.
        return itemsInChest.getOrDefault(Item.func_150898_a(Blocks.field_150349_c), 0) >= 60;
    }

    private void countBlocksToRemove() {
        Iterable<BlockPos> blocksInBox = getBlocksInDrillBox(tile.getDirection(), tile.func_174877_v());
        for (BlockPos bp : blocksInBox) {
            if (isBlockToBreak(bp)) {
                this.blocksToRemove.add(bp);
            }
        }
    }

    /**
     * Only SOUTH is handled. The box covers func_177958_n() ± getSideWidth(), from MAX_HEIGHT down
     * to func_177956_o() - 1, and func_177952_p() + 1 to + FORWARD_DRILL_LENGTH. With
     * getSideWidth() 2, the box is 5 wide and 7 long.
     */
    private Iterable<BlockPos> getBlocksInDrillBox(EnumFacing direction, BlockPos pos) {
        switch (direction) {
            case SOUTH:
                return BlockPos.func_177980_a(
                        new BlockPos(pos.func_177958_n() - tile.getSideWidth(), MAX_HEIGHT,
                                pos.func_177952_p() + 1),
                        new BlockPos(pos.func_177958_n() + tile.getSideWidth(), pos.func_177956_o() - 1,
                                pos.func_177952_p() + FORWARD_DRILL_LENGTH));
            default:
                throw new UnsupportedOperationException("Direction " + direction + " not supported!");

        }
    }

    /**
     * A position is breakable when func_175623_d is false for it, it holds no fluid, flowing or
     * not, and its block is not Blocks.field_150357_h.
     */
    private boolean isBlockToBreak(BlockPos blockPos) {
        return !tile.func_145831_w().func_175623_d(blockPos)
                && BlockUtil.getFluidWithFlowing(tile.func_145831_w(), blockPos) == null
                && (tile.func_145831_w().func_180495_p(blockPos).func_177230_c() != Blocks.field_150357_h);
    }

    @Override
    public DrillTask copyTask(TileMovableDrill tile) {
        return new DrillBlocksDrillTask(tile);
    }

    @Override
    public DrillTaskFactory.DrillTaskType getType() {
        return DrillTaskFactory.DrillTaskType.DRILL_BLOCKS;
    }

    @Override
    public NBTBase writeToNBT(NBTTagCompound nbt) {
        // Only finished and leftStacks are saved. blocksToRemove and blocksInBoxRemoved are not,
        // so a task read back starts again in the box phase and rescans.
        nbt.func_74757_a("finished", this.finished);

        NBTTagList itemsList = new NBTTagList();
        for (int i = 0; i < this.leftStacks.size(); i++) {
            NBTTagCompound comp = new NBTTagCompound();
            comp.func_74774_a("Slot", (byte) i);
            this.leftStacks.get(i).func_77955_b(comp);
            itemsList.func_74742_a(comp);
        }
        nbt.func_74782_a("Items", itemsList);
        return nbt;
    }

    @Override
    public void readFromNBT(NBTTagCompound nbt) {
        this.finished = nbt.func_74767_n("finished");

        // Slot indexes are ignored, and stacks are appended in list order to whatever leftStacks
        // already holds.
        NBTTagList itemsList = nbt.func_150295_c("Items", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < itemsList.func_74745_c(); i++) {
            NBTTagCompound comp = itemsList.func_150305_b(i);
            this.leftStacks.add(new ItemStack(comp));
        }
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    public String toString() {
        return getType().name() + " blocks:" + this.blocksToRemove.size() + " " + this.lastDrillProblem;
    }

    @Override
    public String info() {
        return toString();
    }

    /**
     * Hands the held stacks to the caller and clears them, so the same items are never given out
     * twice.
     */
    @Override
    public void addDrops(NonNullList<ItemStack> drops) {
        drops.addAll(this.leftStacks);
        this.leftStacks.clear();
    }

    /**
     * The collection box is spanned by two shifted corners. One corner moves getSideWidth() toward
     * func_176735_f of the direction and two toward func_176734_d. The other moves getSideWidth()
     * toward func_176746_e and FORWARD_DRILL_LENGTH along the direction. update calls this on
     * every box-phase pass.
     */
    public void suckItemEntitiesAround() {
        BlockPos bp = this.tile.func_174877_v();
        EnumFacing drillDirection = this.tile.getDirection();
        BlockPos corner1 = bp.func_177967_a(drillDirection.func_176735_f(), this.tile.getSideWidth())
                .func_177967_a(drillDirection.func_176734_d(), 2);
        // The two shifts stretch the box from the drill position down by func_177956_o() - 1 and
        // up by MAX_HEIGHT - func_177956_o().
        corner1 = corner1.func_177967_a(EnumFacing.DOWN, bp.func_177956_o() - 1);
        BlockPos corner2 = bp.func_177967_a(drillDirection.func_176746_e(), tile.getSideWidth())
                .func_177967_a(this.tile.getDirection(), FORWARD_DRILL_LENGTH);
        corner2 = corner2.func_177967_a(EnumFacing.UP, MAX_HEIGHT - bp.func_177956_o());
        AxisAlignedBB aabb = new AxisAlignedBB(corner1, corner2);

        List<EntityItem> entityItems = this.tile.func_145831_w().func_72872_a(EntityItem.class, aabb);
        entityItems.forEach(entityItem -> {
            // Each entity's stack is copied into leftStacks before func_190920_e(0) is applied to
            // the original, and the copies reach the tile through drillBlocks.
            this.leftStacks.add(entityItem.func_92059_d().func_77946_l());
            entityItem.func_92059_d().func_190920_e(0);
        });
    }

}
