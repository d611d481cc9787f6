// Stand-in for Minecraft 1.12.2's NBTBase (not rebuilt here).
package net.minecraft.nbt;

public abstract class NBTBase {
    /** Minecraft's tag type id, e.g. 9 for a list and 10 for a compound. */
    public abstract byte getId();

    public abstract NBTBase copy();

    /** The type id of a value stored in a compound or list. */
    static byte idOf(Object value) {
        if (value instanceof NBTBase) return ((NBTBase) value).getId();
        if (value instanceof Byte) return 1;
        if (value instanceof Short) return 2;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof Double) return 6;
        return 8;
    }
}
