// Stand-in for BuildCraft 7.99's IMjConnector (not rebuilt here).
package buildcraft.api.mj;

public interface IMjConnector {
    boolean canConnect(IMjConnector other);
}
