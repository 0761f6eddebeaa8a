// Stand-in for Bukkit.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	
	private Location location;
	
	public Player(String name, Location location) {
		super(name);
		teleport(location);
	}
	
	public Location getLocation() { return location; }
	
	/**
	 * Returns nothing and always moves the player, whereas Bukkit's returns a boolean.
	 */
	public void teleport(Location to) {
		if(location != null) { location.getWorld().players.remove(this); }
		to.getWorld().players.add(this);
		location = to;
	}
}
