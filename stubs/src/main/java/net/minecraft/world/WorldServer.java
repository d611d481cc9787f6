// Stand-in for Minecraft 1.12.2's WorldServer (not rebuilt here): a server world, registered with DimensionManager.
package net.minecraft.world;

import net.minecraftforge.common.DimensionManager;

public class WorldServer extends World {
    public WorldServer(int dimension) {
        super(dimension, false);
        DimensionManager.setWorld(dimension, this);
    }
}
