package pl.weldetec.movabledrill.proxy;

import net.minecraft.item.Item;

/**
 * Server side: items have no renderer, so nothing is registered.
 */
public class CommonProxy {

    public void registerItemRenderer(Item item, int meta, String id) {
    }
}
