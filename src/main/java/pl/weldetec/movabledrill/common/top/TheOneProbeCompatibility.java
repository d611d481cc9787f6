/*
 * Registers with The One Probe by inter-mod message rather than by direct call. init sends only
 * the name of GetTheOneProbe, so the receiving mod must build that class itself and call apply
 * with its API; that is why the nested class is public and static. apply registers a single
 * provider. The provider has no probe lines of its own and forwards each call, with all its
 * arguments, to the block's own addProbeInfo.
 */
package pl.weldetec.movabledrill.common.top;

import com.google.common.base.Function;

import mcjty.theoneprobe.api.IProbeHitData;
import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.ITheOneProbe;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.event.FMLInterModComms;

import pl.weldetec.movabledrill.MovableDrillMod;

/**
 * Asks The One Probe for itself and registers one provider, which hands every probe of a block
 * that implements ITheOneProbeInfoProvider to that block.
 */
public class TheOneProbeCompatibility {

    public static void init() {
        // The class goes by name as a string, so renaming or moving GetTheOneProbe without
        // updating this call, or giving it a constructor with arguments, stops the receiver from
        // creating it.
        FMLInterModComms.sendFunctionMessage("theoneprobe", "getTheOneProbe", GetTheOneProbe.class.getName());
    }

    public static class GetTheOneProbe implements Function<ITheOneProbe, Void> {

        @Override
        public Void apply(ITheOneProbe theOneProbe) {
            // One anonymous provider serves every block of the mod, so a new block only needs to
            // implement ITheOneProbeInfoProvider to get probe lines.
            theOneProbe.registerProvider(new IProbeInfoProvider() {

                @Override
                public String getID() {
                    // LoadingTest finds this provider by the MODID prefix of this ID.
                    return MovableDrillMod.MODID + ":default";
                }

                @Override
                public void addProbeInfo(ProbeMode mode, IProbeInfo probeInfo, EntityPlayer player, World world, IBlockState blockState, IProbeHitData data) {
                    // Blocks without the interface get no lines from this provider.
                    if (blockState.func_177230_c() instanceof ITheOneProbeInfoProvider) {
                        ((ITheOneProbeInfoProvider) blockState.func_177230_c()).addProbeInfo(mode, probeInfo, player, world, blockState, data);
                    }
                }
            });
            // Void allows no value but null; nothing reads this result.
            return null;
        }
    }
}
