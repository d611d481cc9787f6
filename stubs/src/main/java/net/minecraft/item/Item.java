// Stand-in for Minecraft 1.12.2's Item with Forge's additions (not rebuilt here).
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item implements IForgeRegistryEntry<Item> {
    static final Map<Block, Item> BLOCK_TO_ITEM = new HashMap<>();
    private ResourceLocation registryName;
    protected int maxStackSize = 64;

    public final Item setRegistryName(String namespace, String path) {
        return setRegistryName(new ResourceLocation(namespace, path));
    }

    public final Item setRegistryName(ResourceLocation name) {
        if (registryName != null) throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
        registryName = name;
        return this;
    }

    @Override
    public final ResourceLocation getRegistryName() { return registryName; }

    public Item setMaxStackSize(int size) {
        maxStackSize = size;
        return this;
    }

    public int getItemStackLimit() { return maxStackSize; }

    public int getMetadata(ItemStack stack) { return stack.func_77952_i(); }

    /** The item of a block, or null for a block without one (air, liquids). */
    public static Item func_150898_a(Block block) {
        // A block without an item gives null in this stub, unlike Minecraft 1.12.2, which gives
        // the air item.
        return BLOCK_TO_ITEM.get(block);
    }

    @Override
    public String toString() {
        return String.valueOf(registryName);
    }
}
