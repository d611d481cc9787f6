package pl.weldetec.movabledrill;

import buildcraft.api.mj.MjAPI;
import buildcraft.transport.BCTransport;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import mcjty.theoneprobe.TheOneProbe;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * The stand-in game for the tests: the mod is loaded once, on the client with BuildCraft and The One
 * Probe, as FML loads it; each test gets a fresh server world with a player in it. The previous
 * world's blocks are removed first, so its teleports leave the manager and its chunks are released.
 */
public class Game {
    static {
        try {
            Loader.load(Side.CLIENT, BCTransport.class, TheOneProbe.class, MovableDrillMod.class);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static Game last;
    public final WorldServer world = new WorldServer(0);
    public final EntityPlayer player;
    /** Whether the player is in creative mode. */
    public boolean creative;

    public Game() {
        if (last != null) {
            for (BlockPos pos : new ArrayList<>(last.world.getTileEntities().keySet())) last.world.func_175698_g(pos);
        }
        last = this;
        player = new EntityPlayer(world, new GameProfile(UUID.nameUUIDFromBytes("Steve".getBytes()), "Steve")) {
            @Override public boolean func_184812_l_() { return creative; }
            @Override public boolean func_175149_v() { return false; }
        };
        world.spawnEntity(player);
    }

    /** The player places the mod's block from its item. */
    @SuppressWarnings("unchecked")
    public <T extends TileEntity> T place(String name, BlockPos pos) {
        ItemBlock item = (ItemBlock) ForgeRegistries.ITEMS.getValue(new ResourceLocation(MovableDrillMod.MODID, name));
        ItemStack stack = new ItemStack(item);
        IBlockState state = item.func_179223_d().getStateForPlacement(world, pos, EnumFacing.UP, 0.5F, 0.5F, 0.5F, item.getMetadata(stack), player, EnumHand.MAIN_HAND);
        item.placeBlockAt(stack, player, world, pos, EnumFacing.UP, 0.5F, 0.5F, 0.5F, state);
        return (T) world.func_175625_s(pos);
    }

    public void set(BlockPos pos, IBlockState state) {
        world.func_175656_a(pos, state);
    }

    public void fill(BlockPos from, BlockPos to, Block block) {
        for (BlockPos pos : BlockPos.func_177980_a(from, to)) set(pos, block.func_176223_P());
    }

    public Block block(int x, int y, int z) {
        return world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }

    /** Stone in the rows under and behind a drill at (0, 64, 0..toZ), so its fill tasks have nothing to do. */
    public void solidRows(int toZ) {
        fill(new BlockPos(-30, 62, 0), new BlockPos(30, 62, toZ), Blocks.field_150348_b);
        fill(new BlockPos(-30, 63, -1), new BlockPos(30, 63, toZ - 1), Blocks.field_150348_b);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) world.tick();
    }

    public static ItemStack stack(Block block, int count) {
        return new ItemStack(Item.func_150898_a(block), count);
    }

    public static IItemHandler items(TileEntity tile) {
        return tile.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
    }

    /** Inserts the stacks as a pipe would, into the first slots that take them. */
    public static void give(TileEntity tile, ItemStack... stacks) {
        IItemHandler handler = items(tile);
        for (ItemStack stack : stacks)
            for (int slot = 0; slot < handler.getSlots() && !stack.func_190926_b(); slot++) stack = handler.insertItem(slot, stack, false);
    }

    public static int count(TileEntity tile, Item item) {
        IItemHandler handler = items(tile);
        int count = 0;
        for (int slot = 0; slot < handler.getSlots(); slot++)
            if (handler.getStackInSlot(slot).func_77973_b() == item) count += handler.getStackInSlot(slot).func_190916_E();
        return count;
    }

    public static int count(TileEntity tile, Block block) {
        return count(tile, Item.func_150898_a(block));
    }

    /** The stacks that are not empty, e.g. "[24xminecraft:cobblestone@0]". */
    public static String text(List<ItemStack> stacks) {
        return stacks.stream().filter(stack -> !stack.func_190926_b()).collect(Collectors.toList()).toString();
    }

    /** Sends whole MJ in as an engine would; returns the MJ that did not fit. */
    public static long giveMj(TileEntity tile, long mj) {
        return tile.getCapability(MjAPI.CAP_RECEIVER, EnumFacing.DOWN).receivePower(mj * MjAPI.MJ, false) / MjAPI.MJ;
    }
}
