// Stand-in for Forge's IForgeRegistry (not rebuilt here): entries by registry name.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> {
    void register(V value);

    V getValue(ResourceLocation key);

    Collection<V> getValues();

    class Simple<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
        private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();

        @Override
        public void register(V value) {
            if (value.getRegistryName() == null) throw new NullPointerException("Can't use a null-name for the registry, object " + value);
            // A repeated name replaces the entry silently here, where Forge's registry warns or
            // refuses it.
            entries.put(value.getRegistryName(), value);
        }

        @Override public V getValue(ResourceLocation key) { return entries.get(key); }
        @Override public Collection<V> getValues() { return entries.values(); }
    }
}
