// Stand-in for Bukkit.
package org.bukkit;

/**
 * Holds no coordinates.
 */
public class Location {
	
	private final World world;
	
	public Location(World world) { this.world = world; }
	
	public World getWorld() { return world; }
}
