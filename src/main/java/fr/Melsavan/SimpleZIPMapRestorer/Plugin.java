/*
 * Bukkit plugin that handles six world-management commands. worldrestorer restores a world through
 * WorldRestorer, either at once or after a scheduled delay. worldloader extracts a zip from the
 * backup folder and loads it. worldunloader unloads a world with or without saving, worlddeleter
 * evacuates and deletes a non-main world's folder, worldzipper archives a loaded world into the
 * backup folder, and worldtp sends the sender to a world's spawn. The first world in the server's
 * list is treated as the main world and as the place players are sent.
 */
package fr.Melsavan.SimpleZIPMapRestorer;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.WorldCreator;
import org.bukkit.command.BlockCommandSender;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin {

	@Override
	public void onEnable() {
		super.onEnable();
		// Runs on enable, before any command can run, so the backup folder used by worldloader and
		// worldzipper is prepared first.
		FileUtil.createBackupFolder();
	}
	
	@Override
	public void onDisable() {
		super.onDisable();
	}
	
	/**
	 * Compares canonical paths, so ".." segments and links are resolved first. The separator is
	 * appended so a sibling such as "backups2" does not pass a prefix check against "backups".
	 * Example: a base of /srv/backups and a file of /srv/backups/../x.zip gives /srv/x.zip, which
	 * is not under /srv/backups/, so the result is false. Any IOException also gives false.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			if(!basePath.endsWith(File.separator)) { basePath = basePath+File.separator; }
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}
	
	public boolean onCommand(final CommandSender sender, Command command, String label, final String[] args) {
		if(command.getName().equalsIgnoreCase("worldrestorer")) {
			if(args.length >= 1) {
				// restore du monde
				final Location senderlocation = WorldRestorer.getCommandSenderLocation(sender);
				// The main world's spawn is passed to WorldRestorer as the destination for
				// players.
				Location loctotpplayersto = Bukkit.getWorlds().get(0).getSpawnLocation();
				
				final WorldRestorer wr = new WorldRestorer(args, senderlocation, loctotpplayersto);
				
				// A delay of zero restores synchronously inside this command call. Otherwise
				// players are warned now and the same restore runs later.
				if(wr.timeToWaitBeforeRestore() == 0) {
					try {
						wr.restore();
						// Command blocks get no chat feedback, in both the success and the failure
						// case.
						if(!(sender instanceof BlockCommandSender)) { sender.sendMessage(ChatColor.GREEN+"World successfully restored from backup zip."); }
					} catch (Exception e) {
						if(!(sender instanceof BlockCommandSender)) { sender.sendMessage(ChatColor.RED+"Couldn't restore the world : "+e.getMessage()); }
					}
				} else {
					wr.warnPlayersFuturWorldDeleting();
					
					// The task runs on the main server thread after the delay in ticks. sender and
					// wr are final so the anonymous Runnable can capture them.
					Bukkit.getScheduler().scheduleSyncDelayedTask(
						this,
						new Runnable() {
							@Override
							public void run() {
								try {
									//world restore
									wr.restore();
									if(!(sender instanceof BlockCommandSender)) { sender.sendMessage(ChatColor.GREEN+"World successfully restored from backup zip."); }
								} catch (Exception e) {
									if(!(sender instanceof BlockCommandSender)) { sender.sendMessage(ChatColor.RED+"Couldn't restore the world : "+e.getMessage()); }
								}
							}
						},
						wr.timeToWaitBeforeRestore()
					);
				}
				
				return true;
			}
		}
		
		else if(command.getName().equalsIgnoreCase("worldloader")) {
			if(args.length >= 1) {
				// Arguments are joined with single spaces to allow multi-word names. The leading
				// space is then cut off by substring(1), so ["My","World"] becomes " My World" and
				// then "My World".
				String worldname = "";
				for(String arg : args) {
					worldname = worldname+" "+arg;
				}
				
				worldname = worldname.substring(1);
				
				if(getServer().getWorld(worldname) == null) {
					File zipbackup = new File(FileUtil.BACKUP_FOLDER, worldname+".zip");
					// Rejects names that canonicalise outside the backup folder, such as one
					// containing "../", before anything is extracted.
					if(!isInsideFolder(new File(FileUtil.BACKUP_FOLDER, ""), zipbackup)) {
						sender.sendMessage(ChatColor.RED+"Invalid world name : "+worldname);
						return true;
					}
					// Extraction happens before createWorld so that WorldCreator finds the world
					// files already in the world container.
					ZipUtil.extract(zipbackup, Bukkit.getWorldContainer());
					
					WorldCreator wc = new WorldCreator(worldname);
					wc.createWorld();
					
					sender.sendMessage(ChatColor.GREEN+"World successfully loaded : "+worldname);
				} else {
					sender.sendMessage(ChatColor.RED+"The world is already loaded : "+worldname);
				}
				
				return true;
			}
		}
		
		else if(command.getName().equalsIgnoreCase("worldunloader")) {
			if(args.length >= 2) {
				// first argument is the save flag, the rest is the world name
				String worldname = "";
				// Index 0 holds the save flag, so the name is built from index 1 onward.
				for(int i=1;i<args.length;i++) {
					worldname = worldname+" "+args[i];
				}
				
				worldname = worldname.substring(1);
				boolean save = true;
				
				try {
					// parseBoolean gives true only for "true", ignoring case; any other text gives
					// false.
					save = Boolean.parseBoolean(args[0]);
					// Returning false makes Bukkit show the command's usage message.
					if(getServer().getWorld(worldname) == null) { return false; }
					
					if(getServer().unloadWorld(worldname, save)) {
						String message = save?"and saved !":"without saving !";
						sender.sendMessage(ChatColor.GREEN+"World successfully unloaded "+message);
					} else {
						sender.sendMessage(ChatColor.RED+"The world doesn't exist : "+worldname);
					}
					
					return true;
				} catch(Exception e) {
					sender.sendMessage(ChatColor.RED+"Bad argument ("+args[0]+"), it must be either true or false.");
					return false;
				}
			}
		}
		
		else if(command.getName().equalsIgnoreCase("worlddeleter")) {
			if(args.length >= 1) {
				String worldname = "";
				for(String arg : args) {
					worldname = worldname+" "+arg;
				}
				
				worldname = worldname.substring(1);
				
				// Only a loaded world that is not the main world can be deleted.
				if(getServer().getWorld(worldname) != null && !getServer().getWorlds().get(0).getName().equals(worldname)) {
					for(Player p : getServer().getWorld(worldname).getPlayers()) {
						Location loctotpplayersto = Bukkit.getWorlds().get(0).getSpawnLocation();
						p.teleport(loctotpplayersto);
						p.sendMessage(ChatColor.RED+"Info : this world has been deleted by an evil power ! }:^)>");
					}
					
					// The folder is read before unloading, while the World object is still
					// available from the server.
					File worldFolder = getServer().getWorld(worldname).getWorldFolder();
					// The world is unloaded with saving. If the unload is refused, the folder is
					// left untouched.
					if(!getServer().unloadWorld(worldname, true)) { sender.sendMessage(ChatColor.RED+"Couldn't delete this world !"); return true; }
					
					try {
						FileUtil.delete(worldFolder);
						sender.sendMessage(ChatColor.GREEN+"World successfully deleted !");
					} catch (IOException e) {
						sender.sendMessage(ChatColor.RED+"Couldn't delete this world !");
					}
					
					return true;
				} else {
					if(getServer().getWorlds().get(0).getName().equals(worldname)) {
						sender.sendMessage(ChatColor.RED+"You can't delete the main world : "+worldname);
					} else {
						sender.sendMessage(ChatColor.RED+"The world doesn't exist : "+worldname);
					}
				}
				
				return true;
			}
		}
		
		else if(command.getName().equalsIgnoreCase("worldzipper")) {
			if(args.length >= 1) {
				String worldname = "";
				for(String arg : args) {
					worldname = worldname+" "+arg;
				}
				
				worldname = worldname.substring(1);
				
				if(getServer().getWorld(worldname) != null) {
					// Saving flushes the world to disk first, so the archive matches the world's
					// current state.
					getServer().getWorld(worldname).save();
					File output = new File(FileUtil.BACKUP_FOLDER, worldname+".zip");
					ZipUtil.zipFolder(getServer().getWorld(worldname).getWorldFolder(), output);
					sender.sendMessage(ChatColor.GREEN+"World successfully zipped !");
				} else {
					sender.sendMessage(ChatColor.RED+"The world doesn't exist : "+worldname);
				}
				
				return true;
			}
		}
		
		else if(command.getName().equalsIgnoreCase("worldtp")) {
			if(args.length >= 1) {
				String worldname = "";
				for(String arg : args) {
					worldname = worldname+" "+arg;
				}
				
				worldname = worldname.substring(1);
				
				if(getServer().getWorld(worldname) != null) {
					// Non-player senders are not teleported but still receive the message below.
					if(sender instanceof Player) {
						((Player) sender).teleport(getServer().getWorld(worldname).getSpawnLocation());
					}
					sender.sendMessage(ChatColor.GREEN+"You've been tp to : "+worldname);
				} else {
					sender.sendMessage(ChatColor.RED+"The world doesn't exist : "+worldname);
				}
				
				return true;
			}
		}
		// Reached for unrecognised commands or too few arguments, so Bukkit shows the usage text.
		return false;
	}
}
