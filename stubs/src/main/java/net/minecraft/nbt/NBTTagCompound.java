// Stand-in for Minecraft 1.12.2's NBTTagCompound (not rebuilt here).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    /**
     * Primitive and string entries are held as plain Java values, not as NBT tag objects as in
     * Minecraft.
     */
    private final Map<String, Object> tags = new LinkedHashMap<>();

    @Override
    public byte getId() { return 10; }

    @Override
    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof NBTBase ? ((NBTBase) v).copy() : v));
        return copy;
    }

    public void func_74782_a(String key, NBTBase tag) { tags.put(key, tag); }
    public void func_74778_a(String key, String value) { tags.put(key, value); }
    public void func_74768_a(String key, int value) { tags.put(key, value); }
    public void func_74757_a(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
    public void func_74774_a(String key, byte value) { tags.put(key, value); }
    public void setShort(String key, short value) { tags.put(key, value); }
    public void setLong(String key, long value) { tags.put(key, value); }

    public boolean func_74764_b(String key) { return tags.containsKey(key); }

    private Number number(String key) {
        Object v = tags.get(key);
        return v instanceof Number ? (Number) v : 0;
    }

    public int func_74762_e(String key) { return number(key).intValue(); }
    public byte func_74771_c(String key) { return number(key).byteValue(); }
    public short getShort(String key) { return number(key).shortValue(); }
    public long getLong(String key) { return number(key).longValue(); }
    public boolean func_74767_n(String key) { return func_74771_c(key) != 0; }

    public String func_74779_i(String key) {
        Object v = tags.get(key);
        return v instanceof String ? (String) v : "";
    }

    public NBTTagCompound func_74775_l(String key) {
        Object v = tags.get(key);
        return v instanceof NBTTagCompound ? (NBTTagCompound) v : new NBTTagCompound();
    }

    /** The list under the key when its elements are of the given type (or it is empty), else an empty list. */
    public NBTTagList func_150295_c(String key, int type) {
        Object v = tags.get(key);
        if (v instanceof NBTTagList && (((NBTTagList) v).func_74745_c() == 0 || ((NBTTagList) v).getTagType() == type))
            return (NBTTagList) v;
        return new NBTTagList();
    }

    @Override
    public String toString() {
        // This gives Java's map form, such as {Count=1}, in insertion order, not Minecraft's
        // {Count:1b}, and ItemStack compares tags by this string.
        return tags.toString();
    }
}
