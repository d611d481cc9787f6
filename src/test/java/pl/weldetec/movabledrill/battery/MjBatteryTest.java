/*
 * Exercises the MJ battery through Game: how much it passes to an exporter placed on top of it,
 * which faces accept power, how its redstone output and block state follow its charge, and whether
 * its charge survives a save. giveMj and the assertions count whole MJ, while getStored reports
 * them times MjAPI.MJ.
 */
package pl.weldetec.movabledrill.battery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import buildcraft.api.mj.MjAPI;

import mcjty.theoneprobe.TheOneProbe;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.block.state.IBlockState;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

import pl.weldetec.movabledrill.Game;

class MjBatteryTest {
    private static final BlockPos AT = new BlockPos(0, 64, 0);
    private final Game game = new Game();

    @Test
    void sendsAtMost256MjATickToTheExporterAboveAndCountsIt() {
        TileMjBattery battery = game.place("mjbattery", AT);
        TileEntity exporter = game.place("teleporttodrill", AT.func_177984_a());
        // All 1000 MJ fit in the 16000 MJ battery, so none come back.
        assertEquals(0, Game.giveMj(battery, 1000));
        game.tick(1);
        // One tick sends 256 MJ up, the most per tick; 1000 - 256 = 744 MJ stay in the battery.
        assertEquals(256 * MjAPI.MJ, exporter.getCapability(MjAPI.CAP_READABLE, null).getStored());
        assertEquals(744 * MjAPI.MJ, battery.battery.getStored());
        // The same probe lines as ProbeTest, here as one printed list.
        assertEquals("[744/16000 MJ Energy, Energy: IN 100 MJ/s | OUT 25 MJ/s]", TheOneProbe.probe(game.world, AT, ProbeMode.EXTENDED, game.player).toString());
    }

    @Test
    void receivesOnEveryFaceButTheTop() {
        TileEntity battery = game.place("mjbattery", AT);
        for (EnumFacing face : EnumFacing.values())
            assertEquals(face != EnumFacing.UP, battery.getCapability(MjAPI.CAP_RECEIVER, face) != null, face.toString());
    }

    @Test
    void itsRedstonePowerFollowsItsChargeAndItKeepsTileAndCharge() throws Exception {
        TileMjBattery battery = game.place("mjbattery", AT);
        // 8000 MJ is half of the 16000 MJ capacity; the test expects power 7 at half and 15 when
        // full.
        Game.giveMj(battery, 8000);
        game.tick(1);
        IBlockState state = game.world.func_180495_p(AT);
        assertEquals(7, (int) state.func_177229_b(BlockMjBattery.PROPERTY_POWER));
        // Every face gives the same level as the state's power property.
        for (EnumFacing face : EnumFacing.values()) assertEquals(7, state.func_177230_c().func_180656_a(state, game.world, AT, face));
        // Changing the power state must keep the same tile object.
        assertSame(battery, game.world.func_175625_s(AT));
        assertEquals(8000 * MjAPI.MJ, battery.battery.getStored());
        Game.giveMj(battery, 8000);
        game.tick(1);
        assertEquals(15, (int) game.world.func_180495_p(AT).func_177229_b(BlockMjBattery.PROPERTY_POWER));
        // A tile rebuilt from its saved NBT must hold the full 16000 MJ.
        TileMjBattery loaded = (TileMjBattery) TileEntity.create(game.world, battery.func_189515_b(new NBTTagCompound()));
        assertEquals(16000 * MjAPI.MJ, loaded.battery.getStored());
    }
}
