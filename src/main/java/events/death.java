/*
 * Ends a 1v1 round when a player dies during ROUND: the victim is respawned, both players are told
 * the killer's remaining hearts, the result is broadcast and the state moves to FINISHING. Two
 * delayed tasks then send every online player to the configured fall-back server after 200 ticks
 * and stop the server after 240.
 */
package events;

import net.quarelin.play.Gamestate;
import net.quarelin.play.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class death implements Listener {

	Main main;
	
	public death(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		final Player victim = e.getEntity();
		final Player killer = victim.getKiller();
		
		// Deaths drop no items and print no vanilla message, whatever the game state.
		e.getDrops().clear();
		e.setDeathMessage(null);
		
		if (Gamestate.getCurrentGamestate() == Gamestate.ROUND) {
			// respawn the victim right away instead of showing the death screen
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				@Override
				public void run() {
					victim.spigot().respawn();
					main.clearInv(victim);
				}
			}, 3);
			// A death with no killer (a fall, lava or the void) ends the game with no winner.
			if (killer != null) {
				double killerHealth = ((Damageable) killer).getHealth();
				// Health counts half-hearts and the cast truncates, so a killer on 7.0 health is
				// shown as 3 hearts.
				int hearts = (int) (killerHealth / 2.0);
				victim.sendMessage(main.prefix + "§eYour killer §3" + killer.getName() + " §ehad §c" + hearts + "§c§l♥ §eleft!");
				killer.sendMessage(main.prefix + "§eYou killed §3" + victim.getName() + " §ewith §c" + hearts + "§c§l♥ §eleft!");
			}
			Gamestate.setGamestate(Gamestate.FINISHING);
			Bukkit.broadcastMessage(" ");
			Bukkit.broadcastMessage(main.prefix + (killer != null ? "§e" + killer.getName() + " " + main.getConfig().getString("message-win").replace("&", "§") : "§cThere is no winner in this game!"));
			Bukkit.broadcastMessage(" ");
			Bukkit.broadcastMessage(main.prefix + main.getConfig().getString("message-restart").replace("&", "§"));
			main.clearInv(victim);
			if (killer != null) {
				main.clearInv(killer);
			}
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				@Override
				public void run() {
					for (Player players : Bukkit.getOnlinePlayers()){
						main.tpToFallBackServer(players, main.getConfig().getString("fall-back-server"));
						// Set inside the loop, so with nobody online the state stays FINISHING
						// until shutdown.
						Gamestate.setGamestate(Gamestate.RESTARTING);
					}
				}
			}, 200);
			// Fires 40 ticks, two seconds at 20 ticks per second, after the transfer task.
			Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
				@Override
				public void run() {
					Bukkit.shutdown();
				}
			}, 240);
		}
	}

}
