// Stand-in for BuildCraft 7.99's IMjRedstoneReceiver (not rebuilt here).
package buildcraft.api.mj;

public interface IMjRedstoneReceiver extends IMjReceiver {
}
