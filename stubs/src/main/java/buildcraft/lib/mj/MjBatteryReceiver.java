// Stand-in for BuildCraft 7.99's MjBatteryReceiver (not rebuilt here): receives into a battery.
package buildcraft.lib.mj;

import buildcraft.api.mj.IMjConnector;
import buildcraft.api.mj.IMjReadable;
import buildcraft.api.mj.IMjReceiver;
import buildcraft.api.mj.MjBattery;

public class MjBatteryReceiver implements IMjReceiver, IMjReadable {
    private final MjBattery battery;

    public MjBatteryReceiver(MjBattery battery) {
        this.battery = battery;
    }

    @Override public boolean canConnect(IMjConnector other) { return true; }
    @Override public long getPowerRequested() { return battery.getCapacity() - battery.getStored(); }
    @Override public long receivePower(long microJoules, boolean simulate) { return battery.addPowerChecking(microJoules, simulate); }
    @Override public long getStored() { return battery.getStored(); }
    @Override public long getCapacity() { return battery.getCapacity(); }
}
