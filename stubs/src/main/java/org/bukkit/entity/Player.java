// Stand-in for the Bukkit API: called members only.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public interface Player extends CommandSender, Damageable {
	Location getLocation();
	World getWorld();
	boolean teleport(Location location);
	PlayerInventory getInventory();
	void setLevel(int level);
	void setGameMode(GameMode mode);
	void setFoodLevel(int food);
	void playSound(Location location, Sound sound, float volume, float pitch);
	void sendPluginMessage(Plugin source, String channel, byte[] message);
	Player getKiller();
	Spigot spigot();

	abstract class Spigot {
		public abstract void respawn();
	}
}
