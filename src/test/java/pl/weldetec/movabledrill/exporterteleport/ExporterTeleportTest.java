/*
 * Tests the tile placed as "teleporttodrill" next to a drill at the origin. It covers moving a
 * drill's surplus items into a pipe below, keeping stacks the tile below refuses, and passing MJ
 * on to a drill. It also covers pulling fluids other than water, a save and load round trip, drops
 * on harvest, and leaving DisappearPreventer's routing when removed. Each test works in a fresh
 * Game, and AT keeps the tile outside the drill's work boxes.
 */
package pl.weldetec.movabledrill.exporterteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.weldetec.movabledrill.Game.count;
import static pl.weldetec.movabledrill.Game.give;
import static pl.weldetec.movabledrill.Game.stack;

import buildcraft.api.mj.MjAPI;
import buildcraft.lib.fluid.Tank;
import buildcraft.lib.misc.BlockUtil;
import buildcraft.lib.misc.CapUtil;
import buildcraft.transport.BCTransport;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

import pl.weldetec.movabledrill.DisappearPreventer;
import pl.weldetec.movabledrill.Game;
import pl.weldetec.movabledrill.drill.TileMovableDrill;

class ExporterTeleportTest {
    /** Behind a drill at (0, 64, 0), out of its boxes. */
    private static final BlockPos AT = new BlockPos(2, 64, -4);
    private final Game game = new Game();

    /**
     * The pipe is set below AT before the tile is placed, so the tile has somewhere to push from
     * the first tick.
     */
    @Test
    void takesADrillsSurplusAndPushesItIntoThePipeBelow() {
        game.set(AT.func_177977_b(), BCTransport.PIPE.func_176223_P());
        TileExportTeleportFromDrill exporter = game.place("teleporttodrill", AT);
        TileMovableDrill drill = game.place("drill", new BlockPos(0, 64, 0));
        // 9 * 64 + 24 = 600 of field_150347_e; after eleven ticks the drill keeps 576, the nine
        // full stacks, and the 24 leave.
        for (int i = 0; i < 9; i++) give(drill, stack(Blocks.field_150347_e, 64));
        // The 5 field_150346_d with metadata 1 count as a separate stack and leave, while the 64
        // with metadata 0 stay.
        give(drill, stack(Blocks.field_150347_e, 24), stack(Blocks.field_150346_d, 64),
                new ItemStack(Item.func_150898_a(Blocks.field_150346_d), 5, 1), stack(Blocks.field_150366_p, 3));
        game.tick(11);
        assertEquals(576, count(drill, Blocks.field_150347_e));
        assertEquals(64, count(drill, Blocks.field_150346_d));
        // Text is count x registry name @ metadata, in the order the pipe received them.
        assertEquals("[24xminecraft:cobblestone@0, 5xminecraft:dirt@1, 3xminecraft:iron_ore@0]",
                Game.text(((BCTransport.TilePipe) game.world.func_175625_s(AT.func_177977_b())).received));
        // The exporter holds none of what passed through it; everything went on into the pipe.
        assertEquals(0, count(exporter, Blocks.field_150347_e));
    }

    @Test
    void keepsStacksThatTheTileBelowDoesNotTake() {
        // An mjbattery below takes no items, so the 10 given to the exporter stay in it.
        game.place("mjbattery", AT.func_177977_b());
        TileExportTeleportFromDrill exporter = game.place("teleporttodrill", AT);
        give(exporter, stack(Blocks.field_150346_d, 10));
        game.tick(1);
        assertEquals(10, count(exporter, Blocks.field_150346_d));
    }

    @Test
    void takesMjUpToItsCapacityAndGivesItToADrillThatAsks() {
        TileExportTeleportFromDrill exporter = game.place("teleporttodrill", AT);
        // The exporter takes 16,000 of the 17,000 MJ and giveMj reports the 1,000 left over.
        assertEquals(1000, Game.giveMj(exporter, 17_000));
        TileMovableDrill drill = game.place("drill", new BlockPos(0, 64, 0));
        game.tick(1);
        assertEquals(0, exporter.battery.getStored());
        // One tick moves the whole 16,000 MJ into the new drill and empties the exporter.
        assertEquals(16_000 * MjAPI.MJ, drill.getBattery().getStored());
    }

    @Test
    void takesADrillsFluidsButNotWater() {
        TileExportTeleportFromDrill exporter = game.place("teleporttodrill", AT);
        TileMovableDrill drill = game.place("drill", new BlockPos(0, 64, 0));
        // The water tank is put into the drill's tank map directly, while the lava goes in through
        // the fluid capability.
        Tank water = new Tank("water", 8000, drill);
        water.fill(new FluidStack(FluidRegistry.WATER, 1000), true);
        drill.getTanks().put("water", water);
        drill.getCapability(CapUtil.CAP_FLUIDS, null).fill(new FluidStack(FluidRegistry.LAVA, 3000), true);
        game.tick(2);
        // After two ticks the exporter holds the 3,000 lava and no water.
        assertEquals(FluidRegistry.LAVA, exporter.tank.getFluidType());
        assertEquals(3000, exporter.tank.getFluidAmount());
    }

    @Test
    void itsBatteryTankAndItemsSurviveSaveAndLoad() throws Exception {
        TileExportTeleportFromDrill exporter = game.place("teleporttodrill", AT);
        Game.giveMj(exporter, 500);
        exporter.getCapability(CapUtil.CAP_FLUIDS, null).fill(new FluidStack(FluidRegistry.LAVA, 2000), true);
        give(exporter, stack(Blocks.field_150346_d, 10), stack(Blocks.field_150347_e, 20));
        // Writes the tile to a new compound and builds a fresh tile from it, so every value below
        // must come back from the saved data.
        TileExportTeleportFromDrill loaded = (TileExportTeleportFromDrill) TileEntity.create(game.world, exporter.func_189515_b(new NBTTagCompound()));
        assertEquals(500 * MjAPI.MJ, loaded.battery.getStored());
        assertEquals(FluidRegistry.LAVA, loaded.tank.getFluidType());
        assertEquals(2000, loaded.tank.getFluidAmount());
        assertEquals(10, count(loaded, Blocks.field_150346_d));
        assertEquals(20, count(loaded, Blocks.field_150347_e));
    }

    @Test
    void breakingItDropsItsItemsOnce() {
        give(game.place("teleporttodrill", AT), stack(Blocks.field_150346_d, 10));
        // A normal harvest drops the block and its contents once.
        assertEquals("[1xmovabledrill:teleporttodrill@0, 10xminecraft:dirt@0]", Game.text(game.world.harvestBlock(AT, game.player)));
        give(game.place("teleporttodrill", AT), stack(Blocks.field_150346_d, 7));
        // In creative mode the same harvest gives nothing at all.
        game.creative = true;
        assertEquals("[]", Game.text(game.world.harvestBlock(AT, game.player)));
        give(game.place("teleporttodrill", AT), stack(Blocks.field_150347_e, 3));
        // Broken without the harvest hook, as a drill breaks blocks: the block and what it holds.
        assertEquals("[1xmovabledrill:teleporttodrill@0, 3xminecraft:cobblestone@0]",
                Game.text(BlockUtil.breakBlockAndGetDrops(game.world, AT, ItemStack.field_190927_a, null).get()));
    }

    @Test
    void leavesTheManagerWhenRemoved() {
        game.place("teleporttodrill", AT);
        // A second exporter one block east; after the first is removed, all 20 sends must succeed
        // and land in this one.
        TileExportTeleportFromDrill other = game.place("teleporttodrill", AT.func_177974_f());
        game.world.func_175698_g(AT);
        for (int i = 0; i < 20; i++) assertTrue(DisappearPreventer.sendToTeleporter(stack(Blocks.field_150346_d, 1)));
        assertEquals(20, count(other, Blocks.field_150346_d));
    }
}
