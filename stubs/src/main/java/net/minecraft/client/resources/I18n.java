// Stand-in for Minecraft 1.12.2's I18n (not rebuilt here): the text of a key from the en_us.lang files of
// the loaded mods and the game, or the key itself.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.common.Loader;

public class I18n {
    private static Map<String, String> entries;

    public static String func_135052_a(String key, Object... args) {
        String text = entries().get(key);
        // A bad format or missing argument throws here; the game catches it and returns "Format
        // error: " followed by the text.
        return text == null ? key : String.format(text, args);
    }

    private static synchronized Map<String, String> entries() {
        if (entries == null) {
            entries = new HashMap<>();
            Set<String> namespaces = new LinkedHashSet<>(Loader.getModIds());
            namespaces.add("minecraft");
            for (String namespace : namespaces) {
                try (InputStream in = I18n.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.lang")) {
                    if (in == null) continue;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    for (String line; (line = reader.readLine()) != null; )
                        if (!line.startsWith("#") && line.contains("="))
                            entries.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return entries;
    }
}
