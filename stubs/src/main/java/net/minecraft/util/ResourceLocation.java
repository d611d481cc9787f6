// Stand-in for Minecraft 1.12.2's ResourceLocation (not rebuilt here).
package net.minecraft.util;

import java.util.Locale;

public class ResourceLocation {
    protected final String namespace;
    protected final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace.toLowerCase(Locale.ROOT);
        this.path = path.toLowerCase(Locale.ROOT);
    }

    /** "namespace:path", or the path alone in the minecraft namespace. */
    public ResourceLocation(String location) {
        // Minecraft keeps the minecraft namespace when the colon is at index 0 or 1, so "a:b"
        // there is minecraft:b, not a:b as here.
        this(location.contains(":") ? location.substring(0, location.indexOf(':')) : "minecraft",
                location.substring(location.indexOf(':') + 1));
    }

    public String func_110624_b() { return namespace; }
    public String func_110623_a() { return path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
