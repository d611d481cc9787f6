// Stand-in for BuildCraft 7.99's StackUtil (not rebuilt here).
package buildcraft.lib.misc;

import net.minecraft.item.ItemStack;

public class StackUtil {
    public static final ItemStack EMPTY = ItemStack.field_190927_a;
}
