/*
 * Handles /1v1, the setup command that stores the two arena spawn points in the plugin
 * configuration. With no arguments it prints the setup help. With setspawn1 or setspawn2 it writes
 * the sender's current world, coordinates and facing under Spawn1.* or Spawn2.*, which the join
 * listener later reads back to teleport players.
 */
package commands;

import net.quarelin.play.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SuppressWarnings("deprecation")
public class onevone implements CommandExecutor {

	Main main;
	
	public onevone(Main main) {
		this.main = main;
	}
	
	@Override
	   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		  // Stays null for the console; the Player check below keeps it from being used in that
		  // case.
		  Player p = sender instanceof Player ? (Player) sender : null;
			  
		  if (command.getName().equalsIgnoreCase("1v1")) {
	    	  if (sender instanceof Player) {

	    		  if (sender.hasPermission("1v1.setup")) {
	    			  if (args.length == 0) {
	    				  sender.sendMessage(main.prefix + "§b▬▬▬ §6Quick-1v1 Setup Commands §b▬▬▬");
	    				  sender.sendMessage(main.prefix + "§e✸ §a/1v1 setspawn1");
	    				  sender.sendMessage(main.prefix + "§e✸ §a/1v1 setspawn2");
	    				  sender.sendMessage(main.prefix + "§b▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
	    				  return true;
	    			  }
	    			  if (args.length == 1) {
	    				  if (args[0].equalsIgnoreCase("setspawn1")) {
	    					  // World is stored by name, position as separate doubles, plus yaw
	    					  // and pitch, matching the keys join reads back; standing at 10.5,
	    					  // 64, -3 writes Spawn1.X=10.5, Spawn1.Y=64.0, Spawn1.Z=-3.0.
	    					  main.getConfig().set("Spawn1.World", p.getWorld().getName());
		    				  main.getConfig().set("Spawn1.X", p.getLocation().getX());
		    				  main.getConfig().set("Spawn1.Y", p.getLocation().getY());
		    				  main.getConfig().set("Spawn1.Z", p.getLocation().getZ());
		    				  main.getConfig().set("Spawn1.Yaw", p.getLocation().getYaw());
		    				  main.getConfig().set("Spawn1.Pitch", p.getLocation().getPitch());
		    				  // Writes the values to disk, then reloads so later getConfig reads
		    				  // see the saved file.
		    				  main.saveConfig();
		    				  main.reloadConfig();
		    				  p.sendMessage(main.prefix + "§eSpawn 1 location has been set!");
		    				  return true;
	    				  } else if (args[0].equalsIgnoreCase("setspawn2")) {
	    					  main.getConfig().set("Spawn2.World", p.getWorld().getName());
		    				  main.getConfig().set("Spawn2.X", p.getLocation().getX());
		    				  main.getConfig().set("Spawn2.Y", p.getLocation().getY());
		    				  main.getConfig().set("Spawn2.Z", p.getLocation().getZ());
		    				  main.getConfig().set("Spawn2.Yaw", p.getLocation().getYaw());
		    				  main.getConfig().set("Spawn2.Pitch", p.getLocation().getPitch());
		    				  main.saveConfig();
		    				  main.reloadConfig();
		    				  p.sendMessage(main.prefix + "§eSpawn 2 location has been set!");
		    				  return true;
	    				  }
	    			  }
	    		  } else {
	    			  p.sendMessage(main.prefix + main.noPerm);
	    		  }
	    	  }
	      }
	      // Reached for unknown sub-commands, extra arguments or a missing permission; false makes
	      // Bukkit print the command's usage.
	      return false;
	   }
}
