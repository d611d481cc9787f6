// Stand-in for Minecraft 1.12.2's FontRenderer (the renderer is not rebuilt here): it keeps the strings drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {
    public final List<String> drawn = new ArrayList<>();

    public int func_175065_a(String text, float x, float y, int color, boolean dropShadow) {
        drawn.add(text);
        return (int) x + func_78256_a(text);
    }

    public int func_78276_b(String text, int x, int y, int color) {
        return func_175065_a(text, x, y, color, false);
    }

    /** Six pixels a character, the width of most of the game's font. */
    public int func_78256_a(String text) {
        return text.length() * 6;
    }
}
