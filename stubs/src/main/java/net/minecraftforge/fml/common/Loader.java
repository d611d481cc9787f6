// Stand-in for Forge's mod loader, FML, in Minecraft 1.12.2 (not rebuilt here). It loads @Mod classes as
// FML does: builds each mod, sets its instance and sided proxy fields, subscribes the static handlers of the
// @Mod.EventBusSubscriber classes beside it, then runs preInit, the block and item registry events, init
// and the inter-mod messages.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLInterModComms;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.relauncher.Side;

public class Loader {
    private static final Map<String, Object> MODS = new LinkedHashMap<>();

    /**
     * Only mods passed to load count here, whereas Forge also reports its own and Minecraft's mod
     * ids as loaded.
     */
    public static boolean isModLoaded(String modId) { return MODS.containsKey(modId); }

    public static Set<String> getModIds() { return MODS.keySet(); }

    /**
     * Mods load in the order passed: unlike FML, the dependencies string is never read, no jars
     * are scanned for mods, and no construction or post-initialisation events are sent.
     */
    public static void load(Side side, Class<?>... modClasses) throws Exception {
        // the game's bootstrap: vanilla blocks and items exist before any mod loads
        Class.forName(Blocks.class.getName());
        Class.forName(Items.class.getName());
        for (Class<?> type : modClasses) MODS.put(type.getAnnotation(Mod.class).modid(), null);
        for (Class<?> type : modClasses) {
            Object mod = type.getDeclaredConstructor().newInstance();
            MODS.put(type.getAnnotation(Mod.class).modid(), mod);
            for (Field field : type.getDeclaredFields()) {
                field.setAccessible(true);
                Object owner = Modifier.isStatic(field.getModifiers()) ? null : mod;
                if (field.isAnnotationPresent(Mod.Instance.class)) field.set(owner, mod);
                SidedProxy proxy = field.getAnnotation(SidedProxy.class);
                if (proxy != null)
                    field.set(owner, Class.forName(side == Side.CLIENT ? proxy.clientSide() : proxy.serverSide()).getDeclaredConstructor().newInstance());
            }
            for (Class<?> subscriber : classesBeside(type)) {
                Mod.EventBusSubscriber annotation = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                // Forge finds these classes anywhere in the mod's jar and takes an empty modid as
                // the owning mod's; here only the mod's package and below are searched, and the
                // ids must match exactly.
                if (annotation != null && annotation.modid().equals(type.getAnnotation(Mod.class).modid()))
                    MinecraftForge.EVENT_BUS.register(subscriber);
            }
        }
        for (Map.Entry<String, Object> mod : MODS.entrySet()) fire(mod.getValue(), new FMLPreInitializationEvent(mod.getKey()));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Block.class, ForgeRegistries.BLOCKS));
        MinecraftForge.EVENT_BUS.post(new RegistryEvent.Register<>(Item.class, ForgeRegistries.ITEMS));
        for (Object mod : MODS.values()) fire(mod, new FMLInitializationEvent());
        for (Map.Entry<String, Object> mod : MODS.entrySet())
            fire(mod.getValue(), new FMLInterModComms.IMCEvent(FMLInterModComms.fetch(mod.getKey())));
    }

    private static void fire(Object mod, Object event) throws Exception {
        for (Method method : mod.getClass().getDeclaredMethods())
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.setAccessible(true);
                method.invoke(mod, event);
            }
    }

    /** The classes in the mod class's package and below, from its directory or jar, not yet initialised. */
    private static List<Class<?>> classesBeside(Class<?> modClass) throws Exception {
        String prefix = modClass.getPackage().getName().replace('.', '/') + "/";
        Path root = Paths.get(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> names;
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                names = files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/')).collect(Collectors.toList());
            }
        } else {
            try (JarFile jar = new JarFile(root.toFile())) {
                names = jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(prefix)).collect(Collectors.toList());
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names)
            if (name.endsWith(".class"))
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, modClass.getClassLoader()));
        return classes;
    }
}
