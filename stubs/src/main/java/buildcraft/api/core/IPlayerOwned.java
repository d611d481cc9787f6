// Stand-in for BuildCraft 7.99's IPlayerOwned (not rebuilt here).
package buildcraft.api.core;

import com.mojang.authlib.GameProfile;

public interface IPlayerOwned {
    GameProfile getOwner();
}
