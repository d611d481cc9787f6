/*
 * Checks what becomes of an item entity at the end of its lifespan. The order tested is: an
 * exporter (teleporttodrill) first, whole stack only; then the pipe at 0,70,0, again only if the
 * whole stack fits; otherwise the entity stays, moved to 0,75,0 with 5000 more ticks of life. Each
 * test starts from a fresh Game world, lets expire bring the item to its last tick, and reads the
 * result from the entity list, the exporter's slots or the pipe's received list.
 */
package pl.weldetec.movabledrill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.weldetec.movabledrill.Game.count;
import static pl.weldetec.movabledrill.Game.stack;

import buildcraft.transport.BCTransport;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;

import org.junit.jupiter.api.Test;

class DisappearPreventerTest {
    /**
     * Two blocks east of this spot is where the last test places a second exporter after this one
     * is gone.
     */
    private static final BlockPos EXPORTER = new BlockPos(2, 64, -4);
    /**
     * Fixed position the tests expect expiring items to be sent to, so the pipe is set exactly
     * here.
     */
    private static final BlockPos PIPE = new BlockPos(0, 70, 0);
    private final Game game = new Game();

    /** Drops the stack and ticks the world until the item entity reaches its lifespan. */
    private EntityItem expire(ItemStack stack) {
        EntityItem item = new EntityItem(game.world, 5.5, 64, 5.5, stack);
        // One tick short of lifespan, so the single tick below makes the item expire.
        item.age = item.lifespan - 1;
        game.world.spawnEntity(item);
        game.tick(1);
        return item;
    }

    private String pipe() {
        // Game.text drops empty stacks, so a pipe that took nothing reads "[]".
        return Game.text(((BCTransport.TilePipe) game.world.func_175625_s(PIPE)).received);
    }

    @Test
    void anExpiringItemGoesWholeIntoTheFirstExporterSlotThatTakesIt() {
        TileEntity exporter = game.place("teleporttodrill", EXPORTER);
        // Slot 0 is full with 64 and slot 1 holds 60 of the item's block; 60 + 10 = 70 is more
        // than one stack holds, so the 10 are not split across slots and go whole into slot 2.
        Game.give(exporter, stack(Blocks.field_150347_e, 64), stack(Blocks.field_150346_d, 60));
        EntityItem item = expire(stack(Blocks.field_150346_d, 10));
        assertFalse(game.world.getEntities().contains(item));
        assertEquals(60, Game.items(exporter).getStackInSlot(1).func_190916_E());
        assertEquals(10, Game.items(exporter).getStackInSlot(2).func_190916_E());
    }

    @Test
    void whenNoExporterTakesItItGoesIntoThePipeAt0_70_0() {
        TileEntity exporter = game.place("teleporttodrill", EXPORTER);
        // This test relies on eighteen full stacks leaving the exporter no slot for the item.
        for (int i = 0; i < 18; i++) Game.give(exporter, stack(Blocks.field_150347_e, 64));
        game.set(PIPE, BCTransport.PIPE.func_176223_P());
        EntityItem item = expire(stack(Blocks.field_150346_d, 10));
        assertFalse(game.world.getEntities().contains(item));
        assertEquals("[10xminecraft:dirt@0]", pipe());
    }

    @Test
    void aPipeWithRoomForOnlyPartOfTheStackTakesNoneOfIt() {
        game.set(PIPE, BCTransport.PIPE.func_176223_P());
        ((BCTransport.TilePipe) game.world.func_175625_s(PIPE)).room = 4;
        EntityItem item = expire(stack(Blocks.field_150346_d, 10));
        assertEquals("[]", pipe());
        assertTrue(game.world.getEntities().contains(item));
        assertEquals(10, item.func_92059_d().func_190916_E());
    }

    @Test
    void whenNothingTakesItItStays5000TicksLongerAt0_75_0() {
        // With neither exporter nor pipe in this world, only the last fallback is left.
        EntityItem item = expire(stack(Blocks.field_150346_d, 10));
        assertTrue(game.world.getEntities().contains(item));
        assertEquals(new BlockPos(0, 75, 0), item.func_180425_c());
        // The lifespan grows from 6000 by 5000 to 11000 instead of being reset.
        assertEquals(6000 + 5000, item.lifespan);
    }

    @Test
    void anExporterPositionWithoutAnExporterIsDroppedAndTheItemGoesOn() {
        game.place("teleporttodrill", EXPORTER);
        // Its chunk unloads: the tile leaves the world without being invalidated.
        game.world.getTileEntities().remove(EXPORTER);
        game.set(PIPE, BCTransport.PIPE.func_176223_P());
        // The exporter position without a tile is skipped and the stack reaches the pipe.
        expire(stack(Blocks.field_150346_d, 10));
        assertEquals("[10xminecraft:dirt@0]", pipe());
        TileEntity exporter = game.place("teleporttodrill", EXPORTER.func_177974_f());
        // Twenty one-item expiries all end in the new exporter, so exporters added after the stale
        // one was dropped are still found.
        for (int i = 0; i < 20; i++) expire(stack(Blocks.field_150346_d, 1));
        assertEquals(20, count(exporter, Blocks.field_150346_d));
    }
}
