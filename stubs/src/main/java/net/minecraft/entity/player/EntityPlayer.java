// Stand-in for Minecraft 1.12.2's EntityPlayer (not rebuilt here).
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.Container;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.network.IGuiHandler;
import net.minecraftforge.fml.common.network.NetworkRegistry;

public abstract class EntityPlayer extends EntityLivingBase {
    public final InventoryPlayer field_71071_by = new InventoryPlayer();
    /** The container the player has open, or null. */
    public Container openContainer;
    private final GameProfile profile;

    public EntityPlayer(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
    }

    public GameProfile func_146103_bH() { return profile; }

    public abstract boolean func_184812_l_();

    public abstract boolean func_175149_v();

    /** On a server world opens the mod's container for the player; on a client world shows its screen. */
    public void openGui(Object mod, int id, World world, int x, int y, int z) {
        IGuiHandler handler = NetworkRegistry.INSTANCE.getGuiHandler(mod);
        if (handler == null) return;
        if (!world.field_72995_K) {
            Object element = handler.getServerGuiElement(id, this, world, x, y, z);
            if (element instanceof Container) openContainer = (Container) element;
        } else {
            Object element = handler.getClientGuiElement(id, this, world, x, y, z);
            if (element instanceof GuiScreen) Minecraft.func_71410_x().displayGuiScreen((GuiScreen) element);
        }
    }

    public void closeScreen() {
        if (openContainer != null) openContainer.func_75134_a(this);
        openContainer = null;
    }
}
