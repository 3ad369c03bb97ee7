/*
 * Handles a player leaving: the quit is announced, the player is dropped from both player sets,
 * and a running round is ended. The winner comes from Main.lastDamage, the player last recorded as
 * hitting the leaver; without an entry, no winner is named. Both branches then schedule the
 * fall-back transfer at 200 ticks and shutdown at 240 ticks, as a death does.
 */
package events;

import net.quarelin.play.Gamestate;
import net.quarelin.play.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

@SuppressWarnings("deprecation")
public class quit implements Listener {

	Main main;
	
	public quit(Main main) {
		this.main = main;
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		final Player p = e.getPlayer();
		
		e.setQuitMessage(null);
		
		Bukkit.getServer().broadcastMessage(main.prefix + "§3" + p.getName() + " " + main.getConfig().getString("message-quit").replace("&", "§"));
		
		// Removing the leaver from both sets empties p1 when its player leaves, so the join
		// listener seats the next joiner in p1 again.
		if (main.p1.contains(p)) {
			main.p1.remove(p);
		}
		
		if (main.p2.contains(p)) {
			main.p2.remove(p);
		}
		
		if (Gamestate.getCurrentGamestate() == Gamestate.ROUND) {
			// the last player who hit the leaving player wins the round
			if (Main.lastDamage.containsKey(p)) {
				// If A hits B and B then disconnects mid-round, lastDamage maps B to A, so A is
				// announced as the winner.
				final Player winner = Main.lastDamage.get(p);
				
				Gamestate.setGamestate(Gamestate.FINISHING);
				Bukkit.broadcastMessage(" ");
				Bukkit.broadcastMessage(main.prefix + "§e" + winner.getName() + " " + main.getConfig().getString("message-win").replace("&", "§"));
				Bukkit.broadcastMessage(" ");
				Bukkit.broadcastMessage(main.prefix + main.getConfig().getString("message-restart").replace("&", "§"));
				main.clearInv(p);
				main.clearInv(winner);
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					@Override
					public void run() {
						for (Player players : Bukkit.getOnlinePlayers()){
							main.tpToFallBackServer(players, main.getConfig().getString("fall-back-server"));
							Gamestate.setGamestate(Gamestate.RESTARTING);
						}
					}
				}, 200);
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					@Override
					public void run() {
						Bukkit.shutdown();
					}
				}, 240);
			} else {
				// With no recorded hit on the leaver, the round ends without a winner but still
				// restarts.
				Bukkit.broadcastMessage(" ");
				Bukkit.broadcastMessage(main.prefix + "§cThere is no winner in this game!");
				Bukkit.broadcastMessage(" ");
				Bukkit.broadcastMessage(main.prefix + main.getConfig().getString("message-restart").replace("&", "§"));
				main.clearInv(p);
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					@Override
					public void run() {
						for (Player players : Bukkit.getOnlinePlayers()){
							main.tpToFallBackServer(players, main.getConfig().getString("fall-back-server"));
							Gamestate.setGamestate(Gamestate.RESTARTING);
						}
					}
				}, 200);
				Bukkit.getScheduler().scheduleSyncDelayedTask(main, new Runnable() {
					@Override
					public void run() {
						Bukkit.shutdown();
					}
				}, 240);
			}
		}
	}
}
