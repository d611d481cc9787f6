// Stand-in for Forge's ItemExpireEvent (not rebuilt here): posted when an item entity reaches its lifespan;
// cancelled, the entity lives the extra life longer.
package net.minecraftforge.event.entity.item;

import net.minecraft.entity.item.EntityItem;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ItemExpireEvent extends Event {
    private final EntityItem entityItem;
    private int extraLife;

    public ItemExpireEvent(EntityItem entityItem, int extraLife) {
        this.entityItem = entityItem;
        this.extraLife = extraLife;
    }

    public EntityItem getEntity() { return entityItem; }

    public EntityItem getEntityItem() { return entityItem; }

    public int getExtraLife() { return extraLife; }

    public void setExtraLife(int extraLife) { this.extraLife = extraLife; }

    @Override
    public boolean isCancelable() { return true; }
}
