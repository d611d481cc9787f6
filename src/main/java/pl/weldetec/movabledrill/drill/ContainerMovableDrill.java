/*
 * Builds the container for the drill: 63 slots (9 by 7) from the tile's item handler capability,
 * followed by the player's 27 main slots and 9 hotbar slots. A shift transfer moves stacks between
 * the drill range [0, SIZE) and the player range after it. Building the container sets the tile's
 * lock-move flag, which func_75134_a clears. The container stays valid while func_174818_b from
 * the player to the tile's position is at most 64.
 */
package pl.weldetec.movabledrill.drill;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

import pl.weldetec.movabledrill.MovableDrillMod;

public class ContainerMovableDrill extends Container {
   
    public static final int WIDTH = 9;
    public static final int HEIGHT = 7;
    public static final int SIZE = WIDTH*HEIGHT;
    
    private final TileMovableDrill te;
    /**
     * Running index into the item handler, incremented once per drill slot, so it ends at SIZE and
     * expects the handler to have at least 63 slots.
     */
    private int slotID = 0;

    public ContainerMovableDrill(TileMovableDrill te, EntityPlayer player) {
        this.te = te;
        IItemHandler itemHandler = te.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);

        for (int i = 0; i < HEIGHT; i++) {
            for (int j = 0; j < WIDTH; j++) {
                // Slots are 18 pixels apart from (8,17); for example, index 10 is row 1, column 1
                // at (26,35).
                this.func_75146_a(new SlotItemHandler(itemHandler, slotID++, 8+j*18, 17+i*18));
            }
        }

        // main player inventory
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) {
                // Player indices 9 to 35 sit in three rows from y=154 below the drill grid; hotbar
                // indices 0 to 8 sit in one row at y=213.
                this.func_75146_a(new Slot(player.field_71071_by, j + i * 9 + 9, 8 + j * 18, 154 + i * 18));
            }
        }

        // hotbar
        for (int i = 0; i < 9; i++) {
            this.func_75146_a(new Slot(player.field_71071_by, i, 8 + i * 18, 213));
        }

        te.setLockMove(true);

    }
    
    @Override
    public ItemStack func_82846_b(EntityPlayer player, int slotRaw)
    {
        // A stack built from a null Item is the empty result, returned when nothing moves.
        ItemStack stack = new ItemStack((Item)null);
        Slot slot = this.field_75151_b.get(slotRaw);
        try
        {
            if (slot != null && slot.func_75216_d())
            {
                ItemStack stackInSlot = slot.func_75211_c();
                stack = stackInSlot.func_77946_l();
                // Stacks from drill slots are offered to func_75135_a over SIZE to the end with
                // true; stacks from player slots are offered over 0 to SIZE with false.
                if (slotRaw < SIZE)
                {
                    if (!this.func_75135_a(stackInSlot, SIZE, this.field_75151_b.size(), true))
                    {
                        return new ItemStack((Item)null);
                    }
                }
                else if (!this.func_75135_a(stackInSlot, 0, SIZE, false))
                {
                    return new ItemStack((Item)null);
                }

                // After merging, a stack left at count 0 clears the slot; otherwise func_75218_e
                // is called on that slot.
                if (stackInSlot.func_190916_E() == 0)
                {
                    slot.func_75215_d(new ItemStack((Item)null));
                }
                else
                {
                    slot.func_75218_e();
                }
            }
        } catch (Exception ex){
			MovableDrillMod.logger.error("error on transferStackInSlot", ex);
        }
        te.func_70296_d();
        return stack;
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        return player.func_174818_b(te.func_174877_v())<=64;
    }
    
    @Override
    public void func_75134_a(EntityPlayer playerIn) {
        super.func_75134_a(playerIn);
        // Clears the flag set in the constructor once the container closes.
        te.setLockMove(false);
    }
}
