/*
 * Backs an item handler and its capability with a caller-supplied List<ItemStack>, whose size sets
 * the slot count. It answers both Forge's item handler capability and BuildCraft's
 * CapUtil.CAP_ITEMS with itself, ignoring the facing. Each non-simulated change calls func_70296_d
 * on the owning tile, and simulated calls leave the list untouched.
 */
package pl.weldetec.movabledrill.drill;

import buildcraft.lib.misc.CapUtil;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;

public class ItemHandlerCapabilityProvider implements ICapabilityProvider, IItemHandler, IItemHandlerModifiable{
    /**
     * Held by reference as passed in, so changes made here and by the owner are seen by both.
     */
    private final List<ItemStack> items;
    private final TileEntity tile;
    public ItemHandlerCapabilityProvider(List<ItemStack> items, TileEntity tile)
    {
        this.tile = tile;
        this.items = items;
    }
    
    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing)
    {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY
        		|| capability.equals(CapUtil.CAP_ITEMS))
            return true;
        return false;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing facing)
    {
        if (capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY
        		|| capability.equals(CapUtil.CAP_ITEMS))
            return (T)this;
        return null;
    }
    
    @Override
    public int getSlots() {
        return this.items.size();
    }
    
    @Override
    public ItemStack getStackInSlot(int slot) {
        // Returns the stored instance itself; extractItem relies on this to shrink a stack in
        // place.
        return this.items.get(slot);
    }
    
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        int insertable = 0;
        ItemStack current = this.getStackInSlot(slot);
        // Only an empty slot or a stack matching by func_77969_a and its tags accepts; otherwise
        // the whole stack comes back.
        if (current.func_190926_b() || (current.func_77969_a(stack) && ItemStack.func_77970_a(current, stack)))
        {
            int slotLimit = Math.min(this.getSlotLimit(slot), stack.func_77976_d());
            if (current.func_190916_E() < slotLimit)
            {
                // The limit is 64, or less for the item; for example, 50 in the slot and 20
                // offered inserts 14 and returns 6.
                insertable = Math.min(slotLimit - current.func_190916_E(), stack.func_190916_E());
                if (!simulate)
                {
                    tile.func_70296_d();
                    // An empty slot takes a copy of the offered stack resized to insertable, so
                    // the caller's own stack is never stored.
                    if (current.func_190926_b())
                    {
                        this.items.set(slot, stack.func_77946_l());
                        this.items.get(slot).func_190920_e(insertable);
                    }
                    else
                        current.func_190920_e(current.func_190916_E() + insertable);
                }
            }
        }
        // The remainder is always a fresh copy reduced by insertable; when nothing fits, it is the
        // whole offered stack.
        ItemStack ret = stack.func_77946_l();
        ret.func_190920_e(ret.func_190916_E() - insertable);
        return ret;
    }
    
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack current = this.getStackInSlot(slot);
        // Asking for at least the slot's count takes everything: the slot becomes field_190927_a
        // and a copy of the old stack is returned, so 10 in the slot and a request for 16 gives
        // 10.
        if (amount >= current.func_190916_E())
        {
            if (!simulate)
            {
                tile.func_70296_d();
                this.items.set(slot, ItemStack.field_190927_a);
            }
            return current.func_77946_l();
        }
        else
        {
            // On a partial take, a copy sized to amount is returned and the stored stack shrinks
            // in place; 10 in the slot and a request for 4 returns 4 and leaves 6.
            ItemStack ret = current.func_77946_l();
            ret.func_190920_e(amount);
            if (!simulate)
            {
                tile.func_70296_d();
                current.func_190920_e(current.func_190916_E() - amount);
            }
            return ret;
        }
    }
    
    @Override
    public int getSlotLimit(int slot) {
        // Fixed at 64 for every slot; insertItem further caps it by the offered item's own
        // func_77976_d.
        return 64;
    }
    
    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        // Stores the given instance as is, with no check on slot or stack, then calls
        // func_70296_d.
        this.items.set(slot, stack);
        tile.func_70296_d();
    }
    
}
