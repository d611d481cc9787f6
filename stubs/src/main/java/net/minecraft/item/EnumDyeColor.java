// Stand-in for Minecraft 1.12.2's EnumDyeColor (not rebuilt here): pipe colours, which the mod leaves null.
package net.minecraft.item;

public enum EnumDyeColor { WHITE }
