/*
 * Exposes an MjBattery as a passive MJ provider. Reads of stored and capacity values go straight
 * to the battery, and extraction is passed to the battery, after which subclasses are told through
 * onSendingPower. It connects only to receivers whose canReceive returns true.
 */
package pl.weldetec.movabledrill.common;

import buildcraft.api.mj.IMjConnector;
import buildcraft.api.mj.IMjPassiveProvider;
import buildcraft.api.mj.IMjReadable;
import buildcraft.api.mj.IMjReceiver;
import buildcraft.api.mj.MjBattery;

public abstract class MjBatterySender implements IMjPassiveProvider, IMjReadable {

    protected MjBattery battery;

    public MjBatterySender(MjBattery battery) {
        this.battery = battery;
    }
    
    @Override
    public long extractPower(long min, long max, boolean simulate) {
        // Below min, nothing is given. A simulated call reports min(max, stored) without touching
        // the battery; for example, stored 50 and max 80 gives 50.
        if(battery.getStored()<min)
            return 0;

        if(simulate){
            return Math.min(max, battery.getStored());
        } else {
            long extracted = battery.extractPower(min, max);
            // Runs after every non-simulated extraction that passes the min check, whatever amount
            // the battery returned.
            onSendingPower();
            return extracted;
        }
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
    public boolean canConnect(IMjConnector other) {
        if(other instanceof IMjReceiver){
            if(((IMjReceiver)other).canReceive())
                return true;
        }
        return false;
    }

    protected abstract void onSendingPower();
    
}
