// Stand-in for Forge's Fluid (not rebuilt here).
package net.minecraftforge.fluids;

public class Fluid {
    protected final String fluidName;

    public Fluid(String fluidName) {
        this.fluidName = fluidName;
    }

    public String getName() { return fluidName; }

    @Override
    public String toString() {
        return fluidName;
    }
}
