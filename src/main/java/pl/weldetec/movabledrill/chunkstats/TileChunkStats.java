/*
 * A tile entity that counts calls to func_73660_a while field_72995_K is false and, every 20th
 * call, appends a CSV row of world time and the chunk provider's func_73152_e count to
 * chunkStats.csv. The PrintWriter is opened lazily on the first write, which also writes the
 * header. It is closed and nulled in func_145843_s or onChunkUnload, so a later write reopens the
 * file and starts it over with a new header. The tile registers with BuildCraft's
 * ChunkLoaderManager as a HARD loader in onLoad and releases its chunks in func_145843_s.
 */
package pl.weldetec.movabledrill.chunkstats;

import buildcraft.lib.chunkload.ChunkLoaderManager;
import buildcraft.lib.chunkload.IChunkLoadingTile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.world.gen.ChunkProviderServer;

import pl.weldetec.movabledrill.chunkstats.model.RowModel;

public class TileChunkStats extends TileEntity implements ITickable,IChunkLoadingTile {
    /**
     * Only counts calls where field_72995_K is false.
     */
    private long tickCounter = 0;
    /**
     * Null until the first write and again after any close; collectStatsAndWriteToFile uses null
     * to decide whether to open the file and write the header.
     */
    PrintWriter csvFile = null;
    
    @Override
    public void func_73660_a() {
        if(false==this.field_145850_b.field_72995_K) {
            tickCounter += 1;
            // The counter is incremented before the test, so the first write happens on the 20th
            // counted call, then the 40th, 60th and so on.
            if(tickCounter%20==0) {
                collectStatsAndWriteToFile();
            }
        }
    }

    @Override
    public void func_145843_s() {
        super.func_145843_s();
        if(false==this.field_145850_b.field_72995_K) {
            if(csvFile!=null) {
                csvFile.close();
                csvFile = null;
            }
            // Pairs with loadChunksForTile in onLoad.
            ChunkLoaderManager.releaseChunksFor(this);
        }
    }

    @Override
    public void onChunkUnload() {
        if(csvFile!=null) {
            csvFile.close();
            csvFile = null;
        }
    }
    
    /**
     * Builds one RowModel per call. Only FileNotFoundException is caught: it is printed, no row is
     * written, and csvFile stays null, so the next 20th call tries to open the file again.
     */
    private void collectStatsAndWriteToFile() {
        try {
            RowModel row = new RowModel();
            row.tick = field_145850_b.func_72820_D();
            ChunkProviderServer chunkProviderServer = (ChunkProviderServer)func_145831_w().func_72863_F();
            row.loadedChunkCount = chunkProviderServer.func_73152_e();
            if(csvFile == null) {
                // The file sits in the directory given by func_71238_n on the object from
                // func_73046_m. Opening a PrintWriter on a File replaces any earlier contents,
                // which is why the header is written right after opening.
                csvFile = new PrintWriter(new File(field_145850_b.func_73046_m().func_71238_n(), "chunkStats.csv"));
                csvFile.println(row.getHeader());
            }
            csvFile.println(row.getRow());
            // Flushing each row puts it on disk without waiting for the close in func_145843_s or
            // onChunkUnload.
            csvFile.flush();
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public LoadType getLoadType() {
        return LoadType.HARD;
    }
    

    @Override
    public void onLoad() {
        super.onLoad();
        ChunkLoaderManager.loadChunksForTile(this);
    }
}
