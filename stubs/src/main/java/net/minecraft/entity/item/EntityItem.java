// Stand-in for Minecraft 1.12.2's EntityItem (not rebuilt here): ages each tick and, at its lifespan,
// posts Forge's ItemExpireEvent; a cancelled event adds the extra life, else the entity is removed.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemExpireEvent;

public class EntityItem extends Entity {
    private final ItemStack stack;
    public int age;
    public int lifespan = 6000;

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        super(world);
        this.stack = stack;
        func_70107_b(x, y, z);
    }

    public ItemStack func_92059_d() { return stack; }

    @Override
    public void onUpdate() {
        if (stack.func_190926_b()) {
            setDead();
            return;
        }
        age++;
        if (!field_70170_p.field_72995_K && age >= lifespan) {
            ItemExpireEvent event = new ItemExpireEvent(this, 6000);
            if (MinecraftForge.EVENT_BUS.post(event)) lifespan += event.getExtraLife();
            else setDead();
        }
    }
}
