/*
 * Tests the tile placed as "importerteleport" behind a drill at the origin. The drill pulls items
 * from it on a ten-tick period. Its eighteen slots are split three per face, and its contents
 * survive a save and load round trip. They drop once on a normal harvest, not in creative mode,
 * and again when broken through BuildCraft's block-breaking helper.
 */
package pl.weldetec.movabledrill.importerteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static pl.weldetec.movabledrill.Game.count;
import static pl.weldetec.movabledrill.Game.items;
import static pl.weldetec.movabledrill.Game.stack;

import buildcraft.lib.misc.BlockUtil;

import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

import pl.weldetec.movabledrill.Game;

class ImporterTeleportTest {
    /** Behind a drill at (0, 64, 0), out of its boxes. */
    private static final BlockPos AT = new BlockPos(-2, 64, -4);
    private final Game game = new Game();

    /**
     * Slots hold 10 and 20 of field_150346_d, 7 of field_150348_b and 3 of Items.field_151055_y.
     */
    @Test
    void aDrillTakesOneWholeSlotOfEachLackingItemEvery10Ticks() {
        TileEntity importer = game.place("importerteleport", AT);
        TileEntity drill = game.place("drill", new BlockPos(0, 64, 0));
        IItemHandler slots = items(importer);
        slots.insertItem(0, stack(Blocks.field_150346_d, 10), false);
        slots.insertItem(1, stack(Blocks.field_150348_b, 7), false);
        slots.insertItem(2, stack(Blocks.field_150346_d, 20), false);
        slots.insertItem(3, new ItemStack(Items.field_151055_y, 3), false);
        // Nine ticks are not enough for the first pull.
        game.tick(9);
        assertEquals(0, count(drill, Blocks.field_150346_d));
        game.tick(11);
        // Only slot 0's 10 field_150346_d moved, as one whole slot, and slot 2's 20 stay in the
        // importer.
        assertEquals(10, count(drill, Blocks.field_150346_d));
        assertEquals(3, count(drill, Items.field_151055_y));
        // The field_150348_b stack is never taken.
        assertEquals(0, count(drill, Blocks.field_150348_b));
        assertEquals(20, count(importer, Blocks.field_150346_d));
    }

    @Test
    void eachFaceHasThreeOfTheEighteenSlots() {
        TileEntity importer = game.place("importerteleport", AT);
        for (EnumFacing face : EnumFacing.values()) {
            IItemHandler slots = importer.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, face);
            assertEquals(3, slots.getSlots());
            // One item into each of the three slots of each of the six faces.
            for (int slot = 0; slot < 3; slot++) slots.insertItem(slot, stack(Blocks.field_150346_d, 1), false);
        }
        // All 18 slots hold exactly one item, so no two faces share a slot.
        for (int slot = 0; slot < 18; slot++) assertEquals(1, items(importer).getStackInSlot(slot).func_190916_E());
    }

    @Test
    void itsItemsSurviveSaveAndLoadAndDropOnceWhenItIsBroken() throws Exception {
        Game.give(game.place("importerteleport", AT), stack(Blocks.field_150346_d, 10), new ItemStack(Items.field_151044_h, 5));
        // Rebuilds a fresh tile from the saved compound of the placed one before the counts are
        // checked.
        TileEntity loaded = TileEntity.create(game.world, game.world.func_175625_s(AT).func_189515_b(new NBTTagCompound()));
        assertEquals(10, count(loaded, Blocks.field_150346_d));
        assertEquals(5, count(loaded, Items.field_151044_h));
        assertEquals("[1xmovabledrill:importerteleport@0, 10xminecraft:dirt@0, 5xminecraft:coal@0]", Game.text(game.world.harvestBlock(AT, game.player)));
        Game.give(game.place("importerteleport", AT), stack(Blocks.field_150346_d, 7));
        game.creative = true;
        // In creative mode the harvest drops nothing, neither the block nor its contents.
        assertEquals("[]", Game.text(game.world.harvestBlock(AT, game.player)));
        Game.give(game.place("importerteleport", AT), stack(Blocks.field_150347_e, 3));
        // Breaking through BuildCraft's helper skips the harvest hook yet still yields the block
        // and its three items.
        assertEquals("[1xmovabledrill:importerteleport@0, 3xminecraft:cobblestone@0]",
                Game.text(BlockUtil.breakBlockAndGetDrops(game.world, AT, ItemStack.field_190927_a, null).get()));
    }
}
