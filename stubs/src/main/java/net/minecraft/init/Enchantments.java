// Stand-in for Minecraft 1.12.2's Enchantments (not rebuilt here).
package net.minecraft.init;

import net.minecraft.enchantment.Enchantment;

public class Enchantments {
    public static final Enchantment field_185306_r = new Enchantment("minecraft:silk_touch");
}
