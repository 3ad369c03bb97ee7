/*
 * Sets the server-list MOTD from the current game state, so the list shows whether the arena is
 * waiting, starting, in game, finishing, restarting or still needs setup.
 */
package events;

import net.quarelin.play.Gamestate;
import net.quarelin.play.Main;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class ping implements Listener {
	
	Main main;
	
	public ping(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void onPing(ServerListPingEvent e) {
			
		// The checks are independent and at most one matches; a state with no branch leaves the
		// server's default MOTD.
		if (Gamestate.getCurrentGamestate() == Gamestate.WAITING) {
			e.setMotd("§a§lWaiting");
		}
		if (Gamestate.getCurrentGamestate() == Gamestate.ROUND_COUNTDOWN) {
			e.setMotd("§7Starting");
		}
		if (Gamestate.getCurrentGamestate() == Gamestate.ROUND) {
			e.setMotd("§7In-Game");
		}
		if (Gamestate.getCurrentGamestate() == Gamestate.FINISHING) {
			e.setMotd("§7Finishing");
		}
		if (Gamestate.getCurrentGamestate() == Gamestate.RESTARTING) {
			e.setMotd("§4Restarting");
		}
		if (Gamestate.getCurrentGamestate() == Gamestate.UN_SETUP) {
			e.setMotd("§cSetup");
		}
	}
}
