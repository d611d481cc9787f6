// Stand-in for Minecraft 1.12.2's MapColor (not rebuilt here).
package net.minecraft.block.material;

public class MapColor {
    public static final MapColor field_151668_h = new MapColor();
}
