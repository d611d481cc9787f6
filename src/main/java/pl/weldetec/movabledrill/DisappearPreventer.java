/*
 * Keeps dropped item entities from vanishing when they expire. Each stack goes first to the
 * exporter teleport and then to an injectable at targetPos. If neither takes the whole stack, the
 * expiry is cancelled and the entity is moved above targetPos. A partial fit counts as failure on
 * both paths, so the stack stays whole on the entity.
 */
package pl.weldetec.movabledrill;

import buildcraft.api.transport.IInjectable;
import buildcraft.lib.inventory.ItemTransactorHelper;

import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.event.entity.item.ItemExpireEvent;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

import pl.weldetec.movabledrill.exporterteleport.manager.DrillTeleportManager;
import pl.weldetec.movabledrill.exporterteleport.manager.IExportTeleport;

public class DisappearPreventer {
	/**
	 * Used both for the pipe lookup and as the fallback landing spot; it is read on every expiry,
	 * so a new value applies from the next event.
	 */
	public static BlockPos targetPos = new BlockPos( 0,70, 0 );

	// Tries the exporter teleport first, then the pipe at targetPos, and otherwise keeps the item alive near targetPos.
	void preventDisappear( ItemExpireEvent e ) {
		try {
			if (!sendToTeleport(e)) {
				if ( !sendToPipe( e ) ) {
					moveItem( e );
				}
			}
		} catch ( Exception ex ) {
			// Any exception from either delivery path ends in the fallback move, so the item is
			// still kept alive.
			MovableDrillMod.logger.warn( "Error on sendToPipe", ex );
			moveItem( e );
		}
	}

	private boolean sendToPipe( ItemExpireEvent e ) {
		TileEntity tileEntity = e.getEntity().func_130014_f_().func_175625_s( targetPos );
		IInjectable injectable = ItemTransactorHelper.getInjectable( tileEntity, EnumFacing.UP );
		// The UP side is used for both the check and the inserts, and the first injectItem call
		// only simulates.
		if ( injectable.canInjectItems( EnumFacing.UP ) ) {
			ItemStack leftItem = injectable.injectItem( e.getEntityItem().func_92059_d(), false, EnumFacing.UP, null, 0 );
			// Counts as success only when the pipe takes the whole stack; only then is it injected.
			if ( leftItem.func_190926_b() ) {
				injectable.injectItem( e.getEntityItem().func_92059_d(), true, EnumFacing.UP, null, 0 );
				return true;
			}
		}
		return false;
	}

	private boolean sendToTeleport( ItemExpireEvent e ) {
		ItemStack stackToInsert = e.getEntityItem().func_92059_d();
		if(sendToTeleporter(stackToInsert)){
			return true;
		}
		return false;
	}

	public static boolean sendToTeleporter(ItemStack stackToInsert) {
		IExportTeleport tileEntity = DrillTeleportManager.getInstance().getExporterTeleport();
		if ( tileEntity != null && tileEntity instanceof IExportTeleport ) {
			// The exporter is cast to TileEntity, so whatever the manager returns must be one.
			if ( ( ( TileEntity ) tileEntity ).hasCapability( CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null ) ) {
				IItemHandler itemHandler = ( ( TileEntity ) tileEntity ).getCapability( CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null );
				// The first slot whose simulated insert leaves nothing gets the stack; e.g. 64
				// items against a slot with 10 free leave 54, so that slot is skipped.
				for ( int i = 0; i < itemHandler.getSlots(); i++ ) {
					ItemStack insertedOnSimulate = itemHandler.insertItem( i, stackToInsert, true );
					if ( insertedOnSimulate.func_190926_b() ) {
						itemHandler.insertItem( i, stackToInsert, false );
						return true;
					}
				}
			}
		}
		return false;
	}

	private void moveItem( ItemExpireEvent e ) {
		// Cancelling with 5000 extra ticks keeps the entity alive; it is placed at targetPos's x
		// and z, five blocks above it.
		e.setCanceled( true );
		e.setExtraLife( 5000 );
		e
		   .getEntity()
		   .func_70107_b(
				    targetPos.func_177958_n(),
				    targetPos.func_177981_b( 5 ).func_177956_o(),
				    targetPos.func_177952_p()
		   );
	}

}
