// Stand-in for Bukkit.
package org.bukkit.command;

public class CommandSender {
	
	private final String name;
	
	public CommandSender(String name) { this.name = name; }
	
	/**
	 * Prints to standard output instead of sending a chat message.
	 */
	public void sendMessage(String message) {
		System.out.println(name+": "+message+"\033[0m");
	}
}
