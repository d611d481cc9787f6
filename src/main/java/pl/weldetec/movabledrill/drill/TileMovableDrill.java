/*
 * Runs a drill block that digs ahead and then moves itself one block forward. Each tick it updates
 * the fluid and power statistics, pulls MJ from the exporter teleport into its battery, and pushes
 * fluid from its first tank to that teleport. Every tenth tick it runs the all-time tasks, and on
 * every tick it advances the first unfinished one-by-one task. When no one-by-one task is
 * unfinished, finalizeMove hands the tanks, energy, items, settings and task copies to the drill
 * tile at newPos and clears the old position. Task lists are created in onPlacedBy and kept across
 * saves by the NBT writer and reader, and caps exposes fluids, MJ and items to neighbours.
 */
package pl.weldetec.movabledrill.drill;

import buildcraft.api.core.EnumPipePart;
import buildcraft.api.core.IPlayerOwned;
import buildcraft.api.items.FluidItemDrops;
import buildcraft.api.mj.IMjPassiveProvider;
import buildcraft.api.mj.MjAPI;
import buildcraft.api.mj.MjBattery;
import buildcraft.api.mj.MjCapabilityHelper;
import buildcraft.lib.cap.CapabilityHelper;
import buildcraft.lib.chunkload.ChunkLoaderManager;
import buildcraft.lib.chunkload.IChunkLoadingTile;
import buildcraft.lib.fluid.Tank;
import buildcraft.lib.misc.BlockUtil;
import buildcraft.lib.misc.CapUtil;
import buildcraft.lib.misc.FakePlayerProvider;
import buildcraft.lib.misc.StringUtilBC;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.Logger;

import pl.weldetec.movabledrill.MovableDrillMod;
import pl.weldetec.movabledrill.common.CustomMjBatteryReceiver;
import pl.weldetec.movabledrill.drill.task.BlockFluidsOnBorderDrillTask;
import pl.weldetec.movabledrill.drill.task.DrillBlocksDrillTask;
import pl.weldetec.movabledrill.drill.task.DrillTask;
import pl.weldetec.movabledrill.drill.task.DrillTaskFactory;
import pl.weldetec.movabledrill.drill.task.FillMinus1Level;
import pl.weldetec.movabledrill.drill.task.FillMinus2Level;
import pl.weldetec.movabledrill.drill.task.ImportInLackingItemsDrillTask;
import pl.weldetec.movabledrill.drill.task.InOutStats;
import pl.weldetec.movabledrill.drill.task.MoveMachineDrillTask;
import pl.weldetec.movabledrill.drill.task.MoveOutItemsDrillTask;
import pl.weldetec.movabledrill.drill.task.PumpFluidsDrillTask;
import pl.weldetec.movabledrill.drill.task.WorkbenchTask;
import pl.weldetec.movabledrill.exporterteleport.manager.DrillTeleportManager;
import pl.weldetec.movabledrill.exporterteleport.manager.IExportTeleport;

/**
 * The main logic about movable drill.
 */
@Mod.EventBusSubscriber(modid = "movabledrill")
public class TileMovableDrill extends TileEntity implements ITickable, IChunkLoadingTile, IPlayerOwned {

    /**
     * Static and shared by all drills. Each constructor assigns it from MovableDrillMod.logger, so
     * it stays null until the first drill is constructed.
     */
    private static Logger logger;

    /**
     * Fluid tank capacity.
     */
    public static final int INTERNAL_TANK_SIZE = 2097152000;

    /**
     * Fluid volume at which the tanks count as full.
     */
    public static final int TANK_VOLUME_LIMIT = 8000;
    public static Set<Item> DIRT_IDS;

    /**
     * Tick counter of this drill.
     */
    private long tickCounter = 0;

    /**
     * All tanks managed by drill.
     */
    protected final Map<String, Tank> tanks = new LinkedHashMap<>();

    /**
     * Fluid stats of drill.
     */
    protected final InOutStats fluidStats = new InOutStats();

    /**
     * Battery of drill.
     */
    protected final MjBattery battery = new MjBattery(16_000 * MjAPI.MJ);

    /**
     * Power stats of drill.
     */
    protected final InOutStats batteryStats = new InOutStats();

    /**
     * Current direction of drill.
     */
    protected EnumFacing direction = EnumFacing.SOUTH;

    /**
     * Current side width in blocks on each side of drill middle-axis.
     */
    protected int sideWidth = 30;

    /**
     * Owner of drill.
     */
    protected GameProfile owner;

    /**
     * Is owner in spectator - cached value.
     */
    protected boolean ownerIsSpectator;

    /**
     * Is owner in creative - cached value.
     */
    protected boolean ownerIsCreative;

    /**
     * Cached player for actions.
     */
    protected EntityPlayer entityPlayer;

    /**
     * Should move of this drill is locked.
     */
    protected boolean lockMove = false;

    //CAPABILITY data


    private final NonNullList<ItemStack> items = NonNullList.func_191197_a(ContainerMovableDrill.SIZE, ItemStack.field_190927_a);

    //Cap items
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProvider = new ItemHandlerCapabilityProvider(items,
            this);

    //cap fluids
    protected CapFluidsCapabilityProvider capFluidsCapabilityProvider = new CapFluidsCapabilityProvider(this,
            fluidStats);

    //Cap master
    protected final CapabilityHelper caps = new CapabilityHelper();


    //TASKs DATA
    private final List<DrillTask> allTimeTask = new ArrayList<>();

    /**
     * Ordered work queue. getCurrentOneByOneTask returns only the first task whose isFinished is
     * false, and only that task is updated in a tick. Once none remain unfinished, the tick calls
     * finalizeMove instead.
     */
    private final List<DrillTask> oneByOneTask = new ArrayList<>();


    /**
     * Filled lazily by getEntity from a lookup by the owner's name. It is not saved, so after a
     * reload it is looked up again.
     */
    protected EntityLivingBase entity = null;

    /**
     * caps registers three providers: fluids on every EnumPipePart value, MJ input through a
     * receiver that fills battery and records into batteryStats, and the item handler over items.
     * getCapability asks caps before the superclass, so these providers win.
     */
    public TileMovableDrill() {
        logger = MovableDrillMod.logger;

        //CAPABILITY
        caps.addCapabilityInstance(CapUtil.CAP_FLUIDS, capFluidsCapabilityProvider, EnumPipePart.VALUES);
        caps.addProvider(new MjCapabilityHelper(new CustomMjBatteryReceiver(battery, batteryStats, this)));
        caps.addProvider(itemHandlerCapabilityProvider);
    }

    /**
     * Writes the drill into nbt and returns it. Every item slot is written, including empty ones.
     * The owner is written only when its profile is complete. Each task entry carries its type
     * name so that the reader can rebuild it through DrillTaskFactory before the task reads its
     * own data.
     */
    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);

        // tanks
        NBTTagList tanksList = new NBTTagList();
        // The tanks map is a LinkedHashMap, so the list follows insertion order. The reader
        // re-inserts the tanks in the same order, so teleportOutFluids keeps working on the same
        // first tank after a reload.
        tanks.entrySet().stream().forEach(action -> {
            NBTTagCompound comp = new NBTTagCompound();
            comp.func_74778_a("key", action.getKey());
            action.getValue().writeToNBT(comp);
            tanksList.func_74742_a(comp);
        });
        nbt.func_74782_a("tanks", tanksList);

        // battery
        nbt.func_74782_a("battery", battery.serializeNBT());

        // direction
        nbt.func_74778_a("direction", direction.name());

        //side width
        nbt.func_74768_a("sideWidth", sideWidth);

        //lockMove
        nbt.func_74757_a("lockMove", lockMove);

        // owner
        if (owner != null && owner.isComplete()) {
            // When the owner is missing or its profile is incomplete, the key is simply absent,
            // and the reader then logs a warning.
            nbt.func_74782_a("owner", NBTUtil.func_180708_a(new NBTTagCompound(), owner));
        }

        //super specific
        nbt.func_74757_a("ownerIsCreative", ownerIsCreative);
        nbt.func_74757_a("ownerIsSpectator", ownerIsSpectator);


        // items
        NBTTagList itemsList = new NBTTagList();
        for (int i = 0; i < items.size(); i++) {
            NBTTagCompound comp = new NBTTagCompound();
            // The slot index is stored as a byte and the reader masks it with 255. This
            // round-trips every index from 0 to 255; for example, 200 is stored as -56 and read
            // back as 200.
            comp.func_74774_a("Slot", (byte) i);
            items.get(i).func_77955_b(comp);
            itemsList.func_74742_a(comp);
        }
        nbt.func_74782_a("Items", itemsList);


        NBTTagList allTimeTaskList = new NBTTagList();
        // The type name goes into the compound before writeToNBT, so the task adds its own data
        // beside it. forEachOrdered keeps the list order, which decides which one-by-one task is
        // current.
        allTimeTask.stream().forEachOrdered(task -> {
            NBTTagCompound comp = new NBTTagCompound();
            comp.func_74778_a("type", task.getType().name());
            allTimeTaskList.func_74742_a(task.writeToNBT(comp));
        });
        nbt.func_74782_a("allTimeTasks", allTimeTaskList);

        NBTTagList oneByOneTaskList = new NBTTagList();
        oneByOneTask.stream().forEachOrdered(task -> {
            NBTTagCompound comp = new NBTTagCompound();
            comp.func_74778_a("type", task.getType().name());
            oneByOneTaskList.func_74742_a(task.writeToNBT(comp));
        });
        nbt.func_74782_a("oneByOneTasks", oneByOneTaskList);

        return nbt;
    }

    /**
     * Restores the state that the writer stored. Tanks are put by key, while both task lists are
     * appended to without being cleared first. tickCounter is not stored, so the every-tenth-tick
     * phase of the all-time tasks restarts from zero after a load.
     */
    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);

        // tanks
        NBTTagList tanksList = nbt.func_150295_c("tanks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < tanksList.func_74745_c(); i++) {
            NBTTagCompound comp = tanksList.func_150305_b(i);
            String key = comp.func_74779_i("key");
            // Each tank is rebuilt with INTERNAL_TANK_SIZE capacity, this tile as its owner and
            // the map key as its name, then filled from its own compound.
            Tank tank = new Tank(key, INTERNAL_TANK_SIZE, this);
            tank.readFromNBT(comp);
            this.tanks.put(key, tank);
        }

        // battery
        battery.deserializeNBT(nbt.func_74775_l("battery"));

        // direction
        direction = EnumFacing.func_176739_a(nbt.func_74779_i("direction"));

        //side width
        sideWidth = nbt.func_74762_e("sideWidth");

        //lockMove
        lockMove = nbt.func_74767_n("lockMove");

        //super specific
        ownerIsCreative = nbt.func_74767_n("ownerIsCreative");
        ownerIsSpectator = nbt.func_74767_n("ownerIsSpectator");

        // owner
        if (nbt.func_74764_b("owner")) {
            owner = NBTUtil.func_152459_a(nbt.func_74775_l("owner"));
            // Reading the owner key can still yield null or an incomplete profile. That case only
            // logs a warning, and getOwner later substitutes FakePlayerProvider.NULL_PROFILE when
            // owner is null.
            if (owner == null || !owner.isComplete()) {
                String msg = "[lib.tile] Unknown owner (" + owner + ") for " + this.getClass() + " at ";
                logger.warn(msg);
            }
        } else {
            String msg = "[lib.tile] Unknown owner (null) for " + this.getClass() + " at ";
            logger.warn("TileMovableDrill pos:" + func_174877_v() + " " + msg + func_174877_v() + " when reading from NBT");
        }

        // items
        NBTTagList itemsList = nbt.func_150295_c("Items", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < itemsList.func_74745_c(); i++) {
            NBTTagCompound comp = itemsList.func_150305_b(i);
            // The mask turns the signed byte back into the range 0 to 255. For example, a stored
            // -1 becomes slot 255.
            int j = comp.func_74771_c("Slot") & 255;
            items.set(j, new ItemStack(comp));
        }

        // allTimeTasks
        NBTTagList allTimeTaskList = nbt.func_150295_c("allTimeTasks", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < allTimeTaskList.func_74745_c(); i++) {
            NBTTagCompound comp = allTimeTaskList.func_150305_b(i);
            // Enum valueOf throws IllegalArgumentException for an unknown type name, and the catch
            // in the tick never reaches this reader. A null result from the factory makes this
            // loop skip the entry.
            DrillTask task = DrillTaskFactory.getTask(DrillTaskFactory.DrillTaskType.valueOf(comp.func_74779_i("type")),
                    this);
            if (task != null) {
                task.readFromNBT(comp);
                allTimeTask.add(task);
            }
        }

        // oneByOneTasks
        NBTTagList oneByOneTaskList = nbt.func_150295_c("oneByOneTasks", Constants.NBT.TAG_COMPOUND);
        // The entries are read back in their saved order, which restores the order in which the
        // one-by-one tasks are worked.
        for (int i = 0; i < oneByOneTaskList.func_74745_c(); i++) {
            NBTTagCompound comp = oneByOneTaskList.func_150305_b(i);
            DrillTask task = DrillTaskFactory.getTask(DrillTaskFactory.DrillTaskType.valueOf(comp.func_74779_i("type")),
                    this);
            task.readFromNBT(comp);
            oneByOneTask.add(task);

        }

    }

    /**
     * Does nothing while field_72995_K of the world is set. Otherwise the steps run in a fixed
     * order: tick count, stats roll-over, energy in, fluid out, all-time tasks, then the current
     * one-by-one task or the move. Any exception is logged with the position and swallowed, so the
     * steps after the failing one are skipped only for that call.
     */
    @Override
    public void func_73660_a() {
        if (field_145850_b.field_72995_K) {
            return;
        }

        try {
            tickCounter++;

            long start = System.currentTimeMillis();

            fluidStats.update();
            batteryStats.update();
            // Energy is pulled before any task runs, so MJ gathered in this call is already in the
            // battery when the tasks execute.
            teleportEnergyToDrill(); //will store in battery
            teleportOutFluids();

            runAllTimeTasks();

            // A null result covers both an empty list and a list of finished tasks. In either case
            // finalizeMove runs, and it keeps running on every later tick while that stays true.
            DrillTask oneBETask = getCurrentOneByOneTask();
            if (oneBETask != null) {
                oneBETask.update();
            } else {
                finalizeMove();
            }

            long end = System.currentTimeMillis();
            long time = end - start;
            // Any call taking over 10 ms is logged together with the current task, to point at
            // slow steps.
            if (time > 10) {
                logger.warn("tick {}, time {}[ms], task:{}, pos:{}", tickCounter, time, oneBETask, this.field_174879_c);
            }
        } catch (Exception ex) {
            logger.error("TileMovableDrill pos:" + func_174877_v() + " Error on update " + ex.getMessage(), ex);
        }
    }

    /**
     * Runs the all-time tasks only when tickCounter is a multiple of 10, for example at counts 10,
     * 20 and 30. The tasks run in list order and each is timed on its own, so a slow task is named
     * in the warning.
     */
    private void runAllTimeTasks() {
        if (tickCounter % 10 == 0) {
            allTimeTask.stream().forEach(task -> {
                long start = System.currentTimeMillis();

                task.update();

                long end = System.currentTimeMillis();
                long time = end - start;
                if (time > 10) {
                    logger.warn("task:{}, time:{} ms, ", task.getType(), time);
                }

            });
        }
    }


    /**
     * Adds up the tank amounts in order and returns true as soon as the running total reaches
     * TANK_VOLUME_LIMIT. For example, tanks holding 5000 and 3000 return true at the second tank.
     * No tanks gives false.
     */
    public boolean isTankFull() {
        int tankVolume = 0;
        for (Map.Entry<String, Tank> tankEntry : tanks.entrySet()) {
            tankVolume += tankEntry.getValue().getFluidAmount();
            if (tankVolume >= TANK_VOLUME_LIMIT) {
                return true;
            }
        }
        return false;
    }

    private long sumFluidsVolume() {
        int tankVolume = 0;
        for (Map.Entry<String, Tank> tankEntry : tanks.entrySet()) {
            tankVolume += tankEntry.getValue().getFluidAmount();
        }
        return tankVolume;
    }

    /**
     * Acts only when the battery is not full and the exporter teleport is a tile with a passive MJ
     * provider; instanceof is false for null, so a missing exporter skips everything. A simulated
     * extraction of 1 up to the free space sizes the pull, and the real extraction asks for
     * exactly that amount. Any excess the battery rejects is logged and subtracted before the
     * input is recorded; for example, 500 simulated with 0 excess records 500.
     */
    private void teleportEnergyToDrill() {
        if (!battery.isFull()) {
            IExportTeleport teleport = DrillTeleportManager.getInstance().getExporterTeleport();
            if (teleport instanceof IExportTeleport &&
                    ((TileEntity) teleport).hasCapability(MjAPI.CAP_PASSIVE_PROVIDER, null)) {
                IMjPassiveProvider mjPassiveProvider = ((TileEntity) teleport).getCapability(
                        MjAPI.CAP_PASSIVE_PROVIDER, null);
                // Math.max keeps the request at zero or above, even if the stored amount ever
                // exceeds the capacity.
                long maxToGather = Math.max(battery.getCapacity() - battery.getStored(), 0);
                long toGather = mjPassiveProvider.extractPower(1, maxToGather, true);
                if (toGather > 0) {
                    long excess = battery.addPower(mjPassiveProvider.extractPower(toGather, toGather, false), false);
                    if (excess > 0) {
                        logger.warn("Excess energy: {}", excess);
                    }
                    batteryStats.registerInput(toGather - excess);
                }
                this.func_70296_d();
            }
        }
    }

    /**
     * One tank per tick. from zero to oo
     */
    private void teleportOutFluids() {
        // Handles only the first tank in insertion order on each call. Water in that tank is
        // drained and discarded. An emptied tank is removed, so the next call moves on to the
        // following tank. Otherwise a simulated fill finds how much the teleport accepts, exactly
        // that much is drained and filled for real, and the real amount is recorded as output. A
        // mismatch between the two amounts is logged.
        if (!tanks.isEmpty()) {
            Map.Entry<String, Tank> next = tanks.entrySet().iterator().next();
            Tank tank = next.getValue();
            if (FluidRegistry.WATER.equals(tank.getFluidType())) { //delete water
                tank.drain(tank.getFluidAmount(), true); //to the void
            }
            if (tank.isEmpty()) {
                tanks.remove(next.getKey());
            } else {
                IExportTeleport teleport = DrillTeleportManager.getInstance().getExporterTeleport();
                if (teleport != null && teleport instanceof TileEntity &&
                        ((TileEntity) teleport).hasCapability(CapUtil.CAP_FLUIDS, null)) {
                    IFluidHandler teleportFluidProvider = ((TileEntity) teleport).getCapability(CapUtil.CAP_FLUIDS, null);
                    int amountTry = teleportFluidProvider.fill(tank.getFluid(), false);
                    if (amountTry > 0) {
                        int amountFinal = teleportFluidProvider.fill(tank.drain(amountTry, true), true);
                        fluidStats.registerOutput(amountFinal);
                        if (amountFinal != amountTry) {
                            logger.warn("amount not match: {} and {}", amountTry, amountFinal);
                        }
                        this.func_70296_d();
                    }
                }
            }
        }
    }

    /**
     * Scans from the start on every call. Finished tasks stay in the list and are skipped, so the
     * result is the earliest task that is still unfinished.
     */
    public DrillTask getCurrentOneByOneTask() {
        for (int i = 0; i < oneByOneTask.size(); i++) {
            DrillTask task = oneByOneTask.get(i);
            if (!task.isFinished()) {
                return task;
            }
        }
        return null;
    }

    /**
     * Only SOUTH is handled; any other direction throws UnsupportedOperationException. Forward is
     * +z and the first coordinate is x. For a drill at (10,64,20): newPos is (10,64,21),
     * oldLeftPos is (11,64,20), oldRightPos is (9,64,20), newLeftPos is (11,64,21), newRightPos is
     * (9,64,21) and oldBackPos is (10,64,19).
     */
    public NeighbourPos getPositions() {
        NeighbourPos positions = new NeighbourPos();
        switch (direction) {
            case SOUTH: {
                positions.newPos = new BlockPos(func_174877_v().func_177958_n(), func_174877_v().func_177956_o(),
                        func_174877_v().func_177952_p() + 1);
                positions.oldLeftPos = new BlockPos(func_174877_v().func_177958_n() + 1,
                        func_174877_v().func_177956_o(), func_174877_v().func_177952_p());
                positions.oldRightPos = new BlockPos(func_174877_v().func_177958_n() - 1,
                        func_174877_v().func_177956_o(), func_174877_v().func_177952_p());
                positions.newLeftPos = new BlockPos(func_174877_v().func_177958_n() + 1,
                        func_174877_v().func_177956_o(), func_174877_v().func_177952_p() + 1);
                positions.newRightPos = new BlockPos(func_174877_v().func_177958_n() - 1,
                        func_174877_v().func_177956_o(), func_174877_v().func_177952_p() + 1);
                positions.oldBackPos = new BlockPos(func_174877_v().func_177958_n(), func_174877_v().func_177956_o(),
                        func_174877_v().func_177952_p() - 1);
                positions.newUpPos = positions.newPos.func_177984_a();
                break;
            }
            default:
                throw new UnsupportedOperationException("direction " + direction + " not supported");
        }
        return positions;
    }

    /**
     * Finalize move of drill machine to new position.
     */
    private void finalizeMove() {
        // Expects a TileMovableDrill at newPos. If a different tile type is there, the cast throws
        // and the tick logs the error. If no tile is there, the method logs and returns, so the
        // move is tried again on the next tick. State is copied onto newTile first, and this
        // position is cleared only after that.
        NeighbourPos positions = getPositions();

        //move all data to new location
        TileMovableDrill newTile = (TileMovableDrill) this.field_145850_b.func_175625_s(positions.newPos);

        //check if tile exists
        if (newTile == null) {
            logger.error("Something went wrong - newTile is null!");
            return;
        }

        newTile.owner = this.owner;
        newTile.ownerIsCreative = this.ownerIsCreative;
        newTile.ownerIsSpectator = this.ownerIsSpectator;


        //charge battery
        newTile.battery.addPower(this.battery.extractAll(), false);

        //add tanks
        tanks.entrySet().stream().forEachOrdered(action -> {
            Tank tank = action.getValue();
            // Tanks are moved, not copied. Each Tank object is re-pointed to newTile and shared
            // with its map, while this tile's map still refers to them.
            tank.setTileEntity(newTile);
            newTile.tanks.put(action.getKey(), tank);
        });

        //add dir
        newTile.direction = this.direction;

        //side width
        newTile.sideWidth = this.sideWidth;

        //items
        for (int i = 0; i < items.size(); i++) {
            // Each slot is asked for up to Integer.MAX_VALUE items, which requests the whole slot
            // content, and the result is put into the same slot index on newTile.
            newTile.itemHandlerCapabilityProvider.setStackInSlot(i, itemHandlerCapabilityProvider.extractItem(i,
                    Integer.MAX_VALUE, false));
        }

        //copy tasks
        allTimeTask.stream().forEach(task -> newTile.allTimeTask.add(task.copyTask(newTile)));

        // copyTask builds each task bound to newTile. Both lists keep their order, so the new
        // drill works its queue in the same sequence.
        oneByOneTask.stream().forEach(task -> newTile.oneByOneTask.add(task.copyTask(newTile)));

        //break blocks
        this.field_145850_b.func_175698_g(this.field_174879_c);
        this.field_145850_b.func_175698_g(this.field_174879_c.func_177984_a());
        // The break runs with the owner's profile from getOwner, which falls back to NULL_PROFILE
        // when owner is null.
        BlockUtil.breakBlockAndGetDrops((WorldServer) this.field_145850_b, this.field_174879_c,
                new ItemStack(Items.field_151046_w), this.getOwner());

        //mark new block dirty
        newTile.func_70296_d();
        this.func_70296_d();
    }

    //GETTERS ...

    public MjBattery getBattery() {
        return battery;
    }

    public EnumFacing getDirection() {
        return direction;
    }

    public int getSideWidth() {
        return sideWidth;
    }

    public void setLockMove(boolean lockMove) {
        this.lockMove = lockMove;
    }

    public boolean isLockMove() {
        return lockMove;
    }

    /**
     * Defined through getCapability, so the two methods cannot disagree. Because it is final,
     * subclasses cannot override it to split them.
     */
    @Override
    public final boolean hasCapability(@Nonnull Capability<?> capability, EnumFacing facing) {
        return getCapability(capability, facing) != null;
    }

    /**
     * caps is asked first, and the superclass is used only when caps returns null.
     */
    @Override
    public <T> T getCapability(@Nonnull Capability<T> capability, EnumFacing facing) {
        T obj = caps.getCapability(capability, facing);
        if (obj == null) {
            obj = super.getCapability(capability, facing);
        }
        return obj;
    }

    /**
     * Never returns null. A missing owner logs a warning with the block position and returns
     * FakePlayerProvider.NULL_PROFILE.
     */
    @Override
    public GameProfile getOwner() {
        if (owner == null) {
            String msg = "[lib.tile] Unknown owner for " + this.getClass() + " at ";
            logger.warn(msg + StringUtilBC.blockPosToString(func_174877_v()));
            return FakePlayerProvider.NULL_PROFILE;
        }
        return owner;
    }

    /**
     * Sets owner, ownerIsCreative and ownerIsSpectator from the placer and adds the default tasks.
     */
    public void onPlacedBy(EntityLivingBase placer, ItemStack stack) {
        // The owner checks run only when field_72995_K of the placer's world is false. A placer
        // that is not a player throws. An incomplete profile throws only after the owner fields
        // are already set. The default tasks and chunk loading below are set up whenever no
        // exception is thrown, whatever the side.
        if (!placer.field_70170_p.field_72995_K) {
            if (!(placer instanceof EntityPlayer)) {
                throw new IllegalArgumentException("Not an EntityPlayer! (placer = " + placer + ")");
            } else {
                EntityPlayer ep = (EntityPlayer) placer;
                owner = ep.func_146103_bH();
                ownerIsCreative = ep.func_184812_l_();
                ownerIsSpectator = ep.func_175149_v();
                if (!owner.isComplete()) {
                    throw new IllegalArgumentException("Incomplete owner! ( " + placer + " -> " + owner + " )");
                }
            }
        }

        //move out items will be always on first place
        allTimeTask.add(new MoveOutItemsDrillTask(this));
        allTimeTask.add(new WorkbenchTask(this));
        allTimeTask.add(new ImportInLackingItemsDrillTask(this));

        // getCurrentOneByOneTask takes these in this exact order, so each task starts only after
        // every earlier one reports finished.
        oneByOneTask.add(new PumpFluidsDrillTask(this));
        oneByOneTask.add(new BlockFluidsOnBorderDrillTask(this));
        oneByOneTask.add(new DrillBlocksDrillTask(this));
        oneByOneTask.add(new FillMinus2Level(this));
        oneByOneTask.add(new FillMinus1Level(this));
        oneByOneTask.add(new MoveMachineDrillTask(this)); //last: runs once all previous tasks are finished

        // Requests the chunks that getChunksToLoad computes. onLoad requests them again whenever
        // the tile loads.
        ChunkLoaderManager.loadChunksForTile(this);

        this.func_70296_d();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        ChunkLoaderManager.loadChunksForTile(this);
    }


    /**
     * Builds a single player lazily, tied to this world and to owner as it is on the first call.
     * Its spectator and creative answers come from the cached flags instead of a live player, and
     * placeBlockAt passes it as the placer.
     */
    public EntityPlayer getEntityPlayer() {
        if (entityPlayer == null) {
            entityPlayer = new EntityPlayer(this.field_145850_b, this.owner) {
                @Override
                public boolean func_175149_v() {
                    return ownerIsSpectator;
                }

                @Override
                public boolean func_184812_l_() {
                    return ownerIsCreative;
                }
            };
        }
        return entityPlayer;
    }

    /**
     * Takes two corner positions. Each is moved sideWidth + 2 from this position along direction
     * turned by func_176746_e, three times for one corner and once for the other; the first then
     * steps once more and the second moves 9 along direction. Both are converted to chunk
     * coordinates, and every chunk in the inclusive rectangle between them is returned. For
     * example, corner chunks (2,5) and (4,6) give 3 × 2 = 6 chunks.
     */
    @Override
    public Set<ChunkPos> getChunksToLoad() {
        Set<ChunkPos> chunkPoses = new HashSet<>();

        ChunkPos corner1ChunkPos = new ChunkPos(this.field_174879_c
                .func_177967_a(direction.func_176746_e().func_176746_e().func_176746_e(), sideWidth + 2) //drill width
                .func_177972_a(direction.func_176746_e().func_176746_e()));

        ChunkPos corner2ChunkPos = new ChunkPos(this.field_174879_c.func_177967_a(direction.func_176746_e(), sideWidth + 2)
                .func_177967_a(direction, 9));

        // min and max order the two corners, because which corner lies lower depends on direction.
        int minX = Math.min(corner1ChunkPos.field_77276_a, corner2ChunkPos.field_77276_a);
        int maxX = Math.max(corner1ChunkPos.field_77276_a, corner2ChunkPos.field_77276_a);
        int minZ = Math.min(corner1ChunkPos.field_77275_b, corner2ChunkPos.field_77275_b);
        int maxZ = Math.max(corner1ChunkPos.field_77275_b, corner2ChunkPos.field_77275_b);

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                chunkPoses.add(new ChunkPos(x, z));
            }
        }
        return chunkPoses;
    }


    /**
     * @param item searched item.
     * @return found itemstack or null if unable to find.
     */
    public ItemStack getItemStack(Item item) {
        // Passes null, so the damage value is not checked and the first matching item of any
        // damage is returned.
        return getItemStack(item, null);
    }

    /**
     * @param item            searched item.
     * @param version_damage  more general parameter. In wooden log 0 means oak variant.
     * @return found itemstack or null if unable to find.
     */
    public ItemStack getItemStack(Item item, Integer version_damage) {
        // Returns the first non-empty slot whose item is equal and, when version_damage is given,
        // whose func_77952_i value matches. The returned stack is the slot's own object, so
        // shrinking it, as placeBlockAt does, changes the inventory. A null item or no match gives
        // null.
        if (item == null) {
            return null;
        }
        for (ItemStack stack : items) {
            if (!stack.func_190926_b()) {
                if (item.equals(stack.func_77973_b())) {
                    if (version_damage == null || version_damage == stack.func_77952_i()) {
                        return stack;
                    }
                }
            }
        }
        return null;
    }


    public ItemStack getDirt() {
        // Searches for the item of Blocks.field_150346_d with damage 0. Null means the drill holds
        // none.
        return getItemStack(Item.func_150898_a(Blocks.field_150346_d), 0);
    }

    /**
     * Returns the live map, so changes made by the caller affect the tanks that are saved, moved
     * and drained.
     */
    public Map<String, Tank> getTanks() {
        return tanks;
    }

    /**
     * First lifts nearby EntityLiving, then gets the placement state at bp facing UP with the
     * stack's metadata and getEntity() as the entity. The block is placed with the cached player
     * from getEntityPlayer, and one item is taken from the given stack. The stack must hold an
     * ItemBlock, or the cast throws ClassCastException.
     */
    public void placeBlockAt(BlockPos bp, ItemStack stack) {
        this.moveEntitiesUp(bp);

        ItemBlock ib = (ItemBlock) stack.func_77973_b();

        IBlockState placedState = ib.func_179223_d().getStateForPlacement(this.field_145850_b, bp, EnumFacing.UP,
                0.5f, 0.5f, 0.5f, ib.getMetadata(stack), getEntity(), EnumHand.MAIN_HAND);

        ib.placeBlockAt(stack, this.getEntityPlayer(), this.field_145850_b, bp, EnumFacing.UP, 0.5f, 0.5f, 0.5f,
                placedState);

        stack.func_190918_g(1);
        this.func_70296_d();
    }

    /**
     * Move entities up (one block).
     * @param bp center of the box
     */
    private void moveEntitiesUp(BlockPos bp) {
        // The box spans one unit around bp on every axis. For example, bp (10,64,20) gives
        // (9,63,19) to (11,65,21). Each EntityLiving in the box is set to its func_180425_c
        // coordinates with the second coordinate raised by one.
        int delta = 1;
        AxisAlignedBB aabb = new AxisAlignedBB(bp.func_177958_n() - delta, bp.func_177956_o() - delta,
                bp.func_177952_p() - delta, bp.func_177958_n() + delta, bp.func_177956_o() + delta,
                bp.func_177952_p() + delta);
        this.field_145850_b.func_72872_a(EntityLiving.class, aabb).stream().
                forEach(e -> e.func_70107_b(e.func_180425_c().func_177958_n(), e.func_180425_c().func_177956_o() + 1,
                        e.func_180425_c().func_177952_p()));
    }

    /**
     * Looks up the owner by name once and caches the result; a null result is looked up again on
     * the next call. owner must be set, or getName throws NullPointerException.
     */
    public EntityLivingBase getEntity() {
        if (entity == null) {
            entity = this.field_145850_b.func_72924_a(this.owner.getName());
        }
        return entity;
    }

    /**
     * Adds up the stack sizes per item over the non-empty slots, ignoring damage values. For
     * example, slots holding 64 and 10 of one item give 74.
     */
    public Map<Item, Integer> countItems() {
        Map<Item, Integer> counters = new HashMap<>();
        items.stream().filter(stack -> !stack.func_190926_b()).forEachOrdered(stack -> {
            Integer n = counters.get(stack.func_77973_b());
            if (n == null) {
                n = 0;
            }
            n = n + stack.func_190916_E();
            counters.put(stack.func_77973_b(), n);
        });
        return counters;
    }

    /**
     * Collects fluid drops for every tank, then a copy of every slot (empty ones included) while
     * setting each original to 0 with func_190920_e, then whatever each task adds. Because the
     * slots are zeroed, a second call returns no items from them.
     */
    public NonNullList<ItemStack> getDrops() {
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();

        tanks.entrySet().forEach(action -> FluidItemDrops.addFluidDrops(drops, action.getValue()));

        items.forEach(stack -> {
            drops.add(stack.func_77946_l());
            stack.func_190920_e(0);
        });

        allTimeTask.forEach(task -> task.addDrops(drops));
        oneByOneTask.forEach(task -> task.addDrops(drops));

        this.func_70296_d();
        return drops;
    }

    /**
     * Chunks are released only when field_72995_K is false.
     */
    @Override
    public void func_145843_s() {
        super.func_145843_s();
        if (!field_145850_b.field_72995_K) {
            ChunkLoaderManager.releaseChunksFor(this);
        }
    }

    /**
     * True when func_175623_d holds at bp, when a fluid is found there (flowing fluid included),
     * or when the block is Blocks.field_150431_aC. The checks stop at the first one that is true.
     */
    public boolean isBlockToFill(BlockPos bp) {
        return func_145831_w().func_175623_d(bp) ||
                BlockUtil.getFluidWithFlowing(func_145831_w(), bp) != null ||
                func_145831_w().func_180495_p(bp).func_177230_c() == Blocks.field_150431_aC;
    }
}
