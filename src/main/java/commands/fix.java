package commands;

import net.quarelin.play.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class fix implements CommandExecutor {

	Main main;
	
	public fix(Main main) {
		this.main = main;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (!(sender instanceof Player)) {
			return false;
		}
		Player p = (Player) sender;
		
		if (!p.hasPermission("1v1.fix")) {
			p.sendMessage(main.prefix + main.noPerm);
			return true;
		}
		
		// Putting the player back on its own location makes the other player see it again.
		p.teleport(p.getLocation());
		p.sendMessage(main.prefix + "§aYou have been fixed!");
		return true;
	}
}
