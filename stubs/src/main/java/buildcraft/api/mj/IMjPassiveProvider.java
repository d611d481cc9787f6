// Stand-in for BuildCraft 7.99's IMjPassiveProvider (not rebuilt here).
package buildcraft.api.mj;

public interface IMjPassiveProvider extends IMjConnector {
    /** Takes between min and max, or nothing when less than min is there. */
    long extractPower(long min, long max, boolean simulate);
}
