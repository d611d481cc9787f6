// Stand-in for BuildCraft 7.99's WorldPos (not rebuilt here): a dimension and a position, equal when both are.
package buildcraft.lib.misc.data;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class WorldPos {
    public final int dimension;
    public final BlockPos pos;

    public WorldPos(World world, BlockPos pos) {
        this.dimension = world.getDimension();
        this.pos = pos;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorldPos && ((WorldPos) o).dimension == dimension && ((WorldPos) o).pos.equals(pos);
    }

    @Override
    public int hashCode() {
        return 31 * dimension + pos.hashCode();
    }
}
