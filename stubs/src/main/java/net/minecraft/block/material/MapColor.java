// Stand-in for Minecraft 1.12.2's MapColor (not rebuilt here).
package net.minecraft.block.material;

public class MapColor {
    public static final MapColor field_151668_h = new MapColor(0xA7A7A7);

    public final int colorValue;

    public MapColor(int colorValue) {
        this.colorValue = colorValue;
    }
}
