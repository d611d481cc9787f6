/*
 * Static helpers that add The One Probe lines only when the mode is ProbeMode.EXTENDED. The
 * battery helper draws a stored/capacity bar in MJ and, when stats are given and either rate is
 * positive, a line with the input and output rates. The fluid helper draws only the rate line, in
 * mB/s, under the same conditions. The player, world, state and hit-data arguments are passed in
 * but not read.
 */
package pl.weldetec.movabledrill.common.top;

import buildcraft.api.mj.MjAPI;
import buildcraft.api.mj.MjBattery;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

import pl.weldetec.movabledrill.drill.task.InOutStats;

public class ProbeInfoHelper{
    
    public static void renderBatteryProbeInfo(MjBattery battery, InOutStats batteryStats, ProbeMode mode, IProbeInfo probeInfo, EntityPlayer player, World world,
            IBlockState blockState, IProbeHitData data) {
        if (ProbeMode.EXTENDED.equals(mode)) {
            // Dividing by MjAPI.MJ converts raw units to MJ with long division, so the bar drops
            // any fractional MJ.
            probeInfo
                .horizontal().progress(battery.getStored() / MjAPI.MJ, battery.getCapacity() / MjAPI.MJ, probeInfo.defaultProgressStyle().suffix(" MJ"))
                .text("Energy", probeInfo.defaultTextStyle())
                ;
            if(batteryStats!=null){
                double inputSpeed = batteryStats.getInputPerSecond();
                double outputSpeed = batteryStats.getOutputPerSecond();
                // Both rates at zero produce no line at all, so an idle battery shows only the
                // bar.
                if(inputSpeed > 0 || outputSpeed > 0){
                    // Each rate is divided by MjAPI.MJ and then cast to int, which truncates; a
                    // rate worth 2.9 MJ per second displays as 2.
                    probeInfo.text(String.format("Energy: IN %d MJ/s | OUT %d MJ/s", (int)(inputSpeed/MjAPI.MJ), (int)(outputSpeed/MjAPI.MJ)));
                }
            }
        }
    }

    public static void renderFluidStatsProbeInfo(InOutStats fluidStats, ProbeMode mode, IProbeInfo probeInfo, EntityPlayer player, World world,
            IBlockState blockState, IProbeHitData data) {
        if (ProbeMode.EXTENDED.equals(mode)) {
            if(fluidStats != null) {
                double inputSpeed = fluidStats.getInputPerSecond();
                double outputSpeed = fluidStats.getOutputPerSecond();
                if(inputSpeed > 0 || outputSpeed > 0){
                    // Fluid rates are already in mB, so they are only truncated to int, with 12.7
                    // showing as 12.
                    probeInfo.text(String.format("Fluid: IN %d mB/s | OUT %d mB/s", (int)inputSpeed, (int)outputSpeed));
                }
            }
        }
    }
    
}
