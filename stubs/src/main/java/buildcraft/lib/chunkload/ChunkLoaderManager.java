// Stand-in for BuildCraft 7.99's ChunkLoaderManager (not rebuilt here): forces a tile's chunks in its server
// world's chunk provider, and releases them.
package buildcraft.lib.chunkload;

import java.util.Collections;
import java.util.Set;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.ChunkPos;

public class ChunkLoaderManager {
    public static <T extends TileEntity & IChunkLoadingTile> void loadChunksForTile(T tile) {
        if (tile.func_145831_w() == null || tile.func_145831_w().field_72995_K) return;
        Set<ChunkPos> chunks = tile.getChunksToLoad();
        if (chunks == null) chunks = Collections.singleton(new ChunkPos(tile.func_174877_v()));
        tile.func_145831_w().func_72863_F().forceChunks(tile, chunks);
    }

    public static <T extends TileEntity & IChunkLoadingTile> void releaseChunksFor(T tile) {
        if (tile.func_145831_w() != null) tile.func_145831_w().func_72863_F().releaseChunks(tile);
    }
}
