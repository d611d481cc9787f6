// Stand-in for Minecraft 1.12.2's Container (not rebuilt here), with the game's stack merging.
package net.minecraft.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public List<Slot> field_75151_b = new ArrayList<>();

    protected Slot func_75146_a(Slot slot) {
        field_75151_b.add(slot);
        return slot;
    }

    public ItemStack func_82846_b(EntityPlayer player, int index) {
        // Always empty here; the game's default returns the stack in the slot at that index.
        return ItemStack.field_190927_a;
    }

    /** Fills matching stacks in [start, end), then the first empty slot; shrinks the given stack; true if anything moved. */
    protected boolean func_75135_a(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int limit = stack.func_77976_d();
        for (int n = 0; n < end - start && !stack.func_190926_b() && limit > 1; n++) {
            Slot slot = field_75151_b.get(reverse ? end - 1 - n : start + n);
            ItemStack there = slot.func_75211_c();
            int max = Math.min(limit, slot.getSlotStackLimit());
            if (!there.func_190926_b() && there.canMergeWith(stack) && there.func_190916_E() < max) {
                int move = Math.min(max - there.func_190916_E(), stack.func_190916_E());
                there.func_190920_e(there.func_190916_E() + move);
                stack.func_190918_g(move);
                slot.func_75218_e();
                moved = true;
            }
        }
        for (int n = 0; n < end - start && !stack.func_190926_b(); n++) {
            Slot slot = field_75151_b.get(reverse ? end - 1 - n : start + n);
            if (!slot.func_75216_d() && slot.isItemValid(stack)) {
                slot.func_75215_d(stack.splitStack(Math.min(stack.func_190916_E(), slot.getSlotStackLimit())));
                moved = true;
                break;
            }
        }
        return moved;
    }

    public abstract boolean func_75145_c(EntityPlayer player);

    /** The stack on the player's cursor falls at the player's feet. */
    public void func_75134_a(EntityPlayer player) {
        ItemStack held = player.field_71071_by.getItemStack();
        if (held.func_190926_b()) return;
        // Spawned at the feet with no motion or pickup delay; the game drops it from eye height
        // with a pickup delay.
        player.field_70170_p.spawnEntity(new EntityItem(player.field_70170_p, player.posX, player.posY, player.posZ, held));
        player.field_71071_by.setItemStack(ItemStack.field_190927_a);
    }
}
