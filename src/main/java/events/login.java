package events;

import net.quarelin.play.Gamestate;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class login implements Listener {

	@EventHandler
	public void onLogin(PlayerLoginEvent e) {
		// Players may only come in while the arena waits for them or is being set up.
		if (Gamestate.getCurrentGamestate() != Gamestate.WAITING && Gamestate.getCurrentGamestate() != Gamestate.UN_SETUP) {
			e.disallow(PlayerLoginEvent.Result.KICK_OTHER, "§cThe game is running, try again later!");
		}
	}
}
