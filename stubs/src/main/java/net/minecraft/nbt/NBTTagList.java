// Stand-in for Minecraft 1.12.2's NBTTagList (not rebuilt here).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
    private final List<NBTBase> tags = new ArrayList<>();

    @Override
    public byte getId() { return 9; }

    @Override
    public NBTTagList copy() {
        NBTTagList copy = new NBTTagList();
        tags.forEach(t -> copy.tags.add(t.copy()));
        return copy;
    }

    public int getTagType() {
        return tags.isEmpty() ? 0 : tags.get(0).getId();
    }

    public void func_74742_a(NBTBase tag) {
        // A mismatched type throws here, where Minecraft only logs a warning and leaves the list
        // unchanged.
        if (!tags.isEmpty() && tag.getId() != getTagType())
            throw new IllegalArgumentException("Adding mismatching tag types to tag list");
        tags.add(tag);
    }

    public NBTTagCompound func_150305_b(int i) {
        return i >= 0 && i < tags.size() && tags.get(i) instanceof NBTTagCompound ? (NBTTagCompound) tags.get(i) : new NBTTagCompound();
    }

    public int func_74745_c() { return tags.size(); }

    @Override
    public String toString() {
        return tags.toString();
    }
}
