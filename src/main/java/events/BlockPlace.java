/*
 * Cancels every block placement unless the game state is UN_SETUP, so an unset (null) state
 * cancels too.
 */
package events;

import net.quarelin.play.Gamestate;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlace implements Listener {

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		if (Gamestate.getCurrentGamestate() != Gamestate.UN_SETUP) {
			e.setCancelled(true);
		}
	}
}
