/*
 * Holds a power buffer, a fluid tank and eighteen item slots for the teleport block, and shares
 * each with other machines through capability providers built over the same objects. The providers
 * record every real transfer into the two InOutStats, which the tile advances on each tick and the
 * block shows in its probe view. On load the tile registers itself with DrillTeleportManager on
 * the server side and asks ChunkLoaderManager to keep its chunks loaded; func_145843_s undoes
 * both. Contents are saved and restored through NBT, and getDrops turns them into item stacks when
 * the block breaks.
 */
package pl.weldetec.movabledrill.teleporttodrill;

import buildcraft.api.items.FluidItemDrops;
import buildcraft.api.mj.MjAPI;
import buildcraft.api.mj.MjBattery;
import buildcraft.lib.chunkload.ChunkLoaderManager;
import buildcraft.lib.chunkload.IChunkLoadingTile;
import buildcraft.lib.fluid.Tank;
import buildcraft.lib.misc.CapUtil;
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
import pl.weldetec.movabledrill.teleporttodrill.capabilities.TeleportFluidCapabilityProvider;
import pl.weldetec.movabledrill.teleporttodrill.capabilities.TeleportMjCapabilityProvider;
import pl.weldetec.movabledrill.teleporttodrill.manager.DrillTeleportManager;
import pl.weldetec.movabledrill.teleporttodrill.manager.ITeleport;

@Mod.EventBusSubscriber(modid = "movabledrill")
public class TileTeleportToDrill extends TileEntity implements ITeleport, IChunkLoadingTile, ITickable {
    /**
     * Capacity is 16000 whole MJ, scaled by MjAPI.MJ into the battery's units; the provider gets
     * this battery and stats object, not copies, so its transfers show up here.
     */
    protected final MjBattery battery = new MjBattery(16000L * MjAPI.MJ);
    protected final InOutStats batteryStats = new InOutStats();
    protected final TeleportMjCapabilityProvider mjCapabilityProvider = new TeleportMjCapabilityProvider(battery, batteryStats, this);

    /**
     * The tank is given this tile as its owner, and the fluid provider wraps this same instance.
     */
    protected final Tank tank = new Tank("tank", 64_000, this);
    protected final InOutStats fluidStats = new InOutStats();
    protected final TeleportFluidCapabilityProvider fluidCapabilityProvider = new TeleportFluidCapabilityProvider(tank, fluidStats, this);

    /**
     * Eighteen slots, each starting as the empty stack; the item handler works on this same list,
     * so what it inserts is what NBT and getDrops see.
     */
    private final NonNullList<ItemStack> items = NonNullList.func_191197_a(18, ItemStack.field_190927_a);
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProvider = new ItemHandlerCapabilityProvider(items, this);

    @Override
    public NBTTagCompound func_189515_b(NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        nbt.func_74782_a("battery", battery.serializeNBT());
        nbt.func_74782_a("tank", tank.serializeNBT());

        {
            NBTTagList itemsList = new NBTTagList();
            // Every slot is written, empty ones too, tagged with its index as a byte; eighteen
            // slots fit well within that range.
            for (int i = 0; i < items.size(); ++i) {
                NBTTagCompound comp = new NBTTagCompound();
                comp.func_74774_a("Slot", (byte) i);
                this.items.get(i).func_77955_b(comp);
                itemsList.func_74742_a(comp);
            }
            nbt.func_74782_a("Items", itemsList);
        }
        return nbt;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        battery.deserializeNBT(nbt.func_74775_l("battery"));
        this.tank.readFromNBT(nbt.func_74775_l("tank"));

        // With no "Items" list, the slots keep whatever they already hold.
        if (nbt.func_74764_b("Items")) {
            NBTTagList itemsList = nbt.func_150295_c("Items", Constants.NBT.TAG_COMPOUND);

            for (int i = 0; i < itemsList.func_74745_c(); ++i) {
                NBTTagCompound comp = itemsList.func_150305_b(i);
                // Masking with 255 turns the signed byte into 0 to 255, so a stored -1 reads as
                // 255 and is dropped by the bound check below; slots the list does not name keep
                // their current stack.
                int j = comp.func_74771_c("Slot") & 255;

                if (j >= 0 && j < items.size()) {
                    this.items.set(j, new ItemStack(comp));
                }
            }

        }
    }

    @Override
    public final boolean hasCapability(@Nonnull Capability<?> capability, EnumFacing facing) {
        // Answering from getCapability keeps the two methods in step, and final leaves
        // getCapability as the one place to change.
        return getCapability(capability, facing) != null;
    }

    @Override
    public <T> T getCapability(@Nonnull Capability<T> capability, EnumFacing facing) {
        // The facing is never checked, so every side gives the same providers; all four MJ
        // capabilities share one provider object.
        if (capability == MjAPI.CAP_READABLE || capability == MjAPI.CAP_CONNECTOR || capability == MjAPI.CAP_RECEIVER || capability == MjAPI.CAP_PASSIVE_PROVIDER) {
            return (T) mjCapabilityProvider;
        } else if (capability == CapUtil.CAP_FLUIDS) {
            return (T) fluidCapabilityProvider;
        }else if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY) {
            return (T) itemHandlerCapabilityProvider;
        }
        return super.getCapability(capability, facing);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Manager registration happens only on the server side, while the chunk-loading request
        // below runs on both sides.
        if (!this.field_145850_b.field_72995_K) {
            DrillTeleportManager.getInstance().register(this);
        }

        ChunkLoaderManager.loadChunksForTile(this);
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        if (!this.field_145850_b.field_72995_K) {
            DrillTeleportManager.getInstance().unregister(this);
        }

        ChunkLoaderManager.releaseChunksFor(this);
    }

    @Override
    public WorldPos getWorldPos() {
        return new WorldPos(field_145850_b, field_174879_c);
    }

    @Override
    public LoadType getLoadType() {
        // HARD is the load type handed to BuildCraft's chunk loader for this tile.
        return LoadType.HARD;
    }

    public NonNullList<ItemStack> getDrops() {
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        FluidItemDrops.addFluidDrops(drops, tank);
        // Each stack is copied before its count is set to zero, so the slot keeps a non-null empty
        // stack and a second call yields only empty copies.
        this.items.forEach((stack) -> {
            drops.add(stack.func_77946_l());
            stack.func_190920_e(0);
        });
        return drops;
    }

    public void func_73660_a() {
        // Advances both stats objects once per tick, after the providers have recorded that tick's
        // transfers.
        batteryStats.update();
        fluidStats.update();
    }
}
