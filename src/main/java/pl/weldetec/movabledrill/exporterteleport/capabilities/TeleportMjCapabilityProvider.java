/*
 * Fronts the exporter's MJ battery for the BuildCraft power API: it reports stored power and
 * capacity, accepts power, and lets neighbours pull power from it. Real transfers are counted in
 * an InOutStats shared with the tile, and any connector is accepted.
 */
package pl.weldetec.movabledrill.exporterteleport.capabilities;

import buildcraft.api.mj.IMjConnector;
import buildcraft.api.mj.IMjPassiveProvider;
import buildcraft.api.mj.IMjReadable;
import buildcraft.api.mj.IMjReceiver;
import buildcraft.api.mj.IMjRedstoneReceiver;
import buildcraft.api.mj.MjBattery;

import net.minecraft.tileentity.TileEntity;

import pl.weldetec.movabledrill.drill.task.InOutStats;

public class TeleportMjCapabilityProvider implements IMjReceiver, IMjRedstoneReceiver, IMjReadable, IMjPassiveProvider {

    private MjBattery battery;
    private TileEntity tile;
    private InOutStats batteryStats;

    public TeleportMjCapabilityProvider(MjBattery battery, InOutStats batteryStats, TileEntity tile) {
        this.battery = battery;
        this.batteryStats = batteryStats;
        this.tile = tile;
    }

    @Override
    public long getStored() {
        return battery.getStored();
    }

    @Override
    public long getCapacity() {
        return battery.getCapacity();
    }


    @Override
    public long extractPower(long min, long max, boolean simulate) {
        if (simulate) {
            // A simulated extract computes its answer without touching the battery: it returns 0
            // when stored power is below min, and otherwise up to max. For example, with 500
            // stored, min 100 and max 800, it returns 500.
            if (battery.getStored() < min) {
                return 0;
            }
            return Math.min(max, battery.getStored());
        } else {
            tile.func_70296_d();
            // The stats record whatever the battery actually handed out.
            long extracted = battery.extractPower(min, max);
            batteryStats.registerOutput(extracted);
            return extracted;
        }
    }

    @Override
    public long getPowerRequested() {
        // For example, a battery at 12,000 of 16,000 MJ requests the remaining 4,000 MJ.
        return battery.getCapacity() - battery.getStored();
    }

    @Override
    public long receivePower(long energyProposed, boolean simulate) {
        if (!simulate) {
            tile.func_70296_d();
        }
        // The battery's return value is treated as the excess, so the stats record only what was
        // stored. For example, offering 5,000 MJ with 3,000 MJ free stores 3,000 MJ and returns
        // 2,000 MJ.
        long excess = battery.addPowerChecking(energyProposed, simulate);
        if (!simulate) {
            batteryStats.registerInput(energyProposed - excess);
        }
        return excess;
    }

    @Override
    public boolean canConnect(IMjConnector iMjConnector) {
        return true;
    }
}
