/*
 * Each test builds a world through Game, places the drill at AT or near it, powers it with giveMj,
 * runs a few ticks and then checks blocks with game.block, stock with Game.count and task lists
 * through tasks. The block coordinates are the test data: the drill's working box runs along x on
 * either side of it and towards positive z, and several tests put blocks just inside or outside
 * its edges to show where the box ends.
 */
package pl.weldetec.movabledrill.drill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.weldetec.movabledrill.Game.count;
import static pl.weldetec.movabledrill.Game.give;
import static pl.weldetec.movabledrill.Game.giveMj;
import static pl.weldetec.movabledrill.Game.stack;

import buildcraft.api.mj.MjAPI;
import buildcraft.lib.misc.CapUtil;
import buildcraft.lib.misc.FakePlayerProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import net.minecraft.block.Block;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.Container;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;
import org.junit.jupiter.api.Test;

import pl.weldetec.movabledrill.Game;
import pl.weldetec.movabledrill.MovableDrillMod;

/** Each job of the drill, played through the mod as the stand-in game loads and ticks it. */
class DrillJobsTest {
    static final BlockPos AT = new BlockPos(0, 64, 0);
    final Game game = new Game();

    /**
     * Reads one task list from the saved NBT, taking compound entries (NBT type 10), and joins
     * their "type" strings with spaces, e.g. "MOVE_OUT_ITEMS WORKBENCH IMPORT_IN_ITEMS".
     */
    static String tasks(TileMovableDrill drill, String list) {
        NBTTagList tasks = drill.func_189515_b(new NBTTagCompound()).func_150295_c(list, 10);
        List<String> types = new ArrayList<>();
        for (int i = 0; i < tasks.func_74745_c(); i++) types.add(tasks.func_150305_b(i).func_74779_i("type"));
        return String.join(" ", types);
    }

    @Test
    void placingGivesOwnerTasksAndForcedChunks() {
        // No chunk is loaded before the drill exists.
        assertEquals(0, game.world.func_72863_F().func_73152_e());
        TileMovableDrill drill = game.place("drill", AT);
        assertEquals(game.player.func_146103_bH(), drill.getOwner());
        // The all-time tasks list; the one-by-one list below holds the steps of the work cycle in
        // order, ending with MOVE_MACHINE.
        assertEquals("MOVE_OUT_ITEMS WORKBENCH IMPORT_IN_ITEMS", tasks(drill, "allTimeTasks"));
        assertEquals("PUMP_FLUIDS BLOCK_FLUIDS_ON_BORDER DRILL_BLOCKS FILL_MINUS_2_LEVEL FILL_MINUS_1_LEVEL MOVE_MACHINE",
                tasks(drill, "oneByOneTasks"));
        // x -32..32, z -1..9: chunks x -2..2, z -1..0
        assertEquals(10, game.world.func_72863_F().func_73152_e());
    }

    @Test
    void tickingClearsTheBoxIntoTheDrill() {
        TileMovableDrill drill = game.place("drill", AT);
        // Blocks at the box's lower row, top height and middle must all be cleared; the two at y
        // 63 next to the drill must stay.
        game.set(new BlockPos(-30, 63, 1), Blocks.field_150348_b.func_176223_P());
        game.set(new BlockPos(30, 256, 7), Blocks.field_150346_d.func_176223_P());
        game.set(new BlockPos(0, 100, 4), Blocks.field_150349_c.func_176223_P());
        game.set(new BlockPos(1, 63, 1), Blocks.field_150357_h.func_176223_P());
        game.set(new BlockPos(2, 63, 1), Blocks.field_150358_i.func_176203_a(3));
        // A loose item inside the box must end up in the drill too.
        game.world.spawnEntity(new EntityItem(game.world, 10.5, 64.5, -1.5, new ItemStack(Items.field_151034_e)));
        giveMj(drill, 1000);
        game.tick(3);
        assertSame(Blocks.field_150350_a, game.block(-30, 63, 1));
        assertSame(Blocks.field_150350_a, game.block(30, 256, 7));
        assertSame(Blocks.field_150350_a, game.block(0, 100, 4));
        assertSame(Blocks.field_150357_h, game.block(1, 63, 1));
        assertSame(Blocks.field_150358_i, game.block(2, 63, 1));
        // Each cleared block and the item add one to the drill's stock, the first counted as
        // field_150347_e.
        assertEquals(1, count(drill, Blocks.field_150347_e));
        assertEquals(1, count(drill, Blocks.field_150346_d));
        assertEquals(1, count(drill, Blocks.field_150349_c));
        assertEquals(1, count(drill, Items.field_151034_e));
        // Three per-block energy costs in MjAPI units, 5_600_000 in all, are taken from the 1000
        // MJ.
        assertEquals(1000 * MjAPI.MJ - (2_500_000 + 1_500_000 + 1_600_000), drill.getBattery().getStored());
    }

    @Test
    void oreVeinsTouchingTheBoxAreMinedWhole() {
        TileMovableDrill drill = game.place("drill", AT);
        // A row at y 70 from x 31 to 40 starts just past the box edge and joins a column at x 40
        // from y 71 to 75.
        game.fill(new BlockPos(31, 70, 3), new BlockPos(40, 70, 3), Blocks.field_150366_p);
        game.fill(new BlockPos(40, 71, 3), new BlockPos(40, 75, 3), Blocks.field_150366_p);
        // A column at x -5 from y 50 to 62 reaches up into the box from below: 62 - 50 + 1 = 13
        // blocks.
        game.fill(new BlockPos(-5, 50, 4), new BlockPos(-5, 62, 4), Blocks.field_150366_p);
        // These two single blocks touch no mined vein and must stay.
        game.set(new BlockPos(-32, 70, 3), Blocks.field_150366_p.func_176223_P());
        game.set(new BlockPos(0, 62, 8), Blocks.field_150366_p.func_176223_P());
        giveMj(drill, 1000);
        game.tick(5);
        // 10 in the row, 5 in the column and 13 below: 28 blocks in all.
        assertEquals(10 + 5 + 13, count(drill, Blocks.field_150366_p));
        assertSame(Blocks.field_150350_a, game.block(40, 75, 3));
        assertSame(Blocks.field_150350_a, game.block(-5, 50, 4));
        assertSame(Blocks.field_150366_p, game.block(-32, 70, 3));
        assertSame(Blocks.field_150366_p, game.block(0, 62, 8));
    }

    @Test
    void pumpTakesSourcesIntoTanksAndFillsTheCells() {
        TileMovableDrill drill = game.place("drill", AT);
        TileEntity exporter = game.place("teleporttodrill", new BlockPos(0, 64, -4));
        TileEntity importer = game.place("importerteleport", new BlockPos(2, 64, -4));
        // Here the power goes into the exporter, not into the drill.
        giveMj(exporter, 1000);
        // The importer supplies 10 of each block the pump uses to fill emptied cells.
        give(importer, stack(Blocks.field_150346_d, 10), stack(Blocks.field_150347_e, 10));
        game.set(new BlockPos(5, 70, 8), Blocks.field_150355_j.func_176223_P());
        game.set(new BlockPos(-31, 62, 3), Blocks.field_150353_l.func_176223_P());
        game.tick(13); // the importer's items arrive on tick 10; the lava goes on to the exporter
        // The water cell is filled with field_150346_d and the lava cell with field_150347_e, one
        // of each of the importer's 10, leaving 9 of each in the drill.
        assertSame(Blocks.field_150346_d, game.block(5, 70, 8));
        assertSame(Blocks.field_150347_e, game.block(-31, 62, 3));
        assertEquals(9, count(drill, Blocks.field_150346_d));
        assertEquals(9, count(drill, Blocks.field_150347_e));
        // The tanks are empty because the lava went on to the exporter, 1000 mB of it.
        assertTrue(drill.getTanks().isEmpty());
        FluidStack exported = exporter.getCapability(CapUtil.CAP_FLUIDS, null).getTankProperties()[0].getContents();
        assertSame(FluidRegistry.LAVA, exported.getFluid());
        assertEquals(1000, exported.amount);
    }

    @Test
    void flowingWaterOnTheBorderIsSealedWithDirt() {
        TileMovableDrill drill = game.place("drill", AT);
        give(drill, stack(Blocks.field_150346_d, 64));
        giveMj(drill, 1000);
        // Three flowing fluid blocks, one on each of the three borders the loops below inspect.
        game.set(new BlockPos(31, 70, 4), Blocks.field_150358_i.func_176203_a(2));
        // This block lies inside the 3x3 square around 31,70,4 and must still be replaced.
        game.set(new BlockPos(31, 71, 5), Blocks.field_150431_aC.func_176223_P());
        // This field_150348_b corner is already solid and is left as it is.
        game.set(new BlockPos(31, 69, 3), Blocks.field_150348_b.func_176223_P());
        game.set(new BlockPos(-10, 63, 8), Blocks.field_150358_i.func_176203_a(5));
        game.set(new BlockPos(-31, 80, 1), Blocks.field_150358_i.func_176203_a(1));
        game.tick(2);
        // Each fluid block gets a 3x3 square of field_150346_d in the plane of its border: y and z
        // at the two x borders, x and y at the z border.
        for (int a = -1; a <= 1; a++)
            for (int dy = -1; dy <= 1; dy++) {
                assertSame(a == -1 && dy == -1 ? Blocks.field_150348_b : Blocks.field_150346_d, game.block(31, 70 + dy, 4 + a));
                assertSame(Blocks.field_150346_d, game.block(-10 + a, 63 + dy, 8));
                assertSame(Blocks.field_150346_d, game.block(-31, 80 + dy, 1 + a));
            }
        // Three squares of 9 are 27 places; the corner that was already solid leaves 26 used.
        assertEquals(64 - 26, count(drill, Blocks.field_150346_d));
    }

    @Test
    void rowsBelowGetCobblestoneDirtAndTorches() {
        TileMovableDrill drill = game.place("drill", new BlockPos(0, 64, 1));
        // The drill gets 64 each of the three blocks the lower rows need.
        give(drill, stack(Blocks.field_150347_e, 64), stack(Blocks.field_150346_d, 64), stack(Blocks.field_150478_aa, 64));
        giveMj(drill, 3000);
        game.tick(7);
        // From x -30 to 30 that is 61 blocks per row; field_150478_aa goes on every x divisible by
        // 4, -28 to 28, 15 places.
        for (int x = -30; x <= 30; x++) {
            assertSame(Blocks.field_150347_e, game.block(x, 62, 1));
            assertSame(Blocks.field_150346_d, game.block(x, 63, 0));
            assertSame(x % 4 == 0 ? Blocks.field_150478_aa : Blocks.field_150350_a, game.block(x, 64, 0));
        }
        // 64 - 61 = 3 field_150347_e and 64 - 15 = 49 field_150478_aa remain.
        assertEquals(64 - 61, count(drill, Blocks.field_150347_e));
        assertEquals(64 - 15, count(drill, Blocks.field_150478_aa));
        // Filling the rows must not move the drill.
        assertSame(drill, game.world.func_175625_s(new BlockPos(0, 64, 1)));
    }

    @Test
    void theDrillMovesSouthWithAllItHolds() {
        // Solid rows give the fill tasks nothing to do, so the cycle reaches MOVE_MACHINE.
        game.solidRows(1);
        // Creative mode lets the test check that the moved drill's player keeps it.
        game.creative = true;
        TileMovableDrill drill = game.place("drill", AT);
        give(drill, stack(Blocks.field_150346_d, 5));
        drill.getCapability(CapUtil.CAP_FLUIDS, null).fill(new FluidStack(FluidRegistry.LAVA, 1000), true);
        giveMj(drill, 1100);
        game.tick(7);
        // After 7 ticks the move is half done: the new block and the block above it are set, but
        // the old tile still stands at AT.
        assertSame(drill, game.world.func_175625_s(AT));
        assertSame(MovableDrillMod.BLOCK_MOVABLE_DRILL, game.block(0, 64, 1));
        assertSame(Blocks.field_150451_bX, game.block(0, 65, 1));
        // One more tick finishes the move and removes the old block.
        game.tick(1);
        TileMovableDrill moved = (TileMovableDrill) game.world.func_175625_s(new BlockPos(0, 64, 1));
        assertNull(game.world.func_175625_s(AT));
        assertSame(Blocks.field_150350_a, game.block(0, 64, 0));
        assertEquals(game.player.func_146103_bH(), moved.getOwner());
        assertTrue(moved.getEntityPlayer().func_184812_l_());
        // 1100 MJ drop to 580 and then to 60: 520 MJ less for each step south.
        assertEquals(580 * MjAPI.MJ, moved.getBattery().getStored());
        assertEquals(1000, moved.getTanks().get("lava").getFluidAmount());
        assertEquals(5, count(moved, Blocks.field_150346_d));
        // The items are moved, not copied: the old tile is left with none.
        assertEquals(0, count(drill, Blocks.field_150346_d));
        // The moved drill carries on with the same one-by-one task list.
        assertEquals(tasks(drill, "oneByOneTasks"), tasks(moved, "oneByOneTasks"));
        game.tick(7);
        assertSame(MovableDrillMod.BLOCK_MOVABLE_DRILL, game.block(0, 64, 2));
        assertSame(Blocks.field_150350_a, game.block(0, 64, 1));
        // The block that was above the drill's previous place follows it to the new one.
        assertSame(Blocks.field_150350_a, game.block(0, 65, 1));
        assertSame(Blocks.field_150451_bX, game.block(0, 65, 2));
        assertEquals(60 * MjAPI.MJ, ((TileMovableDrill) game.world.func_175625_s(new BlockPos(0, 64, 2))).getBattery().getStored());
    }

    @Test
    void workbenchCraftsTorchesPlanksSticksAndSnowEveryTenTicks() {
        TileMovableDrill drill = game.place("drill", AT);
        // One each of three inputs and four of field_151126_ay for the workbench to use.
        give(drill, new ItemStack(Items.field_151044_h), new ItemStack(Items.field_151055_y), stack(Blocks.field_150364_r, 1),
                new ItemStack(Items.field_151126_ay, 4));
        giveMj(drill, 200);
        // Nothing is crafted before tick 10.
        game.tick(9);
        assertEquals(0, count(drill, Blocks.field_150478_aa));
        game.tick(1);
        // At tick 10 every recipe runs at once.
        assertEquals(4, count(drill, Blocks.field_150478_aa));
        assertEquals(2, count(drill, Blocks.field_150344_f));
        assertEquals(4, count(drill, Items.field_151055_y));
        assertEquals(1, count(drill, Blocks.field_150433_aE));
        // All inputs are used up.
        assertEquals(0, count(drill, Items.field_151044_h) + count(drill, Blocks.field_150364_r) + count(drill, Items.field_151126_ay));
        // The workbench spends all 200 MJ.
        assertEquals(0, drill.getBattery().getStored());
    }

    @Test
    void savedDrillLoadsBackWhole() throws Exception {
        TileMovableDrill drill = game.place("drill", AT);
        // 63 full stacks fill all 63 drill slots, so the block mined at 0,70,3 has no slot and
        // must be held apart.
        for (int i = 0; i < 63; i++) give(drill, stack(Blocks.field_150346_d, 64));
        game.set(new BlockPos(0, 70, 3), Blocks.field_150348_b.func_176223_P());
        drill.getCapability(CapUtil.CAP_FLUIDS, null).fill(new FluidStack(FluidRegistry.LAVA, 3000), true);
        giveMj(drill, 500);
        game.tick(3);
        drill.setLockMove(true);
        NBTTagCompound nbt = drill.func_189515_b(new NBTTagCompound());
        // The item left without a slot must still appear in the saved NBT.
        assertTrue(nbt.toString().contains("cobblestone"), nbt.toString());
        // The saved values are changed before loading, to check that these fields are read back
        // and not only written.
        nbt.func_74768_a("sideWidth", 12);
        nbt.func_74778_a("direction", "WEST");
        TileMovableDrill loaded = (TileMovableDrill) TileEntity.create(game.world, nbt);
        // Saving the loaded drill must give exactly the NBT it was loaded from.
        assertEquals(nbt.toString(), loaded.func_189515_b(new NBTTagCompound()).toString());
        assertEquals(game.player.func_146103_bH(), loaded.getOwner());
        assertEquals(12, loaded.getSideWidth());
    }

    @Test
    void breakingDropsBlockInventoryAndLeftStacks() {
        TileMovableDrill drill = game.place("drill", AT);
        // 62 stacks of field_150346_d and one of field_150347_e fill all 63 slots.
        for (int i = 0; i < 62; i++) give(drill, stack(Blocks.field_150346_d, 64));
        give(drill, stack(Blocks.field_150347_e, 64));
        // A water source for the pump, which uses up one field_150346_d to fill it.
        game.set(new BlockPos(5, 70, 8), Blocks.field_150355_j.func_176223_P());
        game.set(new BlockPos(5, 70, 7), Blocks.field_150348_b.func_176223_P());
        giveMj(drill, 500);
        game.tick(2);
        assertSame(Blocks.field_150346_d, game.block(5, 70, 8));
        // Harvesting runs the block's harvest hook and drop path, as a player breaking it would.
        List<ItemStack> drops = game.world.harvestBlock(AT, game.player);
        ToIntFunction<Block> dropped = b -> drops.stream().filter(s -> s.func_77973_b() == Item.func_150898_a(b)).mapToInt(ItemStack::func_190916_E).sum();
        assertEquals(1, dropped.applyAsInt(MovableDrillMod.BLOCK_MOVABLE_DRILL));
        // 62 × 64 less the one the pump used.
        assertEquals(62 * 64 - 1, dropped.applyAsInt(Blocks.field_150346_d));
        assertEquals(65, dropped.applyAsInt(Blocks.field_150347_e)); // one of them left by the pump
        // The tile is gone after harvesting.
        assertNull(game.world.func_175625_s(AT));
    }

    @Test
    void containerShowsTheDrillAndLocksItsMove() {
        // Solid rows let the drill reach its move as soon as it has power.
        game.solidRows(0);
        TileMovableDrill drill = game.place("drill", AT);
        give(drill, stack(Blocks.field_150346_d, 5));
        assertTrue(MovableDrillMod.BLOCK_MOVABLE_DRILL.func_180639_a(game.world, AT, game.world.func_180495_p(AT), game.player,
                EnumHand.MAIN_HAND, EnumFacing.UP, .5f, .5f, .5f));
        Container container = game.player.openContainer;
        // 63 drill slots come first, then the player's 36.
        assertEquals(63 + 36, container.field_75151_b.size());
        // Shift-clicking slot 0 moves the drill's 5 blocks into the player's inventory.
        container.func_82846_b(game.player, 0);
        assertEquals(0, count(drill, Blocks.field_150346_d));
        // The 5 blocks land in the first occupied player slot at index 63 or above.
        int slot = 63;
        while (!container.field_75151_b.get(slot).func_75216_d()) slot++;
        assertEquals(5, container.field_75151_b.get(slot).func_75211_c().func_190916_E());
        // Shift-clicking that slot puts them back into the drill.
        container.func_82846_b(game.player, slot);
        assertEquals(5, count(drill, Blocks.field_150346_d));
        giveMj(drill, 600);
        game.tick(20);
        assertSame(drill, game.world.func_175625_s(AT));
        // With the container open the drill stays put for 20 ticks even with 600 MJ.
        assertSame(Blocks.field_150350_a, game.block(0, 64, 1));
        ItemStack held = stack(Blocks.field_150347_e, 3);
        // A stack held on the cursor must be dropped as an entity, the same object, when the
        // screen closes.
        game.player.field_71071_by.setItemStack(held);
        game.player.closeScreen();
        assertTrue(game.world.getEntities().stream().anyMatch(e -> e instanceof EntityItem && ((EntityItem) e).func_92059_d() == held));
        game.tick(2);
        // Closing the container unlocks the move, and two ticks later the drill has stepped south.
        assertSame(MovableDrillMod.BLOCK_MOVABLE_DRILL, game.block(0, 64, 1));
    }

    @Test
    void aSaveWithoutOwnerLoadsWithAWarning() throws Exception {
        // The block is set without placing it, so its tile never gets an owner.
        game.set(AT, MovableDrillMod.BLOCK_MOVABLE_DRILL.func_176223_P());
        NBTTagCompound nbt = game.world.func_175625_s(AT).func_189515_b(new NBTTagCompound());
        List<String> warnings = new ArrayList<>();
        // Collects the text of every WARN event logged while the tile is loaded.
        AbstractAppender appender = new AbstractAppender("warnings", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                if (event.getLevel() == Level.WARN) warnings.add(event.getMessage().getFormattedMessage());
            }
        };
        appender.start();
        Logger logger = (Logger) MovableDrillMod.logger;
        logger.addAppender(appender);
        try {
            TileMovableDrill loaded = (TileMovableDrill) TileEntity.create(game.world, nbt);
            // Loading the ownerless save gives exactly one warning.
            assertEquals(1, warnings.size());
            assertTrue(warnings.get(0).contains("Unknown owner"), warnings.get(0));
            // The owner falls back to FakePlayerProvider.NULL_PROFILE.
            assertSame(FakePlayerProvider.NULL_PROFILE, loaded.getOwner());
        } finally {
            // Removed in finally so later tests do not collect into this list.
            logger.removeAppender(appender);
        }
    }
}
