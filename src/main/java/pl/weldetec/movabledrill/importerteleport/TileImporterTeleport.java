/*
 * Stores items for an importer teleport in 18 slots, split into six groups of three, one group per
 * face, and exposes them through the Forge item handler capability. A null side sees all 18 slots.
 * On the server the tile adds its position to the importer set of DrillTeleportManager when it
 * loads and removes it when invalidated. It also holds its chunks through the BuildCraft chunk
 * loader over the same span. The slots are saved to NBT and restored from it, and getDrops empties
 * them into copies for the block to drop.
 */
package pl.weldetec.movabledrill.importerteleport;

import buildcraft.lib.chunkload.ChunkLoaderManager;
import buildcraft.lib.chunkload.IChunkLoadingTile;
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

import org.apache.logging.log4j.Logger;

import pl.weldetec.movabledrill.drill.ItemHandlerCapabilityProvider;
import pl.weldetec.movabledrill.exporterteleport.manager.DrillTeleportManager;
import pl.weldetec.movabledrill.exporterteleport.manager.IImportTeleport;

@Mod.EventBusSubscriber(modid = "movabledrill")
public class TileImporterTeleport extends TileEntity implements IImportTeleport, IChunkLoadingTile, ITickable {

    /**
     * The total slot count is six times this value. Slot numbers round-trip through a byte masked
     * with 255, so NBT keeps at most 256 slots, which allows up to 42 per side.
     */
    public static final int STACKS_PER_SIDE = 3;
    private static Logger logger;

    /**
     * Starts as 18 empty stacks. The list has a fixed size, so slots are replaced with set and
     * never added or removed.
     */
    private final NonNullList<ItemStack> items = NonNullList.func_191197_a(STACKS_PER_SIDE*6, ItemStack.field_190927_a);

    /**
     * All handlers below share this one list, because subList returns views. A stack inserted
     * through a face is the same stack that the full handler, NBT saving and getDrops see.
     */
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProvider = new ItemHandlerCapabilityProvider(items, this);
    /**
     * Face ranges: east 0-2, west 3-5, north 6-8, south 9-11, down 12-14, up 15-17.
     */
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProviderEast = new ItemHandlerCapabilityProvider(items.subList(0, STACKS_PER_SIDE), this);
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProviderWest = new ItemHandlerCapabilityProvider(items.subList(STACKS_PER_SIDE, STACKS_PER_SIDE*2), this);
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProviderNorth = new ItemHandlerCapabilityProvider(items.subList(STACKS_PER_SIDE*2, STACKS_PER_SIDE*3), this);
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProviderSouth = new ItemHandlerCapabilityProvider(items.subList(STACKS_PER_SIDE*3, STACKS_PER_SIDE*4), this);
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProviderDown = new ItemHandlerCapabilityProvider(items.subList(STACKS_PER_SIDE*4, STACKS_PER_SIDE*5), this);
    protected ItemHandlerCapabilityProvider itemHandlerCapabilityProviderUp = new ItemHandlerCapabilityProvider(items.subList(STACKS_PER_SIDE*5, STACKS_PER_SIDE*6), this);

    @Nonnull
    @Override
    public NBTTagCompound func_189515_b(@Nonnull NBTTagCompound nbt) {
        super.func_189515_b(nbt);
        NBTTagList itemsListE = new NBTTagList();
        for (int i=0;i<items.size();i++) {
            NBTTagCompound comp = new NBTTagCompound();
            // Values above 127 would wrap to negatives here; reading masks them back with 255.
            comp.func_74774_a("Slot", (byte) i);
            // Empty stacks are written too, so every slot gets an entry.
            items.get(i).func_77955_b(comp);
            itemsListE.func_74742_a(comp);
        }
        nbt.func_74782_a("Items", itemsListE);

        return nbt;
    }

    @Override
    public void func_145839_a(@Nonnull NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // When the tag is missing the current contents stay as they are, and slots that are absent
        // from the list keep their stack.
        if(nbt.func_74764_b("Items")) {
            NBTTagList itemsList = nbt.func_150295_c("Items", Constants.NBT.TAG_COMPOUND);
            for (int i = 0; i < itemsList.func_74745_c(); i++) {
                NBTTagCompound comp = itemsList.func_150305_b(i);
                // The mask undoes the byte sign, so a stored -1 reads as 255. Indices outside the
                // list are skipped.
                int j = comp.func_74771_c("Slot") & 255;
                if (j >= 0 && j < items.size()) {
                    items.set(j, new ItemStack(comp));
                }
            }
        }
    }

    @Override
    public final boolean hasCapability(@Nonnull Capability<?> capability, EnumFacing facing) {
        // Derived from getCapability, so the two can never disagree; final keeps subclasses from
        // splitting them.
        return getCapability(capability, facing) != null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getCapability(@Nonnull Capability<T> capability, EnumFacing facing) {
        if(capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY){
            // A null side gets the handler over all 18 slots.
            if(facing == null) return (T) itemHandlerCapabilityProvider;
            switch(facing){

                case SOUTH: return (T)itemHandlerCapabilityProviderSouth;
                case NORTH: return (T)itemHandlerCapabilityProviderNorth;
                case EAST: return (T)itemHandlerCapabilityProviderEast;
                case WEST: return (T)itemHandlerCapabilityProviderWest;
                case UP: return (T)itemHandlerCapabilityProviderUp;
                case DOWN: return (T)itemHandlerCapabilityProviderDown;
            }
        }
        // Capabilities other than items, and sides the switch does not match, go to the base tile.
        return super.getCapability(capability, facing);
    }

    @Override
    public void onLoad(){
        super.onLoad();
        // Only the server registers, so the registry holds only tiles from server worlds.
        if(!field_145850_b.field_72995_K)
            DrillTeleportManager.getInstance().registerImporterTeleport(this);

        // The chunks are held from load until invalidation, in the manner set by getLoadType.
        ChunkLoaderManager.loadChunksForTile(this);
    }


    @Override
    public void func_145843_s(){
        // Removing the position here stops getImporterTeleport from picking this tile once it is
        // gone.
        super.func_145843_s();
        if(!field_145850_b.field_72995_K)
            DrillTeleportManager.getInstance().unregisterImporterTeleport(this);

        ChunkLoaderManager.releaseChunksFor(this);
    }

    @Override
    public WorldPos getWorldPos() {
        // Builds a new object on each call; the registry matches it by equality, not identity.
        return new WorldPos(field_145850_b, field_174879_c);
    }

    @Override
    public IChunkLoadingTile.LoadType getLoadType(){
        return LoadType.HARD;
    }

    @Override
    public void func_73660_a() {

    }

    /**
     * The originals are emptied after copying, so a second call returns only empty stacks. This
     * keeps the block's two call points, at harvest start and in getDrops, from dropping the
     * contents twice.
     */
    public NonNullList<ItemStack> getDrops() {
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        items.forEach(stack -> {
            drops.add(stack.func_77946_l()); // Save the contents
            stack.func_190920_e(0); // Turn the stack into an empty stack before it gets destroyed
        });
        return drops;
    }
}
