// Stand-in for Bukkit.
package org.bukkit;

import java.io.File;
import java.util.List;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	
	/**
	 * Assigned directly; real Bukkit sets it once.
	 */
	static Server server;
	
	public static Server getServer() { return server; }
	
	public static List<World> getWorlds() { return server.getWorlds(); }
	
	public static File getWorldContainer() { return server.container; }
	
	public static BukkitScheduler getScheduler() { return server.scheduler; }
}
