// Stand-in for Minecraft 1.12.2's TextureManager (the renderer is not rebuilt here): binding reads the
// image from assets/<namespace>/<path> on the classpath and logs an error when it is missing.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TextureManager {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<ResourceLocation, BufferedImage> textures = new HashMap<>();
    public ResourceLocation boundTexture;

    public void func_110577_a(ResourceLocation location) {
        boundTexture = location;
        if (textures.containsKey(location)) return;
        String path = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        try (InputStream in = TextureManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new FileNotFoundException(path);
            textures.put(location, ImageIO.read(in));
        } catch (IOException e) {
            LOGGER.error("Failed to load texture: {}", location, e);
            textures.put(location, null);
        }
    }

    public BufferedImage getTexture(ResourceLocation location) { return textures.get(location); }
}
