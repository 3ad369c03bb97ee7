/*
 * Cancels every block break unless the game state is UN_SETUP, so an unset (null) state cancels
 * too.
 */
package events;

import net.quarelin.play.Gamestate;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreak implements Listener {

	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		if (Gamestate.getCurrentGamestate() != Gamestate.UN_SETUP) {
			e.setCancelled(true);
		}
	}
}
