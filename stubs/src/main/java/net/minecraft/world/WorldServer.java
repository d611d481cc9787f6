// Stand-in for Minecraft 1.12.2's WorldServer (not rebuilt here): a server world, registered with DimensionManager.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.DimensionManager;

public class WorldServer extends World {
    private final MinecraftServer server = new MinecraftServer();

    public WorldServer(int dimension) {
        super(dimension, false);
        DimensionManager.setWorld(dimension, this);
    }

    @Override
    public MinecraftServer func_73046_m() { return server; }
}
