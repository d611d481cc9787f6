// Stand-in for Minecraft 1.12.2's ChunkProviderServer (not rebuilt here): a chunk counts as loaded when it
// holds a set block or a tile, or when a chunk loader forces it.
package net.minecraft.world.gen;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

public class ChunkProviderServer {
    private final World world;
    private final Map<Object, Set<ChunkPos>> forced = new HashMap<>();

    public ChunkProviderServer(World world) {
        this.world = world;
    }

    public int func_73152_e() {
        Set<ChunkPos> loaded = new HashSet<>();
        for (BlockPos pos : world.getSetPositions()) loaded.add(new ChunkPos(pos));
        forced.values().forEach(loaded::addAll);
        return loaded.size();
    }

    public void forceChunks(Object owner, Set<ChunkPos> chunks) { forced.put(owner, new HashSet<>(chunks)); }

    public void releaseChunks(Object owner) { forced.remove(owner); }

    public Set<ChunkPos> getForcedChunks(Object owner) { return forced.get(owner); }
}
