// Stand-in for The One Probe (theoneprobe, not rebuilt here): answers the "getTheOneProbe" message, and a
// probe of a position runs every registered provider and returns the lines they gave, a progress as
// current/max with its suffix and a horizontal row as one line.
package mcjty.theoneprobe;

import java.util.ArrayList;
import java.util.List;

import mcjty.theoneprobe.api.IProbeInfo;
import mcjty.theoneprobe.api.IProbeInfoProvider;
import mcjty.theoneprobe.api.IProgressStyle;
import mcjty.theoneprobe.api.ITextStyle;
import mcjty.theoneprobe.api.ITheOneProbe;
import mcjty.theoneprobe.api.ProbeMode;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInterModComms;

@Mod(modid = "theoneprobe", version = "1.4.28")
public class TheOneProbe implements ITheOneProbe {
    private static final List<IProbeInfoProvider> PROVIDERS = new ArrayList<>();

    @Override
    public void registerProvider(IProbeInfoProvider provider) {
        PROVIDERS.add(provider);
    }

    public static List<IProbeInfoProvider> getProviders() { return PROVIDERS; }

    @Mod.EventHandler
    public void imc(FMLInterModComms.IMCEvent event) {
        for (FMLInterModComms.IMCMessage message : event.getMessages())
            if ("getTheOneProbe".equalsIgnoreCase(message.key))
                message.getFunctionValue(ITheOneProbe.class, Void.class).ifPresent(f -> f.apply(this));
    }

    /** What the probe shows for the block at a position in a mode. */
    public static List<String> probe(World world, BlockPos pos, ProbeMode mode, EntityPlayer player) {
        IBlockState state = world.func_180495_p(pos);
        Info info = new Info(false);
        // Only providers registered by message run here, and the hit data gives only the position;
        // the real The One Probe also registers its own default provider, which shows the block's
        // name and mod.
        for (IProbeInfoProvider provider : PROVIDERS) provider.addProbeInfo(mode, info, player, world, state, () -> pos);
        return info.lines();
    }

    private static final class Info implements IProbeInfo {
        private final boolean horizontal;
        private final List<Object> elements = new ArrayList<>();

        Info(boolean horizontal) {
            this.horizontal = horizontal;
        }

        @Override
        public IProbeInfo horizontal() {
            Info row = new Info(true);
            elements.add(row);
            return row;
        }

        @Override
        public IProbeInfo progress(long current, long max, IProgressStyle style) {
            // A progress is kept as plain text of current, max and suffix, where the real probe
            // draws it as a bar.
            elements.add(current + "/" + max + ((Style) style).suffix);
            return this;
        }

        @Override public IProbeInfo text(String text) { elements.add(text); return this; }
        @Override public IProbeInfo text(String text, ITextStyle style) { return text(text); }
        @Override public IProgressStyle defaultProgressStyle() { return new Style(); }
        @Override public ITextStyle defaultTextStyle() { return new Style(); }

        List<String> lines() {
            List<String> lines = new ArrayList<>();
            for (Object element : elements) {
                if (!(element instanceof Info)) lines.add((String) element);
                else if (((Info) element).horizontal) lines.add(String.join(" ", ((Info) element).lines()));
                else lines.addAll(((Info) element).lines());
            }
            return lines;
        }
    }

    private static final class Style implements IProgressStyle, ITextStyle {
        private String suffix = "";

        @Override
        public IProgressStyle suffix(String suffix) {
            this.suffix = suffix;
            return this;
        }
    }
}
