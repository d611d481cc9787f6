// Stand-in for BuildCraft 7.99's EnumPipePart (not rebuilt here): the six faces and the centre.
package buildcraft.api.core;

import net.minecraft.util.EnumFacing;

public enum EnumPipePart {
    DOWN, UP, NORTH, SOUTH, WEST, EAST, CENTER;

    public static final EnumPipePart[] VALUES = values();

    /** A null facing is CENTER. */
    public static EnumPipePart fromFacing(EnumFacing facing) {
        return facing == null ? CENTER : values()[facing.ordinal()];
    }
}
