/*
 * Chooses the respawn point: a player found in main.p1 goes to the Spawn1 location from the config
 * and one in main.p2 goes to Spawn2, with p1 checked first.
 */
package events;

import net.quarelin.play.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class respawn implements Listener {

	Main main;
	
	public respawn(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void onRespawn(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		// The same keys that join reads; anyone else respawns where the server puts it.
		String spawn = main.p1.contains(p) ? "Spawn1" : main.p2.contains(p) ? "Spawn2" : null;
		if (spawn != null) {
			// An unset coordinate reads as 0, which is getDouble's default, and a world name with
			// no loaded world gives a Location whose world is null.
			e.setRespawnLocation(new Location(Bukkit.getWorld(main.getConfig().getString(spawn + ".World")),
					main.getConfig().getDouble(spawn + ".X"), main.getConfig().getDouble(spawn + ".Y"), main.getConfig().getDouble(spawn + ".Z"),
					(float) main.getConfig().getDouble(spawn + ".Yaw"), (float) main.getConfig().getDouble(spawn + ".Pitch")));
		}
	}
}
