/*
 * Client screen for the drill, built around a new ContainerMovableDrill. It draws storage.png
 * centred on screen at a height of 237, the translated block name centred at the top, and the
 * player inventory's name above the player slots. It sets the tile's lock-move flag when created
 * and clears it in func_146281_b.
 */
package pl.weldetec.movabledrill.drill;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public class GuiMovableDrill extends GuiContainer {

    private final ResourceLocation texture = new ResourceLocation("movabledrill", "textures/gui/container/storage.png");
    private final InventoryPlayer inventory;
    private final TileMovableDrill te;


    public GuiMovableDrill(TileMovableDrill te, EntityPlayer player) {
        super(new ContainerMovableDrill(te, player));
        inventory = player.field_71071_by;
        this.te = te;
        // The container built in the super call has already set this flag on the same tile; this
        // line sets it again.
        te.setLockMove(true);
        // 237 leaves room for the 7-row drill grid plus the player rows, the last of which starts
        // at y=213.
        this.field_147000_g = 237;
    }


    @Override
    protected void func_146976_a(float par1, int par2, int par3) {
        Minecraft.func_71410_x().field_71446_o.func_110577_a(this.texture);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        // Centres the texture on screen; for example, a screen width of 400 and a field_146999_f
        // of 200 give x = 100.
        int x = (this.field_146294_l - this.field_146999_f) / 2;
        int y = (this.field_146295_m - this.field_147000_g) / 2;
        func_73729_b(x, y, 0, 0, this.field_146999_f, this.field_147000_g);
    }

    @Override
    protected void func_146979_b(int par1, int par2) {
        this.field_146289_q.func_175065_a(
            I18n.func_135052_a("tile.movabledrill.name"), this.field_146999_f / 2 - this.field_146289_q.func_78256_a(
                    I18n.func_135052_a("tile.movabledrill.name")) / 2,
                6.0F, 0x404040, false);
        // With a height of 237, the label sits at 237 - 96 + 2 = 143, just above the player slots
        // that start at 154.
        this.field_146289_q.func_78276_b(I18n.func_135052_a(this.inventory.func_70005_c_()), 8,
                this.field_147000_g - 96 + 2, 0x404040);
    }
    
    @Override
    public void func_146281_b() {
        te.setLockMove(false);
    }
}
