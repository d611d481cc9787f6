// Stand-in for The One Probe's IProbeHitData (not rebuilt here).
package mcjty.theoneprobe.api;

import net.minecraft.util.math.BlockPos;

public interface IProbeHitData {
    BlockPos getPos();
}
