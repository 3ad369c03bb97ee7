// Stand-in for the Bukkit API: called members only.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static CraftServer server;

	public static Server getServer() { return server; }
	/**
	 * Each call replaces the server, unlike Bukkit, which refuses to set it a second time.
	 */
	public static void setServer(CraftServer s) { server = s; }
	public static Player[] getOnlinePlayers() { return server.getOnlinePlayers(); }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static Messenger getMessenger() { return server.getMessenger(); }
	public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
	public static World getWorld(String name) { return server.getWorld(name); }
	public static void shutdown() { server.shutdown(); }
}
