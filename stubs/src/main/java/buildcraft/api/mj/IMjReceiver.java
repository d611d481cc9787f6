// Stand-in for BuildCraft 7.99's IMjReceiver (not rebuilt here).
package buildcraft.api.mj;

public interface IMjReceiver extends IMjConnector {
    long getPowerRequested();

    /** Returns the excess that was not taken. */
    long receivePower(long microJoules, boolean simulate);

    default boolean canReceive() {
        return true;
    }
}
