// Stand-in for Forge's FMLPreInitializationEvent (not rebuilt here).
package net.minecraftforge.fml.common.event;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLPreInitializationEvent {
    private final String modId;

    public FMLPreInitializationEvent(String modId) {
        this.modId = modId;
    }

    /** A log4j logger named after the mod id. */
    public Logger getModLog() { return LogManager.getLogger(modId); }
}
