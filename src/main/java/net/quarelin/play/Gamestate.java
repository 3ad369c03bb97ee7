/*
 * Holds the arena phases and one static current phase, which stays null until setGamestate is
 * first called.
 */
package net.quarelin.play;

public enum Gamestate {
	
	UN_SETUP, WAITING, ROUND_COUNTDOWN, ROUND, FINISHING, RESTARTING;
	
	private static Gamestate currentGamestate;
	
	public static Gamestate getCurrentGamestate() {
		return currentGamestate;
	}
	
	public static void setGamestate(Gamestate gamestate) {
		currentGamestate = gamestate;
	}
}
