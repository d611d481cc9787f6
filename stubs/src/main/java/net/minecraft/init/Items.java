// Stand-in for Minecraft 1.12.2's Items (not rebuilt here): the vanilla items the mod names.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Items {
    public static final Item field_151046_w = register("diamond_pickaxe", new Item().setMaxStackSize(1));
    public static final Item field_151055_y = register("stick", new Item());
    /**
     * A plain item here; the game's coal has subtypes for charcoal.
     */
    public static final Item field_151044_h = register("coal", new Item());
    public static final Item field_151034_e = register("apple", new Item());
    public static final Item field_151126_ay = register("snowball", new Item().setMaxStackSize(16));

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(item.setRegistryName("minecraft", name));
        return item;
    }
}
