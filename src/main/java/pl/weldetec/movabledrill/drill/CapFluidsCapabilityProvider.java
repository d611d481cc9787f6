/*
 * An IFluidHandler over the drill's tank map, keyed by fluid name. The fill method creates a Tank
 * of INTERNAL_TANK_SIZE the first time a fluid appears, fills it, records non-simulated fills in
 * the InOutStats, and calls func_70296_d on the tile. Both drain methods return null, so fluid can
 * only come in through this handler.
 */
package pl.weldetec.movabledrill.drill;

import buildcraft.lib.fluid.Tank;

import java.util.Map;

import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.FluidTankPropertiesWrapper;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidTankProperties;

import pl.weldetec.movabledrill.drill.task.InOutStats;

public class CapFluidsCapabilityProvider implements IFluidHandler{
    
    private TileMovableDrill tile;
    private InOutStats statsProvider;


    public CapFluidsCapabilityProvider(TileMovableDrill tile, InOutStats stats){
        this.tile = tile;
        this.statsProvider = stats;
    }
    
    @Override
    public IFluidTankProperties[] getTankProperties() {
        Map<String, Tank> tanks = tile.getTanks();
        // Array order follows the map's iteration order, not any fixed tank order.
        IFluidTankProperties[] array = new IFluidTankProperties[tanks.size()];
        int i = 0;
        for(Map.Entry<String, Tank> element : tanks.entrySet()){
            array[i++] = new FluidTankPropertiesWrapper(element.getValue());
        }
        return array;
    }
    
    @Override
    public int fill(FluidStack resource, boolean doFill) {
        if(resource == null)
            return 0;
        String identity = resource.getFluid().getName();
        Tank tank = tile.getTanks().get(identity);
        if(tank==null){
            // The tank is created and stored even when doFill is false, so a simulated fill can
            // still add an empty tank to the map.
            tank = new Tank(identity, TileMovableDrill.INTERNAL_TANK_SIZE, tile);
            tile.getTanks().put(identity, tank);
        }
        
        int filled = tank.fill(resource, doFill);
        if(FluidRegistry.WATER.equals(tank.getFluidType())){ // water is accepted but discarded
            tank.drain(tank.getFluidAmount(), true);
        }
        // Only real fills count toward the input rate, and water's filled amount is counted even
        // though it is drained at once; func_70296_d runs in both the simulated and real cases.
        if(doFill)
            statsProvider.registerInput(filled);
        tile.func_70296_d();
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, boolean doDrain) {
        return null;
    }
    @Override
    public FluidStack drain(int maxDrain, boolean doDrain) {
        return null;
    }
}
