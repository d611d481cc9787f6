// Stand-in for Minecraft 1.12.2's NBTBase (not rebuilt here).
package net.minecraft.nbt;

public abstract class NBTBase {
    /** Minecraft's tag type id, e.g. 9 for a list and 10 for a compound. */
    public abstract byte getId();

    public abstract NBTBase copy();
}
