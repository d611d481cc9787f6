/*
 * Holds one CSV sample whose getRow column order matches getHeader; for example, tick 400 and 12
 * loaded chunks give the row "400,12".
 */
package pl.weldetec.movabledrill.chunkstats.model;

public class RowModel {
    private static final String SEPARATOR = ",";
    
    public long tick;
    public long loadedChunkCount;

    public String getHeader() {
        return "Tick,Loaded chunk count";
    }

    public String getRow() {
        return
            tick+
            SEPARATOR+
            loadedChunkCount
            ;
    }
}
