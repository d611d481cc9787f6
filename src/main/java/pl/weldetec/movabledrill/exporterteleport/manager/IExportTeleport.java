/*
 * A tile that can be registered as an exporter, identified by its world position.
 */
package pl.weldetec.movabledrill.exporterteleport.manager;

import buildcraft.lib.misc.data.WorldPos;

public interface IExportTeleport {
    WorldPos getWorldPos();
}
