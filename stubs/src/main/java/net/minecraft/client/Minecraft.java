// Stand-in for Minecraft 1.12.2's client (not rebuilt here): its texture manager, font and screen.
package net.minecraft.client;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final TextureManager field_71446_o = new TextureManager();
    public final FontRenderer fontRenderer = new FontRenderer();
    public GuiScreen currentScreen;

    public static Minecraft func_71410_x() { return INSTANCE; }

    /** Closes the screen shown and shows the given one (null shows none). */
    public void displayGuiScreen(GuiScreen screen) {
        if (currentScreen != null) currentScreen.func_146281_b();
        currentScreen = screen;
        if (screen != null) screen.setWorldAndResolution(this, 427, 240);
    }
}
