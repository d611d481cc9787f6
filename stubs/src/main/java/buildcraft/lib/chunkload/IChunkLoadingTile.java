// Stand-in for BuildCraft 7.99's IChunkLoadingTile (not rebuilt here).
package buildcraft.lib.chunkload;

import java.util.Set;

import net.minecraft.util.math.ChunkPos;

public interface IChunkLoadingTile {
    enum LoadType { SOFT, HARD }

    default LoadType getLoadType() {
        return LoadType.SOFT;
    }

    /** Null means the tile's own chunk. */
    default Set<ChunkPos> getChunksToLoad() {
        return null;
    }
}
