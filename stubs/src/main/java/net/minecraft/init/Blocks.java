// Stand-in for Minecraft 1.12.2's Blocks (not rebuilt here): the vanilla blocks the mod names, each
// registered under its name with its item, as the game's bootstrap does.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Blocks {
    public static final Block field_150350_a = register("air", new Block(Material.AIR), 0F, false);
    public static final Block field_150348_b = register("stone", new Block(Material.ROCK), 1.5F, true);
    public static final Block field_150346_d = register("dirt", new Block(Material.GROUND), 0.5F, true);
    public static final Block field_150349_c = register("grass", new Block(Material.GROUND).setDroppedBlock(field_150346_d), 0.6F, true);
    public static final Block field_150347_e = register("cobblestone", new Block(Material.ROCK), 2.0F, true);
    public static final Block field_150357_h = register("bedrock", new Block(Material.ROCK), -1F, true);
    public static final Block field_150478_aa = register("torch", new Block(Material.WOOD), 0F, true);
    public static final Block field_150364_r = register("log", new Block(Material.WOOD), 2.0F, true);
    public static final Block field_150344_f = register("planks", new Block(Material.WOOD), 2.0F, true);
    public static final Block field_150431_aC = register("snow_layer", new Block(Material.GROUND), 0.1F, true);
    public static final Block field_150433_aE = register("snow", new Block(Material.GROUND), 0.2F, true);
    public static final Block field_150451_bX = register("redstone_block", new Block(Material.field_151573_f), 5.0F, true);
    /**
     * Still and flowing liquids share one class here, not the game's separate static and dynamic
     * classes.
     */
    public static final Block field_150355_j = register("water", new BlockLiquid(Material.WATER), 100F, false);
    public static final Block field_150358_i = register("flowing_water", new BlockLiquid(Material.WATER), 100F, false);
    public static final Block field_150353_l = register("lava", new BlockLiquid(Material.LAVA), 100F, false);
    public static final Block field_150356_k = register("flowing_lava", new BlockLiquid(Material.LAVA), 100F, false);
    public static final Block field_150366_p = register("iron_ore", new Block(Material.ROCK), 3.0F, true);

    static {
        field_150348_b.setDroppedBlock(field_150347_e);
    }

    private static Block register(String name, Block block, float hardness, boolean hasItem) {
        block.setRegistryName("minecraft", name).func_149663_c(name).func_149711_c(hardness);
        ForgeRegistries.BLOCKS.register(block);
        if (hasItem) ForgeRegistries.ITEMS.register(new ItemBlock(block).setRegistryName("minecraft", name));
        return block;
    }
}
