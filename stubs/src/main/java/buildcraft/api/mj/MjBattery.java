// Stand-in for BuildCraft 7.99's MjBattery (not rebuilt here).
package buildcraft.api.mj;

import net.minecraft.nbt.NBTTagCompound;

public class MjBattery {
    private final long capacity;
    private long stored;

    public MjBattery(long capacity) {
        this.capacity = capacity;
    }

    public long getStored() { return stored; }

    public long getCapacity() { return capacity; }

    public boolean isFull() { return stored >= capacity; }

    /** Adds the power and returns what is over the capacity; with ignoreCapacity all of it stays. */
    public long addPower(long microJoules, boolean ignoreCapacity) {
        stored += microJoules;
        if (ignoreCapacity || stored <= capacity) return 0;
        long excess = stored - capacity;
        stored = capacity;
        return excess;
    }

    /** Takes only what fits and returns the rest. */
    public long addPowerChecking(long microJoules, boolean simulate) {
        long taken = Math.max(0, Math.min(microJoules, capacity - stored));
        if (!simulate) stored += taken;
        return microJoules - taken;
    }

    /** Takes the amount only when all of it is stored. */
    public boolean extractPower(long microJoules) {
        if (stored < microJoules) return false;
        stored -= microJoules;
        return true;
    }

    /** Takes up to max, or nothing when less than min is stored. */
    public long extractPower(long min, long max) {
        if (stored < min) return 0;
        long taken = Math.min(max, stored);
        stored -= taken;
        return taken;
    }

    public long extractAll() {
        long all = stored;
        stored = 0;
        return all;
    }

    public NBTTagCompound serializeNBT() {
        NBTTagCompound nbt = new NBTTagCompound();
        nbt.setLong("stored", stored);
        return nbt;
    }

    public void deserializeNBT(NBTTagCompound nbt) {
        stored = nbt.getLong("stored");
    }
}
