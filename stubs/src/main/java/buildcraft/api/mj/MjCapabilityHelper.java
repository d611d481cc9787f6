// Stand-in for BuildCraft 7.99's MjCapabilityHelper (not rebuilt here): offers a connector under each MJ
// capability whose interface it implements.
package buildcraft.api.mj;

import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class MjCapabilityHelper implements ICapabilityProvider {
    private final IMjConnector connector;

    public MjCapabilityHelper(IMjConnector connector) {
        this.connector = connector;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return getCapability(capability, facing) != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        if (capability == MjAPI.CAP_CONNECTOR
                || (capability == MjAPI.CAP_RECEIVER && connector instanceof IMjReceiver)
                || (capability == MjAPI.CAP_READABLE && connector instanceof IMjReadable)
                || (capability == MjAPI.CAP_PASSIVE_PROVIDER && connector instanceof IMjPassiveProvider)
                || (capability == MjAPI.CAP_REDSTONE_RECEIVER && connector instanceof IMjRedstoneReceiver))
            return (T) connector;
        return null;
    }
}
