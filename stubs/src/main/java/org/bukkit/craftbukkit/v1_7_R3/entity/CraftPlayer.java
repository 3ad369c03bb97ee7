// Stand-in for the server's player (not the real one): state that the console lines change and show.
package org.bukkit.craftbukkit.v1_7_R3.entity;

import java.io.*;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.*;
import org.bukkit.craftbukkit.v1_7_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class CraftPlayer implements Player {
	/** What Main's reflection reads: getHandle().ping. */
	public static class Handle {
		public int ping;
	}

	private final CraftServer server;
	private final String name;
	private final Handle handle = new Handle();
	public final Set<String> denied = new HashSet<>();
	public final PlayerInventory inventory = new PlayerInventory();
	public boolean op;
	public int level;
	public int food = 20;
	public double health = 20;
	public GameMode mode = GameMode.SURVIVAL;
	public Location location;
	public Player killer;

	public CraftPlayer(CraftServer server, String name, int ping, Location spawn) {
		this.server = server;
		this.name = name;
		this.handle.ping = ping;
		this.location = spawn;
	}

	public Handle getHandle() { return handle; }

	@Override public String getName() { return name; }
	@Override public void sendMessage(String message) { server.print(name, message); }
	@Override public boolean hasPermission(String permission) {
		return !denied.contains(permission) && (op || server.isDefaultPermission(permission));
	}
	@Override public double getHealth() { return health; }
	/**
	 * Any value is stored here, where Bukkit rejects health below 0 or above the maximum.
	 */
	@Override public void setHealth(double health) { this.health = health; }
	@Override public Location getLocation() { return location; }
	@Override public World getWorld() { return location.getWorld(); }
	@Override public boolean teleport(Location location) {
		// Only stores the location, with no teleport event and nothing resent to other players,
		// unlike the game server.
		this.location = location;
		return true;
	}
	@Override public PlayerInventory getInventory() { return inventory; }
	@Override public void setLevel(int level) { this.level = level; }
	@Override public void setGameMode(GameMode mode) { this.mode = mode; }
	@Override public void setFoodLevel(int food) { this.food = food; }
	@Override public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print(name, "(sound " + sound + ")");
	}
	@Override public Player getKiller() { return killer; }

	/** Prints the payload read back as writeUTF strings, e.g. "BungeeCord: Connect lobby". */
	@Override public void sendPluginMessage(Plugin source, String channel, byte[] message) {
		if (!server.isRegisteredChannel(channel)) {
			throw new IllegalArgumentException("channel not registered: " + channel);
		}
		StringBuilder text = new StringBuilder(channel + ":");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
		try {
			while (in.available() > 0) {
				text.append(' ').append(in.readUTF());
			}
		} catch (IOException e) {
			text.append(" (unreadable)");
		}
		server.print(name, text.toString());
	}

	@Override public Spigot spigot() {
		return new Spigot() {
			@Override public void respawn() { server.respawn(CraftPlayer.this); }
		};
	}
}
