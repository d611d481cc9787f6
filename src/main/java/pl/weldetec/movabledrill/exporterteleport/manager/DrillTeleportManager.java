/*
 * Keeps two registries of world positions, one for exporter teleports and one for importer
 * teleports, and hands out a randomly picked live tile from either. Tiles add their position when
 * loaded and remove it when invalidated. A lookup turns the chosen position back into a tile
 * through the loaded world of its dimension. Positions that no longer hold a matching tile are
 * dropped on the spot, so a lookup can return null even while other positions remain. A single
 * instance is shared through getInstance.
 */
package pl.weldetec.movabledrill.exporterteleport.manager;

import buildcraft.lib.misc.data.WorldPos;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

import pl.weldetec.movabledrill.MovableDrillMod;

public class DrillTeleportManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DrillTeleportManager _manager = null;
    /**
     * Positions are stored instead of tile references, so removal finds entries by WorldPos
     * equality, because getWorldPos builds a new object on each call.
     */
    private Set<WorldPos> exporterTeleports = new LinkedHashSet<>();
    private Set<WorldPos> importerTeleports = new LinkedHashSet<>();

    /**
     * One generator serves both the exporter and the importer pickers.
     */
    Random random = new Random();

    public static DrillTeleportManager getInstance(){
        if(_manager == null)
            _manager = new DrillTeleportManager();
        return _manager;
    }

    /**
     * Being a set, registering the same position twice leaves the count unchanged.
     */
    public void registerExporterTeleport(IExportTeleport teleport){
        exporterTeleports.add(teleport.getWorldPos());
        MovableDrillMod.logger.info("Teleport (exporter) registered, number of teleports {}", exporterTeleports.size());
    }

    public void unregisterExporterTeleport(IExportTeleport teleport){
        // False when the position was never registered or was already dropped as stale by
        // getExporterTeleport; this is only logged as a warning.
        boolean removed = exporterTeleports.remove(teleport.getWorldPos());
        if(removed)
            MovableDrillMod.logger.info("Teleport (exporter) unregistered, number of teleports {}", exporterTeleports.size());
        else
            MovableDrillMod.logger.warn("Teleport (exporter) not found during unregistration. Number of teleports {}", exporterTeleports.size());
    }

    /**
     * Picks one random position and tries only that one. It returns null when the set is empty,
     * when the dimension is not loaded, or when the block there is no exporter, with no retry on
     * another position.
     */
    public IExportTeleport getExporterTeleport(){
        WorldPos pos = getExporterTeleportPos();
        if(pos == null) return null;

        // DimensionManager.getWorld gives null for a dimension that is not loaded, which leads to
        // the stale path below.
        WorldServer worldServer = DimensionManager.getWorld(pos.dimension);
        if(worldServer!= null){
            TileEntity teleportCandidate = worldServer.func_175625_s(pos.pos);
            if(teleportCandidate instanceof IExportTeleport){
                return (IExportTeleport)teleportCandidate;
            }
        }
        MovableDrillMod.logger.warn("Teleport (exporter) not found on world {} pos {}", pos.dimension, pos.pos);
        // Dropping the stale position keeps later picks from landing on it again; a tile that
        // loads there later adds it back through its own registration.
        exporterTeleports.remove(pos);
        return null;
    }

    private WorldPos getExporterTeleportPos() {
        if(exporterTeleports.isEmpty()) return null;
        // nextInt(size) is uniform over 0..size-1, so with three positions each has a one-in-three
        // chance.
        int exporterTeleportIndex = random.nextInt(exporterTeleports.size());
        // toArray copies the whole set on every pick; its order follows insertion order, since the
        // set is a LinkedHashSet.
        return (WorldPos)exporterTeleports.toArray()[exporterTeleportIndex];
    }

    public void registerImporterTeleport(IImportTeleport teleport){
        importerTeleports.add(teleport.getWorldPos());
        MovableDrillMod.logger.info("Teleport (importer) registered, number of teleports {}", importerTeleports.size());
    }

    public void unregisterImporterTeleport(IImportTeleport teleport){
        boolean removed = importerTeleports.remove(teleport.getWorldPos());
        if(removed)
            MovableDrillMod.logger.info("Teleport (importer) unregistered, number of teleports {}", importerTeleports.size());
        else
            MovableDrillMod.logger.warn("Teleport (importer) not found during unregistration. Number of teleports {}", importerTeleports.size());
    }

    /**
     * Same steps as getExporterTeleport, applied to the importer set and checked against
     * IImportTeleport.
     */
    public IImportTeleport getImporterTeleport(){
        WorldPos pos = getImporterTeleportPos();
        if(pos == null) return null;

        WorldServer worldServer = DimensionManager.getWorld(pos.dimension);
        if(worldServer!= null){
            TileEntity teleportCandidate = worldServer.func_175625_s(pos.pos);
            if(teleportCandidate instanceof IImportTeleport){
                return (IImportTeleport)teleportCandidate;
            }
        }
        MovableDrillMod.logger.warn("Teleport (importer) not found on world {} pos {}", pos.dimension, pos.pos);
        // Stale importer positions are dropped the same way, so a tile that is gone stops being
        // chosen.
        importerTeleports.remove(pos);
        return null;
    }

    private WorldPos getImporterTeleportPos() {
        if(importerTeleports.isEmpty()) return null;
        int importerTeleportIndex = random.nextInt(importerTeleports.size());
        return (WorldPos)importerTeleports.toArray()[importerTeleportIndex];
    }
}
