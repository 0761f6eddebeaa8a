// Stand-in for Bukkit.
package org.bukkit;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.entity.Player;

public class World {
	
	public final List<Player> players = new ArrayList<>();
	private final String name;
	
	World(String name) {
		this.name = name;
		getWorldFolder().mkdirs();
	}
	
	public String getName() { return name; }
	
	public File getWorldFolder() { return new File(Bukkit.getWorldContainer(), name); }
	
	public Location getSpawnLocation() { return new Location(this); }
	
	public List<Player> getPlayers() { return new ArrayList<>(players); }
	
	/**
	 * Writes only the name's bytes into level.dat, unlike a real world save.
	 */
	public void save() {
		try {
			Files.write(new File(getWorldFolder(), "level.dat").toPath(), name.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
