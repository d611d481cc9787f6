/*
 * A tile that holds an MJ battery, a fluid tank and 18 item slots, exposes each through a
 * capability, and on each tick tries to push whole item stacks into the tile directly below. The
 * capability providers share the battery, the tank and their InOutStats with this tile, which
 * updates both stats every tick; the block reads those stats for the probe. On the server it
 * registers with DrillTeleportManager when loaded and unregisters in the matching teardown hook.
 * It asks ChunkLoaderManager for a hard chunk load. Contents are saved under the battery, tank and
 * Items keys, and getDrops turns them into drop stacks.
 */
package pl.weldetec.movabledrill.exporterteleport;

import buildcraft.api.items.FluidItemDrops;
import buildcraft.api.mj.MjAPI;
import buildcraft.api.mj.MjBattery;
import buildcraft.api.transport.IInjectable;
import buildcraft.lib.chunkload.ChunkLoaderManager;
import buildcraft.lib.chunkload.IChunkLoadingTile;
import buildcraft.lib.fluid.Tank;
import buildcraft.lib.inventory.ItemTransactorHelper;
import buildcraft.lib.misc.CapUtil;
import buildcraft.lib.misc.StackUtil;
import buildcraft.lib.misc.data.WorldPos;

import javax.annotation.Nonnull;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.CapabilityItemHandler;

import pl.weldetec.movabledrill.drill.ItemHandlerCapabilityProvider;
import pl.weldetec.movabledrill.drill.task.InOutStats;
import pl.weldetec.movabledrill.exporterteleport.capabilities.TeleportFluidCapabilityProvider;
import pl.weldetec.movabledrill.exporterteleport.capabilities.TeleportMjCapabilityProvider;
import pl.weldetec.movabledrill.exporterteleport.manager.DrillTeleportManager;
import pl.weldetec.movabledrill.exporterteleport.manager.IExportTeleport;

@Mod.EventBusSubscriber(modid = "movabledrill")
public class TileExportTeleportFromDrill extends TileEntity implements IExportTeleport, IChunkLoadingTile, ITickable {

    /**
     * Capacity is 16 * 1000 = 16,000 MJ, expressed in MjAPI.MJ units.
     */
    protected final MjBattery battery = new MjBattery(16 * 1000 * MjAPI.MJ);
    protected final InOutStats batteryStats = new InOutStats();
    protected final TeleportMjCapabilityProvider mjCapabilityProvider = new TeleportMjCapabilityProvider(battery, batteryStats, this);

    /**
     * Holds 64 * 1000 = 64,000 fluid units, which is 64 buckets at 1000 units each.
     */
    protected final Tank tank = new Tank("tank", 64 * 1000, this);
    protected final InOutStats fluidStats = new InOutStats();
    protected final TeleportFluidCapabilityProvider fluidCapabilityProvider = new TeleportFluidCapabilityProvider(tank, fluidStats, this);

    /**
     * A fixed-size list of 18 slots, each starting as the empty stack; slots are replaced with set
     * and never added or removed.
     */
    private final NonNullList<ItemStack> items = NonNullList.func_191197_a(18, ItemStack.field_190927_a);
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProvider = new ItemHandlerCapabilityProvider(items, this);


    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound compound) {
        super.func_189515_b(compound);

        compound.func_74782_a("battery", battery.serializeNBT());
        compound.func_74782_a("tank", tank.serializeNBT());

        NBTTagList itemsList = new NBTTagList();
        for (int i = 0; i < items.size(); ++i) {
            NBTTagCompound comp = new NBTTagCompound();
            // Every slot is written, empty ones included, and its index fits in a byte because the
            // highest index is 17.
            comp.func_74774_a("Slot", (byte) i);
            items.get(i).func_77955_b(comp);
            itemsList.func_74742_a(comp);
        }
        compound.func_74782_a("Items", itemsList);

        return compound;
    }

    @Override
    public void func_145839_a(NBTTagCompound compound) {
        super.func_145839_a(compound);

        battery.deserializeNBT(compound.func_74775_l("battery"));
        this.tank.readFromNBT(compound.func_74775_l("tank"));

        if (compound.func_74764_b("Items")) {
            NBTTagList itemsList = compound.func_150295_c("Items", Constants.NBT.TAG_COMPOUND);
            for (int i = 0; i < itemsList.func_74745_c(); ++i) {
                NBTTagCompound comp = itemsList.func_150305_b(i);
                // Masking with 255 reads the byte as 0 to 255, and any index of 18 or above is
                // skipped instead of failing.
                int j = comp.func_74771_c("Slot") & 255;

                if (j >= 0 && j < items.size()) {
                    items.set(j, new ItemStack(comp));
                }
            }
        }

    }

    @Override
    public final boolean hasCapability(@Nonnull Capability<?> capability, EnumFacing facing) {
        // Answers by asking getCapability, so the two can never disagree; because it is final,
        // support can change only through getCapability.
        return getCapability(capability, facing) != null;
    }

    @Override
    public <T> T getCapability(@Nonnull Capability<T> capability, EnumFacing facing) {
        // All four MJ capabilities return the same provider over the same battery. The facing is
        // not checked here, so every side exposes the same MJ, fluid and item handlers.
        if ((capability == MjAPI.CAP_READABLE) || (capability == MjAPI.CAP_CONNECTOR)
                || (capability == MjAPI.CAP_RECEIVER) || (capability == MjAPI.CAP_PASSIVE_PROVIDER)) {
            return (T) mjCapabilityProvider;
        } else if (capability == CapUtil.CAP_FLUIDS) {
            return (T) fluidCapabilityProvider;
        } else if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return (T) itemHandlerCapabilityProvider;
        } else {
            return super.getCapability(capability, facing);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registration with the manager happens only on the server, while chunk loading is
        // requested on both sides.
        if (!field_145850_b.field_72995_K) {
            DrillTeleportManager.getInstance().registerExporterTeleport(this);
        }
        ChunkLoaderManager.loadChunksForTile(this);
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        if (!field_145850_b.field_72995_K) {
            DrillTeleportManager.getInstance().unregisterExporterTeleport(this);
        }
        ChunkLoaderManager.releaseChunksFor(this);
    }

    @Override
    public WorldPos getWorldPos() {
        return new WorldPos(field_145850_b, field_174879_c);
    }

    public IChunkLoadingTile.LoadType getLoadType() {
        return LoadType.HARD;
    }

    public NonNullList<ItemStack> getDrops() {
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        // Fluid drops come first in the list, followed by one copy per item slot.
        FluidItemDrops.addFluidDrops(drops, tank);

        // Copy every stack into the drops and empty the slot
        items.forEach(stack -> {
            drops.add(stack.func_77946_l());
            // Setting the live stack's count to 0 empties the slot in place, so a later save or
            // getDrops sees empty stacks; the copy taken just before keeps the real count.
            stack.func_190920_e(0);
        });
        return drops;
    }

    @Override
    public void func_73660_a() {
        // Both stats are updated every tick, before items are pushed.
        batteryStats.update();
        fluidStats.update();
        pushToBottom();
    }

    private void pushToBottom() {

        // The tile below is looked up again each tick; when there is no tile there, or no
        // injectable on its top face, nothing moves.
        TileEntity bottomTile = func_145831_w().func_175625_s(func_174877_v().func_177977_b());
        if(bottomTile != null){
            IInjectable injectable = ItemTransactorHelper.getInjectable(bottomTile, EnumFacing.UP);
            if (injectable != null) {
                for (int i = 0; i < items.size(); i++) {
                    ItemStack itemStack = items.get(i);
                    if (itemStack != null && !itemStack.func_190926_b()) {
                        // Only move a stack when the target accepts all of it
                        ItemStack leftStack = injectable.injectItem(itemStack, false, EnumFacing.UP, null, 0);
                        if(leftStack.func_190926_b()){
                            injectable.injectItem(itemStack, true, EnumFacing.UP, null, 0);
                            // The slot is cleared by replacing it with the empty stack.
                            items.set(i, StackUtil.EMPTY);
                        }
                    }
                }
            }
        }
    }
}
