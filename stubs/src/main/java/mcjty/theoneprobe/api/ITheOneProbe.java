// Stand-in for The One Probe's ITheOneProbe (not rebuilt here).
package mcjty.theoneprobe.api;

public interface ITheOneProbe {
    void registerProvider(IProbeInfoProvider provider);
}
