/*
 * Subclass of the BuildCraft iron engine tile that adds a public setter for its inherited pumping
 * flag.
 */
package pl.weldetec.movabledrill.drill.buildcraft;

import buildcraft.energy.tile.TileEngineIron_BC8;

public class TileEngineIron_BC8Facade extends TileEngineIron_BC8
{
    public void setIsPumping(boolean isPumping) {
        this.isPumping = isPumping;
    }

}
