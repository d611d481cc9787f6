/*
 * Extends BuildCraft's MjBatteryReceiver so that a non-simulated receive which accepts any power
 * also calls func_70296_d on the tile and records the accepted amount in the InOutStats. Either of
 * these may be null, and a null one is skipped.
 */
package pl.weldetec.movabledrill.common;

import buildcraft.api.mj.MjBattery;
import buildcraft.lib.mj.MjBatteryReceiver;

import net.minecraft.tileentity.TileEntity;

import pl.weldetec.movabledrill.drill.task.InOutStats;

public class CustomMjBatteryReceiver extends MjBatteryReceiver{

    
    protected TileEntity tile;
    protected InOutStats batteryStats;
    
    public CustomMjBatteryReceiver(MjBattery battery, InOutStats batteryStats, TileEntity tile) {
        super(battery);
        this.batteryStats = batteryStats;
        this.tile = tile;
    }
    
    @Override
    public long receivePower(long proposedEnergy, boolean simulate) {
        long excess = super.receivePower(proposedEnergy, simulate);
        // The accepted amount is the offer minus the returned excess: offering 100 with 30 excess
        // records 70. When everything comes back as excess, nothing is recorded and the tile is
        // not touched.
        if(!simulate && excess<proposedEnergy){
            long sentEnergy = proposedEnergy-excess;
            if(tile != null)
                tile.func_70296_d();
            if(batteryStats != null)
                batteryStats.registerInput(sentEnergy);
        }
        return excess;
    }
    
}
