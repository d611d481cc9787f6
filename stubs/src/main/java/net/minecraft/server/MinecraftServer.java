// Stand-in for Minecraft 1.12.2's MinecraftServer (not rebuilt here): only the folder it runs in.
package net.minecraft.server;

import java.io.File;

public class MinecraftServer {
    /** The working directory unless the host sets it (in single player, the client's game directory). */
    public File dataDirectory = new File(".");

    public File func_71238_n() { return dataDirectory; }
}
