/*
 * Declares one callback through which an implementer adds lines to The One Probe's display. It
 * receives the same mode, probe info, player, world, state and hit data that ProbeInfoHelper's
 * methods take.
 */
package pl.weldetec.movabledrill.common.top;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public interface ITheOneProbeInfoProvider {
    void addProbeInfo(ProbeMode mode, IProbeInfo probeInfo, EntityPlayer player, World world,
                                  IBlockState blockState, IProbeHitData data);
}
