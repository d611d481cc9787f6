// Stand-in for Minecraft 1.12.2's ItemStack (not rebuilt here).
package net.minecraft.item;

import java.util.Objects;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private int damage;
    private NBTTagCompound tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, 0); }

    public ItemStack(Item item, int count, int damage) {
        this.item = item;
        this.count = count;
        this.damage = Math.max(0, damage);
    }

    /** Reads what func_77955_b wrote: the item by registry name, Count, Damage and tag. */
    public ItemStack(NBTTagCompound nbt) {
        this(ForgeRegistries.ITEMS.getValue(new ResourceLocation(nbt.func_74779_i("id"))), nbt.func_74771_c("Count"), nbt.getShort("Damage"));
        if (nbt.func_74764_b("tag")) tag = nbt.func_74775_l("tag").copy();
    }

    public boolean func_190926_b() {
        // A stack of the air item counts as empty in Minecraft but not in this stub, which checks
        // only for a null item and the count.
        return this == field_190927_a || item == null || count <= 0;
    }

    public ItemStack func_77946_l() {
        ItemStack copy = new ItemStack(item, count, damage);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    public int func_190916_E() { return func_190926_b() ? 0 : count; }

    public void func_190920_e(int size) { count = size; }

    public void func_190918_g(int amount) { count -= amount; }

    /** Takes up to amount off this stack and returns it as a new stack. */
    public ItemStack splitStack(int amount) {
        int taken = Math.min(amount, func_190916_E());
        ItemStack split = func_77946_l();
        split.func_190920_e(taken);
        func_190918_g(taken);
        return split;
    }

    public Item func_77973_b() { return item; }

    public int func_77952_i() { return damage; }

    public int func_77976_d() { return item == null ? 64 : item.getItemStackLimit(); }

    public boolean func_77969_a(ItemStack other) {
        return !other.func_190926_b() && item == other.item && damage == other.damage;
    }

    /** Same item, damage and tag: stacks that may merge. */
    public boolean canMergeWith(ItemStack other) {
        return func_77969_a(other) && func_77970_a(this, other);
    }

    /** Both without a tag, or with equal tags. */
    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        // This compares printed forms, so tags whose keys were added in another order differ, and
        // a byte 1 equals an int 1. Minecraft compares entries instead.
        return Objects.equals(String.valueOf(a.tag), String.valueOf(b.tag));
    }

    public NBTTagCompound func_77955_b(NBTTagCompound nbt) {
        nbt.func_74778_a("id", item == null ? "minecraft:air" : item.getRegistryName().toString());
        nbt.func_74774_a("Count", (byte) count);
        nbt.setShort("Damage", (short) damage);
        if (tag != null) nbt.func_74782_a("tag", tag.copy());
        return nbt;
    }

    public void func_77966_a(Enchantment enchantment, int level) {
        if (tag == null) tag = new NBTTagCompound();
        NBTTagList list = tag.func_150295_c("ench", 10);
        NBTTagCompound entry = new NBTTagCompound();
        // This stores the enchantment's name string as id and the level unclipped, where Minecraft
        // stores the numeric id and the level cast through a byte.
        entry.func_74778_a("id", enchantment.getName());
        entry.setShort("lvl", (short) level);
        list.func_74742_a(entry);
        tag.func_74782_a("ench", list);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        if (tag == null) return 0;
        NBTTagList list = tag.func_150295_c("ench", 10);
        for (int i = 0; i < list.func_74745_c(); i++)
            if (list.func_150305_b(i).func_74779_i("id").equals(enchantment.getName()))
                return list.func_150305_b(i).getShort("lvl");
        return 0;
    }

    @Override
    public String toString() {
        return func_190916_E() + "x" + item + "@" + damage;
    }
}
