// Stand-in for Minecraft 1.12.2's GuiScreen (not rebuilt here).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {
    public int field_146294_l;
    public int field_146295_m;
    protected FontRenderer field_146289_q;
    protected Minecraft mc;

    public void setWorldAndResolution(Minecraft mc, int width, int height) {
        this.mc = mc;
        this.field_146289_q = mc.fontRenderer;
        this.field_146294_l = width;
        this.field_146295_m = height;
    }

    /** Draws one frame of the screen. */
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
    }

    public void func_146281_b() {
    }
}
