// Stand-in for BuildCraft 7.99's CapabilityHelper (not rebuilt here): instances per capability and pipe part
// come first, then the providers in order; a null facing is CENTER.
package buildcraft.lib.cap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import buildcraft.api.core.EnumPipePart;

import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class CapabilityHelper implements ICapabilityProvider {
    private final Map<Capability<?>, Map<EnumPipePart, Object>> instances = new HashMap<>();
    private final List<ICapabilityProvider> providers = new ArrayList<>();

    public <T> void addCapabilityInstance(Capability<T> capability, T instance, EnumPipePart... parts) {
        Map<EnumPipePart, Object> byPart = instances.computeIfAbsent(capability, c -> new HashMap<>());
        for (EnumPipePart part : parts) byPart.put(part, instance);
    }

    public void addProvider(ICapabilityProvider provider) {
        providers.add(provider);
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return getCapability(capability, facing) != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        Map<EnumPipePart, Object> byPart = instances.get(capability);
        if (byPart != null && byPart.containsKey(EnumPipePart.fromFacing(facing))) return (T) byPart.get(EnumPipePart.fromFacing(facing));
        for (ICapabilityProvider provider : providers) {
            T found = provider.getCapability(capability, facing);
            if (found != null) return found;
        }
        return null;
    }
}
