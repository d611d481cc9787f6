// Stand-in for Forge's DimensionManager (not rebuilt here): the server world of each dimension id.
package net.minecraftforge.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.WorldServer;

public class DimensionManager {
    private static final Map<Integer, WorldServer> WORLDS = new HashMap<>();

    public static WorldServer getWorld(int id) { return WORLDS.get(id); }

    public static void setWorld(int id, WorldServer world) { WORLDS.put(id, world); }
}
