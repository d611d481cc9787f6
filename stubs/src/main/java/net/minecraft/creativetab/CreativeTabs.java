// Stand-in for Minecraft 1.12.2's CreativeTabs (not rebuilt here).
package net.minecraft.creativetab;

public class CreativeTabs {
    public static final CreativeTabs field_78040_i = new CreativeTabs();
}
