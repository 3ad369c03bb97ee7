// Stand-in for the Bukkit API: called members only.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();
	int broadcastMessage(String message);
}
