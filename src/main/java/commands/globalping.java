/*
 * Answers the ping and globalping commands by sending a player their own latency. The reply is the
 * configured message-ping text followed by main.getPing. Console senders and players without the
 * 1v1.ping permission are turned away before any lookup.
 */
package commands;

import net.quarelin.play.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class globalping implements CommandExecutor {

	Main main;
	
	public globalping(Main main) {
		this.main = main;
	}
	
	@Override
	   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	      // The console has no ping, so it gets the usage.
	      if (!(sender instanceof Player)) {
	    	  return false;
	      }
	      Player p = ((Player)sender);
	    	 
	      // Both command names lead to the same reply, so this executor can be bound to either.
	      if (command.getName().equalsIgnoreCase("ping") || command.getName().equalsIgnoreCase("globalping")) {

	    	  if (!p.hasPermission("1v1.ping")) {
	    		  p.sendMessage(main.prefix + main.noPerm);
	    		  return true;
	    	  }
	    	  
	    	  p.sendMessage(main.prefix + main.getConfig().getString("message-ping").replace("&", "§") + main.getPing(p));
	    	  return true; 
	      }
		  return false;
	   }
	
}
