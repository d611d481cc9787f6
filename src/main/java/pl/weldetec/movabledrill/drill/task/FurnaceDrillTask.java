/*
 * Runs a small smelter inside the drill tile. It smelts one item at a time from a list of jobs,
 * and each job names an input, a result and a stock limit. While idle, update checks the jobs
 * against the tile's item counts and starts the first job that passes its checks and can pay its
 * energy cost. smeltTimer then counts down; at zero the furnace result replaces the input in
 * outputStack. That output is offered to the tile's inventory each tick until all of it is
 * accepted, and only then can a new job start. All this state is written to and read from NBT, and
 * copyTask carries it to another tile.
 */
package pl.weldetec.movabledrill.drill.task;

import buildcraft.api.inventory.IItemTransactor;
import buildcraft.lib.inventory.ItemTransactorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.NonNullList;
import net.minecraftforge.common.util.Constants;

import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class FurnaceDrillTask implements DrillTask {

    /**
     * The timer is set on the starting tick, which already counts down once in the same update, so
     * the result appears on the 20th update call counting that one.
     */
    private static final int COOK_TIME = 20;
    private final String NBT_LAZY_COUNTER = "lazyCounter";
    private final String NBT_SMELT_TIMER = "smeltTimer";
    private final String NBT_OUTPUT_STACK = "outputStack";
    private final String NBT_INPUT_STACK = "inputStack";
    private final String NBT_CURRENT_JOB = "currentJob";
    private final String NBT_JOBS = "jobs";
    protected TileMovableDrill tile;
    protected List<Job> jobs = new ArrayList<>();
    protected Job currentJob = null;
    protected ItemStack inputStack = null;
    protected ItemStack outputStack = null;
    /**
     * Ticks left in the current smelt; zero means nothing is cooking.
     */
    protected int smeltTimer = 0;
    /**
     * Idle ticks to wait before the next job scan. It only counts down while currentJob is null,
     * so a finished job is followed by 20 idle ticks. While no job can start it stays at or below
     * zero and the scan runs every tick.
     */
    protected int lazyCounter = 0;

    /**
     * One smelting rule. Both names are used as keys in the tile's item counts and passed to
     * getItemStack, so they must match the naming those methods use.
     */
    public static class Job {

        public String toSmelt, smeltResult;
        /**
         * The job starts only while the counted result is below this value, or while no result is
         * counted at all.
         */
        public int smeltIfNotGreaterThan;

        /**
         * Delegates to readFromNBT, so it reads the same three keys that writeToNBT stores.
         */
        public Job(NBTTagCompound comp) {
            readFromNBT(comp);
        }

        public Job(String toSmelt, String smeltResult, int smeltIfNotGreaterThan) {
            this.toSmelt = toSmelt;
            this.smeltResult = smeltResult;
            this.smeltIfNotGreaterThan = smeltIfNotGreaterThan;
        }

        /**
         * Fills the given compound with the three fields and returns that same compound, so
         * callers can pass a fresh one inline.
         */
        public NBTBase writeToNBT(NBTTagCompound nbt) {
            nbt.func_74778_a("toSmelt", toSmelt);
            nbt.func_74778_a("smeltResult", smeltResult);
            nbt.func_74768_a("smeltIfNotGreaterThan", smeltIfNotGreaterThan);
            return nbt;
        }

        public void readFromNBT(NBTTagCompound nbt) {
            toSmelt = nbt.func_74779_i("toSmelt");
            smeltResult = nbt.func_74779_i("smeltResult");
            smeltIfNotGreaterThan = nbt.func_74762_e("smeltIfNotGreaterThan");
        }

    }

    public FurnaceDrillTask(TileMovableDrill tile) {

        this.tile = tile;

    }

    @Override
    public void update() {
        // if there is a current job, don't look for new one
        // but before, lazily check if something needs smelting
        if (currentJob == null && --lazyCounter <= 0) {

            Map<String, Integer> counters = tile.countItems();
            // let's find first job that needs executing
            for (Job job : jobs) {
                Integer n;
                // if there is too much of smelting result, don't start it
                if ((n = counters.get(job.smeltResult)) != null && job.smeltIfNotGreaterThan <= n) {
                    continue;
                }
                // also if there is no input stack, don't start it
                if (counters.get(job.toSmelt) == null) {
                    continue;
                }

                // no matter what, this test must be last in the for
                // check if we have enough energy to start smelting
                if (tile.getBattery().extractPower(SMELT_ENERGY_COST)) {
                    ItemStack toSmelt = tile.getItemStack(job.toSmelt);
                    inputStack = toSmelt.func_77946_l();
                    inputStack.func_190920_e(1);
                    toSmelt.func_190918_g(1);
                    // The countdown below runs in this same update, right after the job is chosen.
                    smeltTimer = COOK_TIME;
                    currentJob = job;
                    tile.func_70296_d();
                    break;
                }
            }

            if (currentJob != null) { // reset lazyCounter only when start smelting
                lazyCounter = 20; // and this 20 is also worth a global variable
            }
        } 
        
        if (smeltTimer > 0) {

            if (--smeltTimer <= 0) {
                // The result comes from the furnace recipe for the held input, not from
                // job.smeltResult, which only serves the stock check.
                outputStack = FurnaceRecipes.func_77602_a().func_151395_a(inputStack);
                inputStack = null;
                tile.func_70296_d();
            }

        } 
        
        // Only a fully accepted output clears currentJob. Until then what is left of the output is
        // offered again every tick.
        if (outputStack != null) {
            
            IItemTransactor transactor = ItemTransactorHelper.getTransactor(tile, null);
            ItemStack stack = transactor.insert(outputStack, false, false);
            if (stack.func_190926_b()) {
                outputStack = null;
                currentJob = null;
            } else {
                outputStack = stack;
            }
        }

    }

    /**
     * The copy shares this task's jobs list and stack objects rather than duplicating them, so
     * jobs changed through either task's getJobs show up in both.
     */
    @Override
    public DrillTask copyTask(TileMovableDrill tile) {

        FurnaceDrillTask copy = new FurnaceDrillTask(tile);
        copy.jobs = jobs;
        copy.currentJob = currentJob;
        copy.inputStack = inputStack;
        copy.outputStack = outputStack;
        copy.smeltTimer = smeltTimer;
        copy.lazyCounter = lazyCounter;

        return copy;
    }

    @Override
    public DrillTaskFactory.DrillTaskType getType() {

        return DrillTaskFactory.DrillTaskType.FURNACE;
    }

    @Override
    public NBTBase writeToNBT(NBTTagCompound nbt) {

        // The jobs list and the stacks are written only when present, and readFromNBT mirrors this
        // by checking for each key.
        NBTTagList jobsList = new NBTTagList();
        if (!jobs.isEmpty()) {
            jobs.forEach((job) -> {
                jobsList.func_74742_a(job.writeToNBT(new NBTTagCompound()));
            });
            nbt.func_74782_a(NBT_JOBS, jobsList);
        }
        if (currentJob != null) {
            // currentJob is stored as its own compound, so after loading it is a separate Job
            // object with the same content, not an entry of jobs; update only tests it against
            // null.
            nbt.func_74782_a(NBT_CURRENT_JOB, currentJob.writeToNBT(new NBTTagCompound()));
        }
        if (inputStack != null) {
            nbt.func_74782_a(NBT_INPUT_STACK, inputStack.func_77955_b(new NBTTagCompound()));
        }
        if (outputStack != null) {
            nbt.func_74782_a(NBT_OUTPUT_STACK, outputStack.func_77955_b(new NBTTagCompound()));
        }
        nbt.func_74768_a(NBT_SMELT_TIMER, smeltTimer);
        nbt.func_74768_a(NBT_LAZY_COUNTER, lazyCounter);

        return nbt;
    }

    @Override
    public void readFromNBT(NBTTagCompound nbt) {
        // Loaded jobs are appended to whatever the list already holds. The current job and the
        // stacks keep their old values when their keys are absent.
        if (nbt.func_74764_b(NBT_JOBS)) {
            NBTTagList jobsList = nbt.func_150295_c(NBT_JOBS, Constants.NBT.TAG_COMPOUND);
            for (int i = 0; i < jobsList.func_74745_c(); i++) {
                jobs.add(new Job(jobsList.func_150305_b(i)));
            }
        }
        if (nbt.func_74764_b(NBT_CURRENT_JOB)) {
            currentJob = new Job(nbt.func_74775_l(NBT_CURRENT_JOB));
        }
        if (nbt.func_74764_b(NBT_INPUT_STACK)) {
            inputStack = new ItemStack(nbt.func_74775_l(NBT_INPUT_STACK));
        }
        if (nbt.func_74764_b(NBT_OUTPUT_STACK)) {
            outputStack = new ItemStack(nbt.func_74775_l(NBT_OUTPUT_STACK));
        }
        smeltTimer = nbt.func_74762_e(NBT_SMELT_TIMER);
        lazyCounter = nbt.func_74762_e(NBT_LAZY_COUNTER);
    }

    /**
     * The task never reports itself finished.
     */
    @Override
    public boolean isFinished() {

        return false;
    }

    /**
     * Returns the live list, so callers add or remove jobs through it directly.
     */
    public List<Job> getJobs() {
        return jobs;
    }

    /**
     * Both held stacks are handed over and then cleared, so a second call adds nothing; currentJob
     * and smeltTimer are left as they are.
     */
    @Override
    public void addDrops(NonNullList<ItemStack> drops) {

        if (inputStack != null && !inputStack.func_190926_b()) {
            drops.add(inputStack);
            inputStack = null;
        }

        if (outputStack != null && !outputStack.func_190926_b()) {
            drops.add(outputStack);
            outputStack = null;
        }
    }

}
