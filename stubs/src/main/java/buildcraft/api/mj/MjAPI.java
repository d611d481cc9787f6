// Stand-in for BuildCraft 7.99's MjAPI (not rebuilt here): amounts are in micro-MJ.
package buildcraft.api.mj;

import net.minecraftforge.common.capabilities.Capability;

public class MjAPI {
    public static final long MJ = 1_000_000L;
    public static final Capability<IMjConnector> CAP_CONNECTOR = new Capability<>("IMjConnector");
    public static final Capability<IMjReceiver> CAP_RECEIVER = new Capability<>("IMjReceiver");
    public static final Capability<IMjReadable> CAP_READABLE = new Capability<>("IMjReadable");
    public static final Capability<IMjPassiveProvider> CAP_PASSIVE_PROVIDER = new Capability<>("IMjPassiveProvider");
    public static final Capability<IMjRedstoneReceiver> CAP_REDSTONE_RECEIVER = new Capability<>("IMjRedstoneReceiver");
}
