// Stand-in for Minecraft 1.12.2's InventoryPlayer (not rebuilt here): 36 slots, 0-8 the hotbar.
package net.minecraft.entity.player;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> mainInventory = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    /** The stack held on the cursor while a container is open. */
    private ItemStack itemStack = ItemStack.field_190927_a;

    public ItemStack getItemStack() { return itemStack; }
    public void setItemStack(ItemStack stack) { itemStack = stack; }

    @Override public int getSizeInventory() { return mainInventory.size(); }
    @Override public ItemStack getStackInSlot(int i) { return mainInventory.get(i); }
    @Override public void setInventorySlotContents(int i, ItemStack stack) { mainInventory.set(i, stack); }
    @Override public int getInventoryStackLimit() { return 64; }
    @Override public void markDirty() { }
    @Override public String func_70005_c_() { return "container.inventory"; }
}
