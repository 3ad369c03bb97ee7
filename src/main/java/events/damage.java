/*
 * Cancels damage to players outside the ROUND state; during a round it lets damage through and
 * records the attacking player for each player-on-player hit.
 */
package events;

import net.quarelin.play.Gamestate;
import net.quarelin.play.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;

public class damage implements Listener {

	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		if (Gamestate.getCurrentGamestate() != Gamestate.ROUND) {
			e.setCancelled(true);
			return;
		}
		// quit reads the last damager to find the winner
		if (e instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent) e).getDamager() instanceof Player) {
			// Falls and hits from non-player entities fail this check, so they still hurt but
			// record no attacker.
			Main.lastDamage.put((Player) e.getEntity(), (Player) ((EntityDamageByEntityEvent) e).getDamager());
		}
	}
}
