/*
 * A tile that can be registered as an importer, identified by its world position.
 */
package pl.weldetec.movabledrill.exporterteleport.manager;

import buildcraft.lib.misc.data.WorldPos;

public interface IImportTeleport {
    WorldPos getWorldPos();
}
