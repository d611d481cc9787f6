/*
 * Checks the probe lines of the battery, exporter, drill and importer. Every line appears only in
 * EXTENDED mode; in NORMAL mode each block shows an empty list, and the importer shows nothing
 * even in EXTENDED. probe returns the lines as plain strings in order.
 */
package pl.weldetec.movabledrill.common.top;

import static mcjty.theoneprobe.api.ProbeMode.EXTENDED;
import static mcjty.theoneprobe.api.ProbeMode.NORMAL;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import buildcraft.lib.misc.CapUtil;

import java.util.List;

import mcjty.theoneprobe.TheOneProbe;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;

import pl.weldetec.movabledrill.Game;

class ProbeTest {
    private final Game game = new Game();

    private List<String> probe(BlockPos pos, ProbeMode mode) {
        return TheOneProbe.probe(game.world, pos, mode, game.player);
    }

    @Test
    void batteryAndExporterShowEnergyAndItsRatesInExtendedModeOnly() {
        // The exporter sits directly above the battery so that the battery can pass power up to
        // it.
        BlockPos battery = new BlockPos(0, 64, 0), exporter = battery.func_177984_a();
        TileEntity tile = game.place("mjbattery", battery);
        game.place("teleporttodrill", exporter);
        Game.giveMj(tile, 1000);
        game.tick(1);
        // 1000 MJ in, 256 MJ passed up in one tick, 744 MJ left.
        assertEquals(asList("744/16000 MJ Energy", "Energy: IN 100 MJ/s | OUT 25 MJ/s"), probe(battery, EXTENDED));
        // The exporter holds the 256 MJ and reports them as its input rate only.
        assertEquals(asList("256/16000 MJ Energy", "Energy: IN 25 MJ/s | OUT 0 MJ/s"), probe(exporter, EXTENDED));
        assertEquals(asList(), probe(battery, NORMAL));
        assertEquals(asList(), probe(exporter, NORMAL));
    }

    @Test
    void drillShowsEnergyFluidRatesAndTaskAndExporterItsFluidInExtendedModeOnly() {
        BlockPos drill = new BlockPos(0, 64, 0), exporter = new BlockPos(0, 64, -3), importer = new BlockPos(3, 64, -3);
        // Stone from x -5 to 6 at z 1 is 6 - (-5) + 1 = 12 blocks, the "blocks:12" of the task
        // line below.
        game.fill(new BlockPos(-5, 64, 1), new BlockPos(6, 64, 1), Blocks.field_150348_b);
        TileEntity tile = game.place("drill", drill);
        // A fresh drill shows only its empty battery and first task, with no rate lines yet.
        assertEquals(asList("0/16000 MJ Energy", "PUMP_FLUIDS toPomp:0"), probe(drill, EXTENDED));
        game.place("teleporttodrill", exporter);
        game.place("importerteleport", importer);
        Game.giveMj(tile, 100);
        // 1000 mB of lava goes straight into the drill's tank.
        tile.getCapability(CapUtil.CAP_FLUIDS, null).fill(new FluidStack(FluidRegistry.LAVA, 1000), true);
        game.tick(3);
        // The drill shows lava passing through at 100 mB/s in and out; the exporter below shows
        // 100 mB/s arriving, so the lava is moving on to it.
        assertEquals(asList("100/16000 MJ Energy", "Energy: IN 10 MJ/s | OUT 0 MJ/s", "Fluid: IN 100 mB/s | OUT 100 mB/s",
                "DRILL_BLOCKS blocks:12 Not enough energy. Need 2 MJ."), probe(drill, EXTENDED));
        assertEquals(asList("0/16000 MJ Energy", "Fluid: IN 100 mB/s | OUT 0 mB/s"), probe(exporter, EXTENDED));
        assertEquals(asList(), probe(drill, NORMAL));
        assertEquals(asList(), probe(exporter, NORMAL));
        // The importer gives no lines in either mode.
        assertEquals(asList(), probe(importer, EXTENDED));
    }
}
