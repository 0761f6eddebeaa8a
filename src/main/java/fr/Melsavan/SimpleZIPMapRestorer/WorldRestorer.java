/*
 * Holds one parsed restore request, warns the target world's players, and later swaps that world's
 * folder for its backup zip. restore runs a fixed order: it checks the zip exists, moves players
 * out, unloads the world without saving, deletes its folder, extracts the zip into the world
 * container and loads the world again, so the folder is never deleted while the world is loaded.
 */
package fr.Melsavan.SimpleZIPMapRestorer;

import java.io.File;
import java.util.Arrays;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;

public class WorldRestorer {
	
	private final int seconds;
	private final String worldname;
	private final Location locToTpPlayersTo;
	
	public WorldRestorer(String[] args, Location senderLocation, Location locToTpPlayersTo) {
		// args[0] must be an integer number of seconds, or parsing throws before anything is set.
		seconds = Integer.parseInt(args[0]);
		this.locToTpPlayersTo = locToTpPlayersTo;
		String here = senderLocation == null ? "" : senderLocation.getWorld().getName();
		// Words after the delay are joined with single spaces, so "5 my world" names "my world";
		// with no name the sender's own world is used, or "" when the sender has no location.
		worldname = args.length > 1 ? String.join(" ", Arrays.copyOfRange(args, 1, args.length)) : here;
	}
	
	public static Location getCommandSenderLocation(CommandSender sender) {
		if(sender instanceof Player) { return ((Player) sender).getLocation(); }
		if(sender instanceof BlockCommandSender) { return ((BlockCommandSender) sender).getBlock().getLocation(); }
		return null;
	}
	
	public long timeToWaitBeforeRestore() {
		// Server ticks run at 20 per second, so 3 seconds gives 60 ticks.
		return seconds*20L;
	}
	
	public void warnPlayersFuturWorldDeleting() {
		World world = Bukkit.getServer().getWorld(worldname);
		if(world == null) { return; }
		for(Player p : world.getPlayers()) {
			p.sendMessage(ChatColor.RED+"This world will be restored from backup in "+seconds+" seconds !");
		}
	}
	
	public void restore() throws Exception {
		File zip = new File(FileUtil.BACKUP_FOLDER, worldname+".zip");
		// Checked first so that a missing backup leaves the loaded world untouched.
		if(!zip.exists()) { throw new Exception("no backup zip for "+worldname); }
		World world = Bukkit.getServer().getWorld(worldname);
		if(world != null) {
			// Players go to the given location first, since a world that still has players is not
			// unloaded.
			for(Player p : world.getPlayers()) { p.teleport(locToTpPlayersTo); }
			if(!Bukkit.getServer().unloadWorld(worldname, false)) { throw new Exception("the server won't unload "+worldname); }
		}
		FileUtil.delete(new File(Bukkit.getWorldContainer(), worldname));
		// Zip entries start with the world folder's name, so extracting into the container
		// recreates that folder.
		ZipUtil.extract(zip, Bukkit.getWorldContainer());
		new WorldCreator(worldname).createWorld();
	}
}
