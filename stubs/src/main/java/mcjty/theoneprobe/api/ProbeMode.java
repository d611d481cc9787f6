// Stand-in for The One Probe's ProbeMode (not rebuilt here).
package mcjty.theoneprobe.api;

public enum ProbeMode { NORMAL, EXTENDED, DEBUG }
