// Stand-in for BuildCraft 7.99's FakePlayerProvider (not rebuilt here).
package buildcraft.lib.misc;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public class FakePlayerProvider {
    /** The profile of an owner that is not known. */
    public static final GameProfile NULL_PROFILE = new GameProfile(new UUID(0, 0), "[BuildCraft]");
}
