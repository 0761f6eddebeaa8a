// Stand-in for Bukkit.
package org.bukkit.scheduler;

import java.util.concurrent.*;

public class BukkitScheduler extends ScheduledThreadPoolExecutor {
	
	public BukkitScheduler() { super(1); }
	
	/**
	 * Returns no task id, unlike Bukkit.
	 */
	public void scheduleSyncDelayedTask(Object plugin, Runnable task, long ticks) {
		schedule(task, ticks*50, TimeUnit.MILLISECONDS);
	}
}
