// Stand-in for BuildCraft 7.99's StringUtilBC (not rebuilt here).
package buildcraft.lib.misc;

import net.minecraft.util.math.BlockPos;

public class StringUtilBC {
    public static String blockPosToString(BlockPos pos) {
        return pos == null ? "null" : "(" + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p() + ")";
    }
}
