/*
 * Seats players for a 1v1 as they join. While WAITING, the first joiner goes into main.p1 and
 * every later one into main.p2. Each is then teleported to the matching stored spawn, announced,
 * reset to full health and food in survival, and main.start is called. Before setup, the joiner is
 * told to run /1v1.
 */
package events;

import net.quarelin.play.Gamestate;
import net.quarelin.play.Main;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

@SuppressWarnings("deprecation")
public class join implements Listener {
	
	Main main;
	
	public join(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		e.setJoinMessage(null);
		
		if (Gamestate.getCurrentGamestate() == Gamestate.UN_SETUP) {
			p.sendMessage(main.prefix + "§cThis game is waiting for setup!");
			p.sendMessage(main.prefix + "§cPlease setup now, use /1v1");
		}
		
		if (Gamestate.getCurrentGamestate() == Gamestate.WAITING) {
			// Must come before the p1-empty test: reversed, the first joiner would be put in p1
			// and at once also in p2. With p1 empty, A skips this and lands in p1; B then lands in
			// p2.
			if (!main.p1.isEmpty()) {
				main.p2.add(p);
			}
			if (main.p1.isEmpty()) {
				main.p1.add(p);
			}
			if (main.p1.contains(p)) {
				// Rebuilds the location from the Spawn1 keys written by /1v1 setspawn1; yaw and
				// pitch are read as doubles and narrowed to float.
				World world = Bukkit.getWorld(main.getConfig().getString("Spawn1.World"));
			    double x = main.getConfig().getDouble("Spawn1.X");
			    double y = main.getConfig().getDouble("Spawn1.Y");
			    double z = main.getConfig().getDouble("Spawn1.Z");
			    float yaw = (float) main.getConfig().getDouble("Spawn1.Yaw");
			    float pitch = (float) main.getConfig().getDouble("Spawn1.Pitch");
			        
			    p.teleport(new Location(world,x,y,z,yaw,pitch));
			    
				Bukkit.getServer().broadcastMessage(main.prefix + "§3" + p.getName() + " " + main.getConfig().getString("message-joined").replace("&", "§"));
				main.clearInv(p);
				p.setLevel(10);
			    p.setGameMode(GameMode.SURVIVAL);
			    p.setHealth(20);
			    p.setFoodLevel(20);
			    // Called for each seated joiner; the return stops a p1 player from reaching the p2
			    // block.
			    main.start();
			    return;
			}
			if (main.p2.contains(p)) {
				World world = Bukkit.getWorld(main.getConfig().getString("Spawn2.World"));
			    double x = main.getConfig().getDouble("Spawn2.X");
			    double y = main.getConfig().getDouble("Spawn2.Y");
			    double z = main.getConfig().getDouble("Spawn2.Z");
			    float yaw = (float) main.getConfig().getDouble("Spawn2.Yaw");
			    float pitch = (float) main.getConfig().getDouble("Spawn2.Pitch");
			        
			    p.teleport(new Location(world,x,y,z,yaw,pitch));
			    
				Bukkit.getServer().broadcastMessage(main.prefix + "§3" + p.getName() + " " + main.getConfig().getString("message-joined").replace("&", "§"));
				main.clearInv(p);
				p.setLevel(10);
			    p.setGameMode(GameMode.SURVIVAL);
			    p.setHealth(20);
			    p.setFoodLevel(20);
			    main.start();
			    return;
			}
		}
	}
}
