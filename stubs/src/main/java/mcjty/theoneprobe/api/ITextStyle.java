// Stand-in for The One Probe's ITextStyle (not rebuilt here).
package mcjty.theoneprobe.api;

public interface ITextStyle {
}
