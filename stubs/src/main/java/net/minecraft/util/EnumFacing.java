// Stand-in for Minecraft 1.12.2's EnumFacing (not rebuilt here).
package net.minecraft.util;

public enum EnumFacing {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int dx, dy, dz;

    EnumFacing(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public int getFrontOffsetX() { return dx; }
    public int getFrontOffsetY() { return dy; }
    public int getFrontOffsetZ() { return dz; }

    /** Clockwise seen from above: NORTH, EAST, SOUTH, WEST. */
    public EnumFacing func_176746_e() {
        switch (this) {
            case NORTH: return EAST;
            case EAST: return SOUTH;
            case SOUTH: return WEST;
            case WEST: return NORTH;
            default: throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        }
    }

    public EnumFacing func_176735_f() {
        return func_176746_e().func_176746_e().func_176746_e();
    }

    public EnumFacing func_176734_d() {
        return values()[ordinal() ^ 1];
    }

    public static EnumFacing func_176739_a(String name) {
        for (EnumFacing f : values())
            if (f.name().equalsIgnoreCase(name)) return f;
        return null;
    }
}
