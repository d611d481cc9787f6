// Stand-in for Forge's FMLInitializationEvent (not rebuilt here).
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
