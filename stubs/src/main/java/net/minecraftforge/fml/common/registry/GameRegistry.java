// Stand-in for Forge's GameRegistry (not rebuilt here): a tile entity's registered name is its NBT id.
package net.minecraftforge.fml.common.registry;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

public class GameRegistry {
    public static void registerTileEntity(Class<? extends TileEntity> type, ResourceLocation name) {
        TileEntity.register(name.toString(), type);
    }
}
