// Stand-in for Minecraft 1.12.2's Slot (not rebuilt here).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;

public class Slot {
    public final IInventory inventory;
    private final int slotIndex;
    public int xPos, yPos;

    public Slot(IInventory inventory, int index, int x, int y) {
        this.inventory = inventory;
        this.slotIndex = index;
        this.xPos = x;
        this.yPos = y;
    }

    public boolean func_75216_d() { return !func_75211_c().func_190926_b(); }

    public ItemStack func_75211_c() { return inventory.getStackInSlot(slotIndex); }

    public void func_75215_d(ItemStack stack) {
        inventory.setInventorySlotContents(slotIndex, stack);
        func_75218_e();
    }

    public void func_75218_e() { inventory.markDirty(); }

    public int getSlotStackLimit() { return inventory.getInventoryStackLimit(); }

    public boolean isItemValid(ItemStack stack) { return true; }
}
