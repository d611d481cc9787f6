// Stand-in for The One Probe's IProgressStyle (not rebuilt here).
package mcjty.theoneprobe.api;

public interface IProgressStyle {
    IProgressStyle suffix(String suffix);
}
