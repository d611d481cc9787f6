// The start: a stand-in for the game's single-player client (not rebuilt here). It loads the mod the way
// FML does, with BuildCraft and The One Probe present, builds a small world, has a player place a drill and
// both teleports, feeds the exporter MJ and the importer dirt and cobblestone as engines and pipes would,
// ticks the world and prints what the player would see.
package host;

import buildcraft.api.mj.IMjReceiver;
import buildcraft.api.mj.MjAPI;
import buildcraft.transport.BCTransport;

import com.mojang.authlib.GameProfile;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import mcjty.theoneprobe.TheOneProbe;
import mcjty.theoneprobe.api.ProbeMode;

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
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class Start {
    private static final long MJ_PER_TICK = 100 * MjAPI.MJ;

    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 400;
        // Mods are handed over here as classes, whereas FML finds them by scanning mod files for
        // the @Mod annotation.
        Loader.load(Side.CLIENT, BCTransport.class, TheOneProbe.class, Class.forName("pl.weldetec.movabledrill.MovableDrillMod"));

        WorldServer world = new WorldServer(0);
        for (BlockPos pos : BlockPos.func_177980_a(new BlockPos(-40, 60, -12), new BlockPos(40, 63, 24)))
            world.func_175656_a(pos, Blocks.field_150348_b.func_176223_P());
        for (BlockPos pos : BlockPos.func_177980_a(new BlockPos(-6, 64, 3), new BlockPos(6, 66, 4)))
            world.func_175656_a(pos, Blocks.field_150348_b.func_176223_P());
        EntityPlayer player = new EntityPlayer(world, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player")) {
            @Override public boolean func_184812_l_() { return false; }
            @Override public boolean func_175149_v() { return false; }
        };
        player.func_70107_b(0.5, 64, -6.5);
        world.spawnEntity(player);

        BlockPos drillPos = new BlockPos(0, 64, 0);
        place(world, player, "drill", drillPos);
        TileEntity exporter = place(world, player, "teleporttodrill", new BlockPos(2, 64, -4));
        TileEntity importer = place(world, player, "importerteleport", new BlockPos(-2, 64, -4));
        IItemHandler importerItems = importer.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        for (int slot = 0; slot < 18; slot++)
            importerItems.insertItem(slot, new ItemStack(Item.func_150898_a(slot < 12 ? Blocks.field_150346_d : Blocks.field_150347_e), 64), false);
        IMjReceiver engine = exporter.getCapability(MjAPI.CAP_RECEIVER, EnumFacing.DOWN);
        System.out.println("The drill is placed at " + text(drillPos) + "; the exporter at " + text(exporter.func_174877_v()) + ", the importer at " + text(importer.func_174877_v()) + ".");

        for (int tick = 0; tick < ticks; tick++) {
            engine.receivePower(Math.min(MJ_PER_TICK, engine.getPowerRequested()), false);
            world.tick();
        }

        TileEntity drill = null;
        for (TileEntity tile : world.getTileEntities().values())
            if (world.func_180495_p(tile.func_174877_v()).func_177230_c().getRegistryName().equals(new ResourceLocation("movabledrill", "drill"))) drill = tile;
        if (drill == null) {
            System.out.println("After " + ticks + " ticks no drill stands in the world.");
            return;
        }
        System.out.println("After " + ticks + " ticks the drill stands at " + text(drill.func_174877_v()) + ".");
        Map<String, Integer> items = new TreeMap<>();
        IItemHandler drillItems = drill.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        for (int slot = 0; slot < drillItems.getSlots(); slot++) {
            ItemStack stack = drillItems.getStackInSlot(slot);
            if (!stack.func_190926_b()) items.merge(stack.func_77973_b().getRegistryName().toString(), stack.func_190916_E(), Integer::sum);
        }
        System.out.println("Its inventory holds:" + (items.isEmpty() ? " nothing" : ""));
        items.forEach((item, count) -> System.out.println("  " + count + " x " + item));
        System.out.println("The One Probe shows (extended):");
        for (String line : TheOneProbe.probe(world, drill.func_174877_v(), ProbeMode.EXTENDED, player))
            System.out.println("  " + line);
    }

    /** The player places the mod's block from its item, as a right click with the item does. */
    private static TileEntity place(World world, EntityPlayer player, String name, BlockPos pos) {
        ItemBlock item = (ItemBlock) ForgeRegistries.ITEMS.getValue(new ResourceLocation("movabledrill", name));
        ItemStack stack = new ItemStack(item);
        IBlockState state = item.func_179223_d().getStateForPlacement(world, pos, EnumFacing.UP, 0.5F, 0.5F, 0.5F, item.getMetadata(stack), player, EnumHand.MAIN_HAND);
        // placeBlockAt is called directly, so the checks that ItemBlock.onItemUse makes on a right
        // click (replaceable block, player may edit, room to place) are skipped, and the stack is
        // never used up.
        item.placeBlockAt(stack, player, world, pos, EnumFacing.UP, 0.5F, 0.5F, 0.5F, state);
        return world.func_175625_s(pos);
    }

    private static String text(BlockPos pos) {
        return "(" + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p() + ")";
    }
}
