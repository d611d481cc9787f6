/*
 * Presents the teleport tile's MJ battery to BuildCraft power networks as a receiver, a readable
 * store and a passive provider. Simulated requests are answered without changing the battery,
 * while real transfers call func_70296_d on the owning tile and record the amount actually moved
 * in the shared InOutStats. The battery and stats objects are the tile's own, so the tile's tick
 * and its probe view see every transfer made here.
 */
package pl.weldetec.movabledrill.teleporttodrill.capabilities;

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
        // A simulated extraction mirrors the real rule: stored 50 with min 10 and max 100 returns
        // 50, while stored 5 with min 10 returns 0.
        if (simulate) {
            if (battery.getStored() < min) return 0;
            return Math.min(max, battery.getStored());
        } else {
            tile.func_70296_d();
            long extracted = battery.extractPower(min, max);
            // Records what the battery actually gave, which may be 0 when less than min is stored.
            batteryStats.registerOutput(extracted);
            return extracted;
        }
    }

    @Override
    public long getPowerRequested() {
        // Requests all free space: with 16000 MJ capacity and 4000 MJ stored, 12000 MJ is asked
        // for.
        return battery.getCapacity() - battery.getStored();
    }

    @Override
    public long receivePower(long energyProposed, boolean simulate) {
        if (!simulate) {
            tile.func_70296_d();
        }
        // The returned value is the part not accepted. With 500 offered and 200 free, 300 comes
        // back and, unless simulated, 200 is recorded.
        long excess = battery.addPowerChecking(energyProposed, simulate);
        if (!simulate) {
            batteryStats.registerInput(energyProposed - excess);
        }
        return excess;
    }

    @Override
    public boolean canConnect(IMjConnector iMjConnector) {
        // Accepts any connector, whatever its kind.
        return true;
    }
}
