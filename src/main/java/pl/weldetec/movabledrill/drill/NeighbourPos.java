/*
 * A plain holder of seven public, mutable BlockPos fields, all null until assigned, with no
 * behavior of its own.
 */
package pl.weldetec.movabledrill.drill;

import net.minecraft.util.math.BlockPos;

public class NeighbourPos {
    public BlockPos newPos, 
            oldLeftPos, oldRightPos, 
            newLeftPos, newRightPos, oldBackPos, newUpPos;
}
