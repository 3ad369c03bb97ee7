package events;

import net.quarelin.play.Gamestate;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class move implements Listener {

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		// Players stay on their spawns until the round starts; turning the head is fine.
		if (Gamestate.getCurrentGamestate() == Gamestate.ROUND_COUNTDOWN) {
			if (e.getFrom().getX() != e.getTo().getX() || e.getFrom().getZ() != e.getTo().getZ()) {
				e.setTo(e.getFrom());
			}
		}
	}
}
