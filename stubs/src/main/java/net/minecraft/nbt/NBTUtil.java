// Stand-in for Minecraft 1.12.2's NBTUtil (not rebuilt here).
package net.minecraft.nbt;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public final class NBTUtil {
    private NBTUtil() {
    }

    public static NBTTagCompound func_180708_a(NBTTagCompound nbt, GameProfile profile) {
        if (profile.getName() != null) nbt.func_74778_a("Name", profile.getName());
        if (profile.getId() != null) nbt.func_74778_a("Id", profile.getId().toString());
        return nbt;
    }

    /** Null when the compound names neither a player nor an id. */
    public static GameProfile func_152459_a(NBTTagCompound nbt) {
        String name = nbt.func_74764_b("Name") ? nbt.func_74779_i("Name") : null;
        UUID id = null;
        try {
            if (nbt.func_74764_b("Id")) id = UUID.fromString(nbt.func_74779_i("Id"));
        } catch (IllegalArgumentException e) {
            id = null;
        }
        return name == null && id == null ? null : new GameProfile(id, name);
    }
}
