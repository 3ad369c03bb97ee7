// Stand-in for the Bukkit API: called members only.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent extends PlayerEvent {
	/**
	 * Only two results exist here; Bukkit also has full, banned and whitelist kicks.
	 */
	public enum Result { ALLOWED, KICK_OTHER }

	private Result result = Result.ALLOWED;
	private String message;

	public PlayerLoginEvent(Player player) { super(player); }

	public void disallow(Result result, String message) {
		this.result = result;
		this.message = message;
	}

	public Result getResult() { return result; }
	public String getKickMessage() { return message; }
}
