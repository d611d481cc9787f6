// Stand-in for The One Probe's IProbeInfo (not rebuilt here).
package mcjty.theoneprobe.api;

public interface IProbeInfo {
    IProbeInfo horizontal();

    IProbeInfo progress(long current, long max, IProgressStyle style);

    IProbeInfo text(String text);

    IProbeInfo text(String text, ITextStyle style);

    IProgressStyle defaultProgressStyle();

    ITextStyle defaultTextStyle();
}
