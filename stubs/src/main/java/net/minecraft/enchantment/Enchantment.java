// Stand-in for Minecraft 1.12.2's Enchantment (not rebuilt here).
package net.minecraft.enchantment;

public class Enchantment {
    private final String name;

    public Enchantment(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
