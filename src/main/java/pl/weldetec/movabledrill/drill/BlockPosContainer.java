/*
 * Wraps a BlockPos so that equality and hashing depend only on x, y and z, and natural ordering
 * follows BlockPosComparatorForMovableDrill. This lets the wrapper act as a key in hashed or
 * sorted collections. The ordering agrees with equals, because compareTwo returns 0 only when all
 * three coordinates match.
 */
package pl.weldetec.movabledrill.drill;

import java.util.Objects;

import net.minecraft.util.math.BlockPos;

public class BlockPosContainer implements Comparable<BlockPosContainer> {

    /**
     * Must not be reassigned while the wrapper sits in a hashed or sorted collection, since both
     * its hash and its order derive from it.
     */
    public BlockPos pos;

    public BlockPosContainer(BlockPos pos) {
        this.pos = pos;
    }

    @Override
    public int hashCode() {
        // Combines the coordinates in x, y, z order; for example, (1,2,3) gives
        // ((5*23+1)*23+2)*23+3 = 61413.
        int hash = 5;
        hash = 23 * hash + Objects.hashCode(pos.func_177958_n());
        hash = 23 * hash + Objects.hashCode(pos.func_177956_o());
        hash = 23 * hash + Objects.hashCode(pos.func_177952_p());
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass instance never equals a BlockPosContainer
        // even with the same coordinates.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final BlockPosContainer other = (BlockPosContainer) obj;
        if (!Objects.equals(pos.func_177958_n(), other.pos.func_177958_n())) {
            return false;
        }
        if (!Objects.equals(pos.func_177956_o(), other.pos.func_177956_o())) {
            return false;
        }
        if (!Objects.equals(pos.func_177952_p(), other.pos.func_177952_p())) {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(BlockPosContainer o) {
        return BlockPosComparatorForMovableDrill.compareTwo(pos, o.pos);
    }

}
