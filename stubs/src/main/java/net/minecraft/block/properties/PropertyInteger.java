// Stand-in for Minecraft 1.12.2's PropertyInteger (not rebuilt here).
package net.minecraft.block.properties;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class PropertyInteger implements IProperty<Integer> {
    private final String name;
    private final Set<Integer> allowedValues = new LinkedHashSet<>();

    protected PropertyInteger(String name, int min, int max) {
        if (min < 0) throw new IllegalArgumentException("Min value of " + name + " must be 0 or greater");
        if (max <= min) throw new IllegalArgumentException("Max value of " + name + " must be greater than min (" + min + ")");
        this.name = name;
        for (int i = min; i <= max; i++) allowedValues.add(i);
    }

    public static PropertyInteger func_177719_a(String name, int min, int max) {
        return new PropertyInteger(name, min, max);
    }

    @Override
    public String getName() { return name; }

    /**
     * Returns the live set, which callers can change; the game returns an immutable set.
     */
    @Override
    public Collection<Integer> getAllowedValues() { return allowedValues; }

    @Override
    public String toString() {
        return "PropertyInteger{name=" + name + ", values=" + allowedValues + "}";
    }
}
