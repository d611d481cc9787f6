// Stand-in for Forge's ModelLoader (the renderer is not rebuilt here): it keeps the model location set for each item.
package net.minecraftforge.client.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.item.Item;

public class ModelLoader {
    private static final Map<String, ModelResourceLocation> MODELS = new HashMap<>();

    public static void setCustomModelResourceLocation(Item item, int meta, ModelResourceLocation model) {
        MODELS.put(item.getRegistryName() + "@" + meta, model);
    }

    public static ModelResourceLocation getCustomModel(Item item, int meta) {
        return MODELS.get(item.getRegistryName() + "@" + meta);
    }
}
