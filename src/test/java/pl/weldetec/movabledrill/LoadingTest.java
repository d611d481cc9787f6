/*
 * Checks in one pass everything mod loading should set up: for each of the five names a block, a
 * matching item, a client model and a tile saved under that name; then the proxy, the mod
 * instance, the GUI handler and a probe provider. Because Game loads the mod on the client side,
 * ClientProxy and its models are the expected ones.
 */
package pl.weldetec.movabledrill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mcjty.theoneprobe.TheOneProbe;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.jupiter.api.Test;

import pl.weldetec.movabledrill.drill.MovableDrilllGuiHandler;
import pl.weldetec.movabledrill.proxy.ClientProxy;

class LoadingTest {
    private final Game game = new Game();

    @Test
    void theLoaderRegistersBlocksItemsTilesModelsGuiAndProbe() {
        // Each name is the registry path of both a block and an item.
        String[] names = {"drill", "teleporttodrill", "importerteleport", "chunkstats", "mjbattery"};
        int x = 0;
        for (String name : names) {
            ResourceLocation id = new ResourceLocation(MovableDrillMod.MODID, name);
            Block block = ForgeRegistries.BLOCKS.getValue(id);
            Item item = ForgeRegistries.ITEMS.getValue(id);
            assertNotNull(block, name);
            // Block and item must point to each other in both directions.
            assertSame(block, ((ItemBlock) item).func_179223_d());
            assertSame(item, Item.func_150898_a(block));
            // ClientProxy registers the model named like the item with variant "inventory",
            // printed as "<modid>:<name>#inventory" for meta 0.
            assertEquals(id + "#inventory", String.valueOf(ModelLoader.getCustomModel(item, 0)));
            // x grows by 20 on each pass (20, 40, ... 100), so every block is placed at a
            // different spot.
            TileEntity tile = game.place(name, new BlockPos(x += 20, 64, 0));
            // The saved "id" must equal the registry name, showing the tile was registered under
            // the same name as its block.
            assertEquals(id.toString(), tile.func_189515_b(new NBTTagCompound()).func_74779_i("id"));
        }
        assertTrue(MovableDrillMod.proxy instanceof ClientProxy);
        assertNotNull(MovableDrillMod.INSTANCE);
        assertTrue(NetworkRegistry.INSTANCE.getGuiHandler(MovableDrillMod.INSTANCE) instanceof MovableDrilllGuiHandler);
        // Matched by prefix, since TheOneProbeCompatibility builds the provider ID as MODID plus
        // ":default".
        assertTrue(TheOneProbe.getProviders().stream().anyMatch(p -> p.getID().startsWith(MovableDrillMod.MODID)));
    }
}
