/*
 * Entry point of the mod. Its blocks and their item forms are built once as static singletons. In
 * preInit it takes the logger, registers one tile entity class per block under that block's
 * registry name, and registers the GUI handler. In init it hooks TheOneProbe support when that mod
 * is present. Static registry handlers then add the blocks and items and ask the sided proxy for
 * item models, and every item expiry goes to one lazily built DisappearPreventer.
 */
package pl.weldetec.movabledrill;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.Block;
import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.item.ItemExpireEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;

import org.apache.logging.log4j.Logger;

import pl.weldetec.movabledrill.battery.BlockMjBattery;
import pl.weldetec.movabledrill.battery.TileMjBattery;
import pl.weldetec.movabledrill.chunkstats.BlockChunkStats;
import pl.weldetec.movabledrill.chunkstats.TileChunkStats;
import pl.weldetec.movabledrill.common.top.TheOneProbeCompatibility;
import pl.weldetec.movabledrill.drill.BlockMovableDrill;
import pl.weldetec.movabledrill.drill.MovableDrilllGuiHandler;
import pl.weldetec.movabledrill.drill.TileMovableDrill;
import pl.weldetec.movabledrill.exporterteleport.BlockTeleportToDrill;
import pl.weldetec.movabledrill.exporterteleport.TileExportTeleportFromDrill;
import pl.weldetec.movabledrill.importerteleport.BlockImporterTeleport;
import pl.weldetec.movabledrill.importerteleport.TileImporterTeleport;
import pl.weldetec.movabledrill.proxy.CommonProxy;

/**
 * Loading needs buildcrafttransport at 7.99.17 or newer and runs only on Minecraft 1.12.2.
 */
@Mod( modid = MovableDrillMod.MODID, name = MovableDrillMod.NAME, version = MovableDrillMod.VERSION, dependencies = "required-after:buildcrafttransport@[7.99.17,);", acceptedMinecraftVersions = "[1.12.2]" )
@Mod.EventBusSubscriber( modid = MovableDrillMod.MODID )
public class MovableDrillMod {
	public static final String MODID = "movabledrill";
	public static final String NAME = "MGU Never Disappear";
	public static final String VERSION = "1.0";

	/**
	 * Filled in by Forge with the loaded mod object and passed as the owner when the GUI handler
	 * is registered.
	 */
	@Mod.Instance( MODID )
	public static MovableDrillMod INSTANCE = null;
	/**
	 * Forge picks ClientProxy on the client and CommonProxy on a dedicated server, so model
	 * registration goes through whichever was loaded.
	 */
	@SidedProxy( clientSide = "pl.weldetec.movabledrill.proxy.ClientProxy", serverSide = "pl.weldetec.movabledrill.proxy.CommonProxy" )
	public static CommonProxy proxy;

	/**
	 * Set only in preInit, yet the static registry handlers and DisappearPreventer log through it,
	 * so they rely on preInit having run first.
	 */
	public static Logger logger;

	/**
	 * Each block gets the same material, map colour, creative tab and hardness 1.5; only the
	 * class, registry path and unlocalized name differ.
	 */
	public static final Block BLOCK_MOVABLE_DRILL = ( new BlockMovableDrill( Material.field_151573_f, MapColor.field_151668_h ) ).setRegistryName( "movabledrill", "drill" ).func_149663_c( "drill" ).func_149647_a( CreativeTabs.field_78040_i ).func_149711_c( 1.5F );
	/**
	 * The item reuses its block's registry name, which gives block, item and tile entity one
	 * shared id.
	 */
	public static final Item ITEM_MOVABLE_DRILL = new ItemBlock( BLOCK_MOVABLE_DRILL ).setRegistryName( BLOCK_MOVABLE_DRILL.getRegistryName() );
	public static final Block BLOCK_TELEPORT_TO_DRILL = ( new BlockTeleportToDrill( Material.field_151573_f, MapColor.field_151668_h ) ).setRegistryName( "movabledrill", "teleporttodrill" ).func_149663_c( "teleportToDrill" ).func_149647_a( CreativeTabs.field_78040_i ).func_149711_c( 1.5F );
	public static final Item ITEM_TELEPORT_TO_DRILL = new ItemBlock( BLOCK_TELEPORT_TO_DRILL ).setRegistryName( BLOCK_TELEPORT_TO_DRILL.getRegistryName() );
	public static final Block BLOCK_IMPORTER_TELEPORT = ( new BlockImporterTeleport( Material.field_151573_f, MapColor.field_151668_h ) ).setRegistryName( "movabledrill", "importerteleport" ).func_149663_c( "importerTeleport" ).func_149647_a( CreativeTabs.field_78040_i ).func_149711_c( 1.5F );
	public static final Item ITEM_IMPORTER_TELEPORT = new ItemBlock( BLOCK_IMPORTER_TELEPORT ).setRegistryName( BLOCK_IMPORTER_TELEPORT.getRegistryName() );
	public static final Block BLOCK_CHUNK_STATS = (new BlockChunkStats(Material.field_151573_f, MapColor.field_151668_h)).setRegistryName("movabledrill", "chunkstats").func_149663_c("chunk stats").func_149647_a(CreativeTabs.field_78040_i).func_149711_c(1.5F);
	public static final Item ITEM_CHUNK_STATS = new ItemBlock(BLOCK_CHUNK_STATS).setRegistryName(BLOCK_CHUNK_STATS.getRegistryName());
	public static final Block BLOCK_MJ_BATTERY = (new BlockMjBattery(Material.field_151573_f, MapColor.field_151668_h)).setRegistryName("movabledrill", "mjbattery").func_149663_c("mjbattery").func_149647_a(CreativeTabs.field_78040_i).func_149711_c(1.5F);
	public static final Item ITEM_MJ_BATTERY = new ItemBlock(BLOCK_MJ_BATTERY).setRegistryName(BLOCK_MJ_BATTERY.getRegistryName());
	private static ConcurrentHashMap<MyPair, Boolean> loadedChunks = new ConcurrentHashMap<>();
	/**
	 * Built on the first expiry event, then reused for all later ones.
	 */
	private static DisappearPreventer preventer = null;

	@Mod.EventHandler
	public void preInit( FMLPreInitializationEvent event ) {
		logger = event.getModLog();
		// The tile classes are keyed by block registry names, so each tile's saved id matches its
		// block's id.
		GameRegistry.registerTileEntity( TileMovableDrill.class, BLOCK_MOVABLE_DRILL.getRegistryName() );
		GameRegistry.registerTileEntity( TileExportTeleportFromDrill.class, BLOCK_TELEPORT_TO_DRILL.getRegistryName() );
		GameRegistry.registerTileEntity( TileImporterTeleport.class, BLOCK_IMPORTER_TELEPORT.getRegistryName() );
		GameRegistry.registerTileEntity( TileChunkStats.class, BLOCK_CHUNK_STATS.getRegistryName() );
		GameRegistry.registerTileEntity( TileMjBattery.class, BLOCK_MJ_BATTERY.getRegistryName() );
		NetworkRegistry.INSTANCE.registerGuiHandler( MovableDrillMod.INSTANCE, new MovableDrilllGuiHandler() );
	}

	@Mod.EventHandler
	public void init(FMLInitializationEvent event) {
		// The compatibility class is touched only when theoneprobe is loaded, so the mod can run
		// without it.
		if (Loader.isModLoaded("theoneprobe")) {
			TheOneProbeCompatibility.init();
		}
	}

	@SubscribeEvent
	public static final void registerBlocks( RegistryEvent.Register<Block> event ) {
		logger.info( "registerBlocks NeverDisappearMod" );
		event.getRegistry().register( BLOCK_MOVABLE_DRILL );
		event.getRegistry().register( BLOCK_TELEPORT_TO_DRILL );
		event.getRegistry().register( BLOCK_IMPORTER_TELEPORT );
		event.getRegistry().register( BLOCK_CHUNK_STATS );
		event.getRegistry().register( BLOCK_MJ_BATTERY );
	}

	@SubscribeEvent
	public static final void onRegisterItems( RegistryEvent.Register<Item> event ) {
		logger.info( "onRegisterItems NeverDisappearMod" );
		event.getRegistry().register( ITEM_MOVABLE_DRILL );
		// Each item is registered with metadata 0 and the "inventory" variant right after the item
		// itself.
		proxy.registerItemRenderer( ITEM_MOVABLE_DRILL, 0, "inventory" );
		event.getRegistry().register( ITEM_TELEPORT_TO_DRILL );
		proxy.registerItemRenderer( ITEM_TELEPORT_TO_DRILL, 0, "inventory" );
		event.getRegistry().register( ITEM_IMPORTER_TELEPORT );
		proxy.registerItemRenderer( ITEM_IMPORTER_TELEPORT, 0, "inventory" );
		event.getRegistry().register( ITEM_CHUNK_STATS );
		proxy.registerItemRenderer( ITEM_CHUNK_STATS, 0, "inventory" );
		event.getRegistry().register( ITEM_MJ_BATTERY );
		proxy.registerItemRenderer( ITEM_MJ_BATTERY, 0, "inventory" );
	}

	@SubscribeEvent
	public static void beforeDisappear( ItemExpireEvent e ) {
		getDisappearPreventer().preventDisappear( e );
	}

	private static DisappearPreventer getDisappearPreventer() {
		if ( preventer == null )
			preventer = new DisappearPreventer();
		return preventer;
	}
}
