/*
 * Checks the chunk-stats block: while it stands it forces its own chunk and every 20 ticks appends
 * the tick and the loaded chunk count to chunkStats.csv in the server's data folder; breaking it
 * clears its file, its forced chunk and the extra load.
 */
package pl.weldetec.movabledrill.chunkstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import net.minecraft.init.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.gen.ChunkProviderServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.weldetec.movabledrill.Game;

class ChunkStatsTest {
    private final Game game = new Game();

    @Test
    void writesTheLoadedChunkCountEvery20TicksIntoTheServersFolderWhileItForcesItsChunk(@TempDir Path dir) throws Exception {
        // Each test writes the CSV into its own temporary folder.
        game.world.func_73046_m().dataDirectory = dir.toFile();
        BlockPos at = new BlockPos(100, 64, 100);
        TileChunkStats stats = game.place("chunkstats", at);
        // Setting a block at 0,64,0 loads a second chunk besides the forced one, so both rows read
        // 2.
        game.set(new BlockPos(0, 64, 0), Blocks.field_150348_b.func_176223_P());
        ChunkProviderServer chunks = game.world.func_72863_F();
        assertEquals(Collections.singleton(new ChunkPos(at)), chunks.getForcedChunks(stats));
        game.tick(40);
        // A header line, then one row at tick 20 and one at tick 40.
        assertEquals(Arrays.asList("Tick,Loaded chunk count", "20,2", "40,2"), Files.readAllLines(dir.resolve("chunkStats.csv")));
        game.world.func_175698_g(at);
        assertNull(stats.csvFile);
        assertNull(chunks.getForcedChunks(stats));
        // After breaking, only the chunk of 0,64,0 is still loaded.
        assertEquals(1, chunks.func_73152_e());
    }
}
