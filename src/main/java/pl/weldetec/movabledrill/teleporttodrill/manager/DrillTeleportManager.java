/*
 * Keeps one shared registry of teleport positions and hands out a random one. Blocks add and
 * remove themselves by their WorldPos. getTeleport picks a random stored position and resolves it
 * to the tile entity in that loaded dimension. It drops any position that no longer resolves to an
 * ITeleport.
 */
package pl.weldetec.movabledrill.teleporttodrill.manager;

import buildcraft.lib.misc.data.WorldPos;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

import pl.weldetec.movabledrill.MovableDrillMod;

public class DrillTeleportManager {
    private static DrillTeleportManager _manager;
    /**
     * A set, so registering the same position twice keeps one entry.
     */
    private Set<WorldPos> teleports = new LinkedHashSet<>();
    Random random = new Random();

    public static DrillTeleportManager getInstance(){
        if(_manager == null) _manager = new DrillTeleportManager();
        return _manager;
    }

    public void register(ITeleport teleport) {
        this.teleports.add(teleport.getWorldPos());
        MovableDrillMod.logger.info("Teleport registered, number of teleports {}", this.teleports.size());
    }

    public void unregister(ITeleport teleport){
        // Removal matches by position equality, not by the teleport object.
        boolean removed = this.teleports.remove(teleport.getWorldPos());
        if (removed) {
            MovableDrillMod.logger.info("Teleport unregistered, number of teleports {}", this.teleports.size());
        } else {
            MovableDrillMod.logger.warn("Teleport not found during unregistration. Number of teleports {}", this.teleports.size());
        }
    }
    
    /**
     * Returns null when nothing is registered or the chosen position fails; it does not retry
     * another position.
     */
    public ITeleport getTeleport() {
        WorldPos pos = this.getTeleportPos();
        if (pos == null) return null;

        WorldServer worldServer = DimensionManager.getWorld(pos.dimension);
        if (worldServer != null) {
            TileEntity teleportCandidate = worldServer.func_175625_s(pos.pos);
            if (teleportCandidate instanceof ITeleport) {
                return (ITeleport) teleportCandidate;
            }
        }
        // The stored position no longer holds a teleport, so forget it
        MovableDrillMod.logger.warn("Teleport not found on world {} pos {}", pos.dimension, pos.pos);
        // Removing the stale position stops later calls from picking it again.
        this.teleports.remove(pos);
    	return null;
    }

    private WorldPos getTeleportPos() {
    	if(this.teleports.isEmpty()) return null;
        // With three positions, nextInt(3) gives 0, 1 or 2, each equally likely.
        int teleportIndex = this.random.nextInt(this.teleports.size());
        return (WorldPos) this.teleports.toArray()[teleportIndex];
    }
}
