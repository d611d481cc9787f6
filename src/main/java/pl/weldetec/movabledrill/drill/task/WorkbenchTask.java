/*
 * Crafts items from stock held in the drill's tile using a fixed, lazily built list of four
 * recipes, each turning counted ingredients into a set amount of a result. Every update walks the
 * recipes in order; a recipe runs at most once per tick, and only when there is energy, room for
 * the result, a result stock below its limit and enough of every ingredient. Running a recipe
 * takes energy, removes ingredients from the tile's stacks and inserts the result through an item
 * transactor. Nothing is saved to NBT and the task never reports itself finished.
 */
package pl.weldetec.movabledrill.drill.task;

import buildcraft.api.inventory.IItemTransactor;
import buildcraft.lib.inventory.ItemTransactorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;

import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class WorkbenchTask implements DrillTask {

    private TileMovableDrill tile;
    private List<Job> jobs;

    private class Job {
        private Map<Item, Integer> requiredItems;
        private Item result;
        private int resultAmount;
        /**
         * A job is skipped when the stock equals this limit too; with 16, a stock of 15 crafts and
         * 16 does not.
         */
        private int smeltIfNotGreaterThan; //craft only if stock of items is lower than

        public Job(Map<Item, Integer> requiredItems, Item result, int resultAmount, int smeltIfNotGreaterThan) {
            this.requiredItems = requiredItems;
            this.result = result;
            this.resultAmount = resultAmount;
            this.smeltIfNotGreaterThan = smeltIfNotGreaterThan;
        }

        private Job(NBTTagCompound compoundTagAt) {
            readFromNBT(compoundTagAt);
        }

        @Override
        public String toString() {
            return "Job{" +
                "requiredItems=" + requiredItems +
                ", result='" + result + '\'' +
                ", resultAmount=" + resultAmount +
                ", smeltIfNotGreaterThan=" + smeltIfNotGreaterThan +
                '}';
        }
    }

    public WorkbenchTask(TileMovableDrill tile) {
        this.tile = tile;
    }

    @Override
    public void update() {
        IItemTransactor transactor = ItemTransactorHelper.getTransactor(tile, null);
        if (getJobs() != null) {
            for (Job job : getJobs()) {
                // A null job or too little stored energy ends the whole update, so the later jobs
                // also wait until the next tick.
                if (job != null && tile.getBattery().getStored() >= CRAFT_ENERGY_COST) {
                    ItemStack resultStack = new ItemStack(job.result, job.resultAmount);
                    if (transactor.canFullyAccept(resultStack)) {
                        // Stock is counted again for each job, so ingredients used by an earlier
                        // job in the same tick are not counted twice.
                        Map<Item, Integer> itemsInChest = tile.countItems();
                        if (itemsInChest.containsKey(resultStack.func_77973_b()) && itemsInChest.get(resultStack.func_77973_b()) >= job.smeltIfNotGreaterThan) {
                            continue; // too large stock
                        }
                        boolean notEnough = false;
                        for (Item item : job.requiredItems.keySet()) {
                            // A missing ingredient counts as zero; for a recipe needing 2 of an
                            // item, a stock of 1 or none skips the job.
                            if (itemsInChest.get(item) == null
                                || itemsInChest.get(item) < job.requiredItems.get(item)) {
                                notEnough = true;
                                break;
                            }
                        }
                        if (!notEnough) {
                            doJob(job, transactor, resultStack);
                        }
                    }
                } else {
                    return;
                }
            }
        }
    }

    private void doJob(Job job, IItemTransactor transactor, ItemStack resultStack) {
        // The extract result is not checked here; update already required at least
        // CRAFT_ENERGY_COST stored.
        tile.getBattery().extractPower(CRAFT_ENERGY_COST);
        for (Item item : job.requiredItems.keySet()) {
            int left = job.requiredItems.get(item);
            // Takes from successive stacks returned by getItemStack until the required count is
            // used; with 4 needed and stacks of 3 and 5, it takes 3 then 1.
            do {
                ItemStack toShrink = tile.getItemStack(item);
                int amountToShrink = Math.min(left, toShrink.func_190916_E());
                toShrink.func_190918_g(amountToShrink);
                left -= amountToShrink;
            } while (left > 0);

        }
        // A copy is inserted so the stack built in update is not handed to the transactor itself.
        transactor.insert(resultStack.func_77946_l(), false, false);
    }

    @Override
    public DrillTask copyTask(TileMovableDrill tile) {
        return new WorkbenchTask(tile);
    }

    @Override
    public DrillTaskFactory.DrillTaskType getType() {
        return DrillTaskFactory.DrillTaskType.WORKBENCH;
    }

    @Override
    public NBTBase writeToNBT(NBTTagCompound nbt) {
        // Jobs are not saved; getJobs rebuilds the same fixed list after loading.
        return nbt;
    }

    @Override
    public void readFromNBT(NBTTagCompound nbt) {
    }

    @Override
    public boolean isFinished() {
        // Never finishes, so this task keeps running on every update.
        return false;
    }

    @Override
    public void addDrops(NonNullList<ItemStack> drops) {

    }

    private void addJob(Map<Item, Integer> requiredItems, Item result, int resultAmount, int smeltIfNotGreaterThan) {
        if (jobs == null) {
            jobs = new ArrayList<>();
        }
        jobs.add(new Job(requiredItems, result, resultAmount, smeltIfNotGreaterThan));
    }

    protected List<Job> getJobs() {
        // Built once; the order of the four addJob calls is the order update tries them.
        if (jobs == null) {
            // Each job gets a fresh map, since the Job keeps the map it is given rather than
            // copying it.
            Map<Item, Integer> required = new HashMap<>();
            required.put(Items.field_151055_y, 1);
            required.put(Items.field_151044_h, 1);
            addJob(required, Item.func_150898_a(Blocks.field_150478_aa), 4, 16);

            required = new HashMap<>();
            required.put(Item.func_150898_a(Blocks.field_150364_r), 1);
            addJob(required, Item.func_150898_a(Blocks.field_150344_f), 4, 2);

            required = new HashMap<>();
            required.put(Item.func_150898_a(Blocks.field_150344_f), 2);
            addJob(required, Items.field_151055_y, 4, 2);

            required = new HashMap<>();
            required.put(Items.field_151126_ay, 4);
            addJob(required, Item.func_150898_a(Blocks.field_150433_aE), 1, 64);
        }
        return jobs;
    }

}
