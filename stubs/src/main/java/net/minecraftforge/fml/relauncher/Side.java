// Stand-in for Forge's Side (not rebuilt here).
package net.minecraftforge.fml.relauncher;

public enum Side { CLIENT, SERVER }
