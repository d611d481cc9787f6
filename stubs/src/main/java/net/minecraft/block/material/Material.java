// Stand-in for Minecraft 1.12.2's Material (not rebuilt here).
package net.minecraft.block.material;

public class Material {
    public static final Material field_151573_f = new Material("iron");
    public static final Material AIR = new Material("air");
    public static final Material ROCK = new Material("rock");
    public static final Material GROUND = new Material("ground");
    public static final Material WOOD = new Material("wood");
    public static final Material WATER = new Material("water");
    public static final Material LAVA = new Material("lava");

    private final String name;

    /**
     * The game's Material is built from a map color, not a name.
     */
    public Material(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
