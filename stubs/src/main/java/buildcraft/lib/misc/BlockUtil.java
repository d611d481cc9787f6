// Stand-in for BuildCraft 7.99's BlockUtil (not rebuilt here).
package buildcraft.lib.misc;

import buildcraft.api.mj.MjAPI;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.block.Block;
import net.minecraft.block.BlockLiquid;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.init.Enchantments;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fluids.BlockFluidClassic;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

public class BlockUtil {
    /** The fluid of any liquid block, source or flowing. */
    public static Fluid getFluidWithFlowing(World world, BlockPos pos) {
        Block block = world.func_180495_p(pos).func_177230_c();
        if (block instanceof BlockLiquid) return block.getMaterial() == Material.LAVA ? FluidRegistry.LAVA : FluidRegistry.WATER;
        if (block instanceof BlockFluidClassic) return ((BlockFluidClassic) block).getFluid();
        return null;
    }

    /** The fluid of a source block only. */
    public static Fluid getFluidWithoutFlowing(IBlockState state) {
        Block block = state.func_177230_c();
        if (block instanceof BlockLiquid && state.func_177229_b(BlockLiquid.field_176367_b) != 0) return null;
        if (block instanceof BlockFluidClassic && state.func_177229_b(BlockFluidClassic.LEVEL) != 0) return null;
        return block instanceof BlockLiquid ? (block.getMaterial() == Material.LAVA ? FluidRegistry.LAVA : FluidRegistry.WATER)
                : block instanceof BlockFluidClassic ? ((BlockFluidClassic) block).getFluid() : null;
    }

    /** A source block's 1000 mB, leaving air when draining; null for anything else. */
    public static FluidStack drainBlock(World world, BlockPos pos, boolean doDrain) {
        Fluid fluid = getFluidWithoutFlowing(world.func_180495_p(pos));
        if (fluid == null) return null;
        if (doDrain) world.func_175698_g(pos);
        return new FluidStack(fluid, 1000);
    }

    /** One MJ for each point of hardness, plus one. */
    public static long computeBlockBreakPower(World world, BlockPos pos) {
        float hardness = world.func_180495_p(pos).func_177230_c().getBlockHardness();
        return (long) ((Math.max(hardness, 0) + 1) * MjAPI.MJ);
    }

    /** Empty for air; else the drops (the block itself with a silk-touch tool), and the block is removed. */
    public static Optional<List<ItemStack>> breakBlockAndGetDrops(WorldServer world, BlockPos pos, ItemStack tool, GameProfile owner) {
        if (world.func_175623_d(pos)) return Optional.empty();
        IBlockState state = world.func_180495_p(pos);
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        Item self = Item.func_150898_a(state.func_177230_c());
        if (tool.getEnchantmentLevel(Enchantments.field_185306_r) > 0 && self != null) drops.add(new ItemStack(self));
        else state.func_177230_c().getDrops(drops, world, pos, state, 0);
        world.func_175698_g(pos);
        return Optional.of(new ArrayList<>(drops));
    }
}
