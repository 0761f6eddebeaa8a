// Stand-in for Bukkit.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	final File container;
	final BukkitScheduler scheduler = new BukkitScheduler();
	private final List<World> worlds = new ArrayList<>();
	
	/**
	 * Each new Server silently replaces the static one, whereas Bukkit's setServer refuses a
	 * second server.
	 */
	public Server(File container) {
		this.container = container;
		Bukkit.server = this;
		createWorld(new WorldCreator("world"));
	}
	
	public List<World> getWorlds() { return worlds; }
	
	/**
	 * Names match case-sensitively here, while Bukkit's world lookup ignores case.
	 */
	public World getWorld(String name) {
		for(World world : worlds) { if(world.getName().equals(name)) return world; }
		return null;
	}
	
	public World createWorld(WorldCreator creator) {
		String name = creator.name;
		// The new world only makes its folder and reads or generates no level data, unlike Bukkit.
		if(getWorld(name) == null) { worlds.add(new World(name)); }
		return getWorld(name);
	}
	
	public boolean unloadWorld(String name, boolean save) {
		World world = getWorld(name);
		if(world == null || world == worlds.get(0) || !world.players.isEmpty()) { return false; }
		if(save) { world.save(); }
		return worlds.remove(world);
	}
	
	public void stop() throws InterruptedException {
		scheduler.shutdown();
		scheduler.awaitTermination(1, TimeUnit.DAYS);
	}
	
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		Map<String, JavaPlugin> owners = new HashMap<>();
		Map<String, Map<String, String>> commands = new HashMap<>();
		for(File jar : new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"))) {
			ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
			Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
			JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
			commands.putAll((Map<String, Map<String, String>>) yml.get("commands"));
			for(String name : commands.keySet()) { owners.putIfAbsent(name, plugin); }
			plugin.onEnable();
		}
		Player player = new Player("Steve", server.worlds.get(0).getSpawnLocation());
		Scanner in = new Scanner(System.in);
		while(in.hasNextLine()) {
			String[] words = in.nextLine().replaceFirst("^/", "").split(" +");
			String name = words[0];
			try {
				if(!server.scheduler.submit(() -> owners.get(name).onCommand(player, new Command(name), name, Arrays.copyOfRange(words, 1, words.length))).get()) { player.sendMessage(commands.get(name).get("usage")); }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
		for(JavaPlugin plugin : new HashSet<>(owners.values())) { plugin.onDisable(); }
	}
}
