// Stand-in for Bukkit.
package org.bukkit;

public class ChatColor {
	public static final String GREEN = "\033[32m", RED = "\033[31m";
}
