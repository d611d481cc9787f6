/*
 * Checks the drill tile's job rules by building a small world with the Game helper, giving it
 * items and MJ, ticking it and asserting on blocks, inventory counts, stored power and the current
 * one-by-one task. JUnit makes a new instance for each test, so each test gets its own Game from
 * the field initializer and no state carries over. giveMj takes whole MJ while the battery reports
 * micro-MJ, hence the products with MjAPI.MJ. Most tests pin a threshold by staying just under it
 * first and then crossing it.
 */
package pl.weldetec.movabledrill.drill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static pl.weldetec.movabledrill.Game.count;
import static pl.weldetec.movabledrill.Game.give;
import static pl.weldetec.movabledrill.Game.giveMj;
import static pl.weldetec.movabledrill.Game.stack;

import buildcraft.api.mj.MjAPI;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Enchantments;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

import pl.weldetec.movabledrill.Game;
import pl.weldetec.movabledrill.MovableDrillMod;

/** The rules and branches the drill's jobs rest on. */
class DrillRulesTest {
    static final BlockPos AT = new BlockPos(0, 64, 0);
    final Game game = new Game();

    /**
     * Compares tasks by enum constant name, so the assertions read as plain strings.
     */
    String task(TileMovableDrill drill) {
        return drill.getCurrentOneByOneTask().getType().name();
    }

    /**
     * Cost arithmetic: one break takes 1.6 MJ, so 121 MJ would leave 119.4, under the 120 MJ
     * reserve, while 122 MJ leaves 120.4 and allows it.
     */
    @Test
    void breakingKeepsA120MjReserveAndGrassGivesDirtOnceTheDrillHas60() {
        TileMovableDrill drill = game.place("drill", AT);
        // The drill already holds 60 of field_150349_c before anything breaks, which is why that
        // count stays 60 afterwards and the break shows up as one field_150346_d instead.
        give(drill, stack(Blocks.field_150349_c, 60));
        game.set(new BlockPos(0, 70, 3), Blocks.field_150348_b.func_176223_P());
        game.set(new BlockPos(0, 71, 3), Blocks.field_150349_c.func_176223_P());
        giveMj(drill, 121);
        // Five ticks at 121 MJ must leave both target blocks in place.
        game.tick(5);
        assertSame(Blocks.field_150348_b, game.block(0, 70, 3));
        assertSame(Blocks.field_150349_c, game.block(0, 71, 3));
        giveMj(drill, 1);
        game.tick(1);
        // The upper block at y 71 goes first, and the one at y 70 is still there after this tick.
        assertSame(Blocks.field_150350_a, game.block(0, 71, 3));
        assertSame(Blocks.field_150348_b, game.block(0, 70, 3));
        // 122 * 1_000_000 - 1_600_000 = 120_400_000 micro-MJ, so exactly one break was paid for.
        assertEquals(122 * MjAPI.MJ - 1_600_000, drill.getBattery().getStored());
        assertEquals(60, count(drill, Blocks.field_150349_c));
        assertEquals(1, count(drill, Blocks.field_150346_d));
    }

    @Test
    void drillingFinishesOnlyOnceItsLeftStacksFitInTheDrill() {
        TileMovableDrill drill = game.place("drill", AT);
        // 63 full stacks of 64 leave the drill no room for what the break yields, so the drill
        // stays on DRILL_BLOCKS.
        for (int i = 0; i < 63; i++) give(drill, stack(Blocks.field_150348_b, 64));
        game.set(new BlockPos(0, 70, 3), Blocks.field_150348_b.func_176223_P());
        giveMj(drill, 1000);
        game.tick(8);
        assertEquals("DRILL_BLOCKS", task(drill));
        // Taking the 64 items out of slot 0 frees a slot, and two ticks later the single
        // field_150347_e is stored and the task moves on.
        Game.items(drill).extractItem(0, 64, false);
        game.tick(2);
        assertEquals(1, count(drill, Blocks.field_150347_e));
        assertEquals("FILL_MINUS_2_LEVEL", task(drill));
    }

    /**
     * The fluid block at (5, 70, 8) is only replaced once the drill also holds a field_150347_e,
     * even though it already has field_150346_d.
     */
    @Test
    void pumpWaitsUntilTheDrillHoldsCobblestone() {
        TileMovableDrill drill = game.place("drill", AT);
        give(drill, stack(Blocks.field_150346_d, 5));
        giveMj(drill, 1000);
        game.set(new BlockPos(5, 70, 8), Blocks.field_150355_j.func_176223_P());
        game.tick(3);
        assertSame(Blocks.field_150355_j, game.block(5, 70, 8));
        assertEquals("PUMP_FLUIDS", task(drill));
        give(drill, stack(Blocks.field_150347_e, 1));
        game.tick(1);
        assertSame(Blocks.field_150346_d, game.block(5, 70, 8));
        // The replaced fluid block used one of the five field_150346_d the drill was given.
        assertEquals(4, count(drill, Blocks.field_150346_d));
    }

    @Test
    void minusOneRowGetsGrassOnTheGridAndWaitsForTorches() {
        // Two drills run side by side: one at z 15 fills row z 14, the other at x 100 fills row z
        // 0 and is the one tested for the stall.
        TileMovableDrill grassy = game.place("drill", new BlockPos(0, 64, 15));
        TileMovableDrill lit = game.place("drill", new BlockPos(100, 64, 1));
        for (TileMovableDrill drill : new TileMovableDrill[] {grassy, lit}) {
            give(drill, stack(Blocks.field_150347_e, 64), stack(Blocks.field_150346_d, 64), stack(Blocks.field_150349_c, 4));
            giveMj(drill, 2800);
        }
        game.tick(7);
        for (int x = -30; x <= 30; x++) {
            // Java's % keeps the sign, so (x + 2) % 16 is 0 for x = -18, -2, 14 and 30, the only
            // places in -30..30 that get field_150349_c.
            assertSame((x + 2) % 16 == 0 ? Blocks.field_150349_c : Blocks.field_150346_d, game.block(x, 63, 14), "x " + x);
            assertSame(Blocks.field_150350_a, game.block(x, 64, 14));
        }
        // The lit drill filled x 70 but left x 72 empty and stopped on FILL_MINUS_1_LEVEL until it
        // was given field_150478_aa.
        assertSame(Blocks.field_150346_d, game.block(70, 63, 0));
        assertSame(Blocks.field_150350_a, game.block(72, 63, 0));
        assertEquals("FILL_MINUS_1_LEVEL", task(lit));
        give(lit, stack(Blocks.field_150478_aa, 64));
        game.tick(1);
        assertSame(Blocks.field_150478_aa, game.block(72, 64, 0));
        assertSame(Blocks.field_150478_aa, game.block(128, 64, 0));
    }

    @Test
    void workbenchStopsAtItsLimitsAndWithoutEnergy() {
        TileMovableDrill drill = game.place("drill", AT);
        give(drill, new ItemStack(Items.field_151044_h), new ItemStack(Items.field_151055_y, 2), stack(Blocks.field_150478_aa, 16),
                stack(Blocks.field_150344_f, 2), stack(Blocks.field_150364_r, 1), new ItemStack(Items.field_151126_ay, 4));
        // With only 49 MJ nothing is crafted in ten ticks, so the four Items.field_151126_ay stay
        // untouched.
        giveMj(drill, 49);
        game.tick(10);
        assertEquals(4, count(drill, Items.field_151126_ay));
        assertEquals(0, count(drill, Blocks.field_150433_aE));
        // 49 + 51 = 100 MJ; after one craft 50 MJ remain, so that craft cost 50 MJ, and the other
        // given stacks keep their counts.
        giveMj(drill, 51);
        game.tick(10);
        assertEquals(16, count(drill, Blocks.field_150478_aa));
        assertEquals(2, count(drill, Blocks.field_150344_f));
        assertEquals(1, count(drill, Blocks.field_150364_r));
        assertEquals(1, count(drill, Blocks.field_150433_aE));
        assertEquals(50 * MjAPI.MJ, drill.getBattery().getStored());
    }

    @Test
    void moveWaitsFor520Mj() {
        // Prepares the ground from solidRows(0) before the drill is placed; the move under test
        // needs it.
        game.solidRows(0);
        TileMovableDrill drill = game.place("drill", AT);
        // At 519 MJ the drill sits on MOVE_MACHINE and (0, 64, 1) stays air; the 520th MJ moves it
        // one block along z within a tick.
        giveMj(drill, 519);
        game.tick(10);
        assertEquals("MOVE_MACHINE", task(drill));
        assertSame(Blocks.field_150350_a, game.block(0, 64, 1));
        giveMj(drill, 1);
        game.tick(1);
        assertSame(MovableDrillMod.BLOCK_MOVABLE_DRILL, game.block(0, 64, 1));
    }

    @Test
    void aSlotTakesOnlyWhatFitsTheItemsStackAndKeepsTaggedStacksApart() {
        IItemHandler slots = Game.items(game.place("drill", AT));
        // Inserting 100 into an empty slot stores 64 and returns the other 36.
        assertEquals(36, slots.insertItem(0, stack(Blocks.field_150346_d, 100), false).func_190916_E());
        assertEquals(64, slots.getStackInSlot(0).func_190916_E());
        slots.insertItem(1, new ItemStack(Items.field_151046_w), false);
        // Items.field_151046_w stacks to one here, so a second insert comes back whole.
        assertEquals(1, slots.insertItem(1, new ItemStack(Items.field_151046_w), false).func_190916_E());
        assertEquals(1, slots.getStackInSlot(1).func_190916_E());
        slots.insertItem(2, stack(Blocks.field_150346_d, 10), false);
        ItemStack enchanted = stack(Blocks.field_150346_d, 5);
        enchanted.func_77966_a(Enchantments.field_185306_r, 1);
        // The enchanted stack carries a tag, so it does not merge with the plain 10 and all 5 come
        // back.
        assertEquals(5, slots.insertItem(2, enchanted, false).func_190916_E());
        assertEquals(10, slots.getStackInSlot(2).func_190916_E());
    }

    @Test
    void onAClientWorldTheDrillDoesNothing() {
        // A World built with true as its second argument; the test name treats it as a client
        // world.
        World client = new World(0, true);
        EntityPlayer player = new EntityPlayer(client, new GameProfile(UUID.randomUUID(), "Alex")) {
            @Override public boolean func_184812_l_() { return false; }
            @Override public boolean func_175149_v() { return false; }
        };
        ItemBlock item = (ItemBlock) Item.func_150898_a(MovableDrillMod.BLOCK_MOVABLE_DRILL);
        // Placing through the ItemBlock creates the tile as a player placement does; the anonymous
        // player answers false to both overridden checks.
        item.placeBlockAt(new ItemStack(item), player, client, AT, EnumFacing.UP, .5f, .5f, .5f, MovableDrillMod.BLOCK_MOVABLE_DRILL.func_176223_P());
        TileMovableDrill drill = (TileMovableDrill) client.func_175625_s(AT);
        for (int i = 0; i < 5; i++) client.tick();
        // After five ticks the drill still reports PUMP_FLUIDS.
        assertEquals("PUMP_FLUIDS", task(drill));
    }
}
