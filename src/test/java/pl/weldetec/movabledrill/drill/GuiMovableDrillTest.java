/*
 * Checks the drill's screen and the lang file. Opening the GUI through the mod's handler must show
 * GuiMovableDrill and set the drill's move lock. Drawing must bind the storage texture, at least
 * 176 by 237 pixels, and write exactly the title and the inventory label. Closing with
 * displayGuiScreen(null) must clear the lock. A second test walks every registered block and, for
 * those in the mod's namespace, requires a real translation of the unlocalized name plus ".name".
 */
package pl.weldetec.movabledrill.drill;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.junit.jupiter.api.Test;

import pl.weldetec.movabledrill.Game;
import pl.weldetec.movabledrill.MovableDrillMod;

class GuiMovableDrillTest {
    private final Game game = new Game();

    @Test
    void theClientScreenDrawsTextureAndTitlesAndReleasesTheLockOnClose() {
        World client = new World(0, true);
        BlockPos pos = new BlockPos(0, 64, 0);
        client.func_175656_a(pos, MovableDrillMod.BLOCK_MOVABLE_DRILL.func_176223_P());
        TileMovableDrill drill = (TileMovableDrill) client.func_175625_s(pos);
        Minecraft mc = Minecraft.func_71410_x();
        game.player.openGui(MovableDrillMod.INSTANCE, MovableDrilllGuiHandler.GUI_ID_MOVABLE_DRILL, client, 0, 64, 0);
        assertTrue(mc.currentScreen instanceof GuiMovableDrill);
        assertTrue(drill.isLockMove());

        // Clears the strings recorded so far so the assertion sees only this one draw.
        mc.fontRenderer.drawn.clear();
        mc.currentScreen.drawScreen(0, 0, 0F);
        ResourceLocation texture = new ResourceLocation(MovableDrillMod.MODID, "textures/gui/container/storage.png");
        assertEquals(texture, mc.field_71446_o.boundTexture);
        BufferedImage image = mc.field_71446_o.getTexture(texture);
        assertTrue(image.getWidth() >= 176 && image.getHeight() >= 237);
        assertEquals(asList("Movable Drill", I18n.func_135052_a("container.inventory")), mc.fontRenderer.drawn);

        mc.displayGuiScreen(null);
        assertFalse(drill.isLockMove());
    }

    @Test
    void everyBlockOfTheModHasANameInTheLangFile() {
        for (Block block : ForgeRegistries.BLOCKS.getValues()) {
            String key = block.getUnlocalizedName() + ".name";
            // An untranslated key comes back as itself, so equality would mean the lang entry is
            // missing; blocks of other namespaces are skipped.
            if (block.getRegistryName().func_110624_b().equals(MovableDrillMod.MODID))
                assertNotEquals(key, I18n.func_135052_a(key));
        }
    }
}
