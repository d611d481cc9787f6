// Stand-in for BuildCraft 7.99's IMjReadable (not rebuilt here).
package buildcraft.api.mj;

public interface IMjReadable extends IMjConnector {
    long getStored();

    long getCapacity();
}
