/*
 * Runs every engine the drill carries as if it stood at the drill's own world position, and keeps
 * each one supplied from the drill. Each tick, engines low on fuel or coolant are topped up from
 * the drill's tanks, engine residue is pushed into the drill, and engine energy is pulled into the
 * drill battery. The same per-engine pass turns oil residue into waterproof items, and every 20th
 * tick stored lava becomes obsidian. The tick counter is the only state and is not saved, so
 * copies and reloads start counting from zero.
 */
package pl.weldetec.movabledrill.drill.task;

import buildcraft.api.inventory.IItemTransactor;
import buildcraft.lib.fluid.Tank;
import buildcraft.lib.inventory.ItemTransactorHelper;
import buildcraft.lib.misc.CapUtil;

import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

import pl.weldetec.movabledrill.drill.TileMovableDrill;

public class UpdateEnginesDrillTask implements DrillTask {

    private static final int RESIDUE_AMOUNT_FOR_WATERPROOF = 1000; //1B;
    private static final int LAVA_AMOUNT_FOR_OBSIDIAN = 1000; //1B;
    
    /**
     * Ticks since creation, used only to run the obsidian step every 20th tick.
     */
    private int counter = 0;
    private final TileMovableDrill tile;
    
    public UpdateEnginesDrillTask(TileMovableDrill tile) {
        this.tile = tile;
    }
    
    

    @Override
    public void update() {
        
        IFluidHandler fluidHandler = tile.getCapability(CapUtil.CAP_FLUIDS, null);
        Tank residueTank = tile.getTanks().get("oil_residue");
        IItemTransactor transactor = ItemTransactorHelper.getTransactor(tile, null);
        Item waterproofItem = Item.func_111206_d(DrillTask.getItemName("buildcrafttransport:waterproof:0"));
        // Built once per tick and shared by every engine in the pass below.
        final ItemStack waterproofStack = new ItemStack(waterproofItem, 8);

        // Engines are handled one after another, so an earlier engine gets first pick of the
        // drill's fluids and free battery space.
        tile.getEngines().stream().forEach(engine -> {
            // update for use of engine intake tanks etc.
            engine.func_145834_a(tile.func_145831_w());
            engine.func_174878_a(tile.func_174877_v());
            engine.func_73660_a();

            // if fuel tank is too low, and engine battery < 80%
            double engineMjPercent = ((double) engine.getEnergyStored()) * 100 / ((double) engine.getMaxPower());
            // Example: 4000 stored of a 10000 maximum is 40%, so an engine with under 10 fuel is
            // refilled; at 80% or more it is left alone even with an empty fuel tank.
            if (engine.tankFuel.getFluidAmount() < 10 && engineMjPercent < 80) {
                // fill from drill tanks
                tile.getTanks().entrySet().forEach(action -> {
                    Tank tank = action.getValue();
                    FluidStack ofs = tank.getFluid();
                    if (tank.isEmpty() || ofs == null) {
                        return;
                    }
                    FluidStack fs = ofs.copy();
                    // The fuel level is read again for each tank, so every tank only offers what
                    // brings the engine up to 10. With 3 fuel, the first tank that fills gives up
                    // to 7, and after that the offer is 0.
                    fs.amount = Math.min(fs.amount, 10 - engine.tankFuel.getFluidAmount());
                    int filled = engine.tankFuel.fill(fs, true);
                    // Only the amount the engine actually took is drained from the drill tank, so
                    // a refused fluid costs nothing.
                    action.getValue().drain(filled, true);
                    tile.func_70296_d();
                });
            }

            // if coolant tank is too low
            if (engine.tankCoolant.getFluidAmount() < 100) {
                // fill from drill tanks
                tile.getTanks().entrySet().forEach(action -> {
                    Tank tank = action.getValue();
                    FluidStack ofs = tank.getFluid();
                    if (tank.isEmpty() || ofs == null) {
                        return;
                    }
                    FluidStack fs = action.getValue().getFluid().copy();
                    // Unlike fuel, each tank offers up to 100 of coolant whatever the current
                    // level is, so the engine tank's own limit decides how much goes in.
                    fs.amount = Math.min(fs.amount, 100);
                    int filled = engine.tankCoolant.fill(fs, true);
                    if (filled > 0) {
                        action.getValue().drain(filled, true);
                    }
                    tile.func_70296_d();
                });
            }

            // The engine's residue goes into the drill's fluid handler each tick, as much as it takes.
            if (!engine.tankResidue.isEmpty()) {
                engine.tankResidue.drain(fluidHandler.fill(engine.tankResidue.getFluid(), true), true);
                tile.func_70296_d();
            }

            // The engine is asked for exactly the free space in the battery; for example, 300 when
            // 700 of 1000 are stored.
            if (!tile.getBattery().isFull()) {
                long extracted = engine.extractPower(0, tile.getBattery().getCapacity() - tile.getBattery().getStored(), true);
                if (extracted >= 0) {
                    tile.getBattery().addPower(extracted, false);
                    tile.func_70296_d();
                }
            }
            
            // This runs inside the engine loop, so with several engines it can craft once per
            // engine in one tick. It needs the energy cost, 1000 of residue and room for all 8
            // items at once. residueTank is null when the drill has no "oil_residue" tank.
            if (tile.getBattery().getStored() >= CRAFT_ENERGY_COST
                    && residueTank != null && residueTank.getFluidAmount() >= RESIDUE_AMOUNT_FOR_WATERPROOF
                    && transactor.canFullyAccept(waterproofStack)) {
                
                tile.getBattery().extractPower(CRAFT_ENERGY_COST);
                residueTank.drain(RESIDUE_AMOUNT_FOR_WATERPROOF, true);
                transactor.insert(waterproofStack.func_77946_l(), false, false);
            }
        });
        
        counter++;
        // Every 20th tick, turns 1000 of lava into one obsidian, but only while fewer than 64 are
        // stored. The count is looked up under the same item that is made.
        if (counter % 20 == 0 && tile.getBattery().getStored() >= LAVA_TO_OBSIDIAN_COST) {
            Tank lavaTank = tile.getTanks().get("lava");
            if (lavaTank != null && lavaTank.getFluidAmount() >= LAVA_AMOUNT_FOR_OBSIDIAN) {
                Map<Item, Integer> countItems = tile.countItems();
                Item obsidianItem = Item.func_111206_d(DrillTask.getItemName("minecraft:obsidian:0"));
                Integer obsidianAmount = countItems.getOrDefault(obsidianItem, 0);
                // Example: with 63 obsidian stored one more is made, and the count of 64 then
                // stops this step until some is taken out.
                if(obsidianAmount < 64) {
                    final ItemStack obsidianStack = new ItemStack(obsidianItem, 1);
                    if(transactor.canFullyAccept(obsidianStack)) {
                        tile.getBattery().extractPower(LAVA_TO_OBSIDIAN_COST);
                        lavaTank.drain(LAVA_AMOUNT_FOR_OBSIDIAN, true);
                        transactor.insert(obsidianStack, false, false);
                    }
                }
            }
        }
    }

    /**
     * The copy starts with a fresh counter, so its 20-tick cycle restarts.
     */
    @Override
    public DrillTask copyTask(TileMovableDrill tile) {
        return new UpdateEnginesDrillTask(tile);
    }

    /**
     * Nothing is written, so the counter restarts from zero after loading.
     */
    @Override
    public NBTBase writeToNBT(NBTTagCompound nbt) {
        return nbt;
    }

    @Override
    public void readFromNBT(NBTTagCompound nbt) {
    }

    @Override
    public DrillTaskFactory.DrillTaskType getType() {
        return DrillTaskFactory.DrillTaskType.ENGINE;
    }

    @Override
    public boolean isFinished() {
        return false;
    }
    
    /**
     * The task holds no items of its own, so there is nothing to drop.
     */
    @Override
    public void addDrops(NonNullList<ItemStack> drops) { }

    
    
}
