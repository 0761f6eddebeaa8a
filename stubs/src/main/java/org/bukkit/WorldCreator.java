// Stand-in for Bukkit.
package org.bukkit;

public class WorldCreator {
	
	final String name;
	
	public WorldCreator(String name) { this.name = name; }
	
	public World createWorld() { return Bukkit.server.createWorld(this); }
}
