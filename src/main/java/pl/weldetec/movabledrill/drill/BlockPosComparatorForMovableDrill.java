/*
 * Sorts positions top layer first, then in a serpentine within each layer. On even y, z runs
 * descending, and on odd y it runs ascending. Within a row, the x direction flips with the parity
 * of both z and y. For example, at y=4 z=5 sorts before z=3, while at y=3 z=3 comes first.
 */
package pl.weldetec.movabledrill.drill;

import java.util.Comparator;

import net.minecraft.util.math.BlockPos;

public class BlockPosComparatorForMovableDrill implements Comparator<BlockPos> {

    @Override
    public int compare(BlockPos o1, BlockPos o2) {
        return compareTwo(o1, o2);
    }

    public static int compareTwo(BlockPos o1, BlockPos o2) {
        if (o1.func_177956_o() != o2.func_177956_o()) {
            return o2.func_177956_o() - o1.func_177956_o();
        }
        else if (o1.func_177952_p() != o2.func_177952_p()) {
            return (o2.func_177952_p() - o1.func_177952_p()) * (o1.func_177956_o() % 2 == 0 ? 1 : -1);

        }
        else {
            return (o2.func_177958_n() - o1.func_177958_n()) * (o1.func_177952_p() % 2 == 0 ? 1 : -1) * (o1.func_177956_o() % 2 == 0 ? 1 : -1);
        }
    }
}
