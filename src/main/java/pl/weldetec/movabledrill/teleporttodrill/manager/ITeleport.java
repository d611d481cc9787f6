/*
 * Lets the manager key a teleport by its dimension and block position.
 */
package pl.weldetec.movabledrill.teleporttodrill.manager;

import buildcraft.lib.misc.data.WorldPos;

public interface ITeleport {
    WorldPos getWorldPos();
}
