// Stand-in for Minecraft 1.12.2's Entity (not rebuilt here).
package net.minecraft.entity;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public abstract class Entity {
    public World field_70170_p;
    public double posX, posY, posZ;
    public boolean isDead;

    public Entity(World world) {
        this.field_70170_p = world;
    }

    /**
     * The game adds 0.5 to posY before flooring; this stub does not.
     */
    public BlockPos func_180425_c() { return new BlockPos(posX, posY, posZ); }

    public World func_130014_f_() { return field_70170_p; }

    public void func_70107_b(double x, double y, double z) {
        posX = x;
        posY = y;
        posZ = z;
    }

    public double func_174818_b(BlockPos pos) {
        double dx = pos.func_177958_n() - posX, dy = pos.func_177956_o() - posY, dz = pos.func_177952_p() - posZ;
        return dx * dx + dy * dy + dz * dz;
    }

    public void setDead() { isDead = true; }

    /** One tick of the entity. */
    public void onUpdate() {
    }
}
