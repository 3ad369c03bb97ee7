/*
 * Drives the plug-in end to end through CraftServer console lines and asserts on the printed
 * output and on Gamestate. Each test starts a server over a temporary folder, and calling start()
 * again over the same folder plays a restart that finds the plug-in folder again. run() clears the
 * captured output before each batch, so its checks only see lines that batch printed.
 */
package net.quarelin.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.craftbukkit.v1_7_R3.CraftServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Plays the arena by console lines in the stand-in server, which loads Main from plugin.yml. */
public class ArenaTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;

	private void start() throws Exception {
		// Each call builds a new server, which registers itself with Bukkit and enables Main; the
		// PrintStream flushes on every println, so out is current after each line.
		server = new CraftServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
	}

	/** Types the lines and checks that the expected lines were printed; "who: text" is a message after the prefix. */
	private String run(String lines, String... expected) {
		out.reset();
		for (String line : lines.split(";")) {
			server.line(line);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		for (String line : expected) {
			// "admin: Spawn 2 location has been set!" becomes "[admin] ❙ 1v1 ❘ Spawn 2 location
			// has been set!", while "[server] MOTD: Setup" starts with "[" and is kept as it is;
			// the trailing "\n" makes the text reach the end of a printed line.
			assertTrue(printed, printed.contains(line.replaceFirst("^(\\w+): ", "[$1] ❙ 1v1 ❘ ") + "\n"));
		}
		return printed;
	}

	/** An op sets Spawn1 at x 5 and Spawn2 at x 10, then the server restarts and waits. */
	private void setUpArena() throws Exception {
		start();
		// The op stands at x 5 for spawn 1 and at x 10 for spawn 2, which later checks read back
		// as the joiners' positions.
		run("join admin;op admin;move admin 5 64 0;admin /1v1 setspawn1;move admin 10 64 0;admin /1v1 setspawn2");
		start();
		// The restart finds both spawns set and enters RESTARTING; 100 ticks later the arena is
		// WAITING.
		run("tick 100");
	}

	private void startRound() throws Exception {
		setUpArena();
		// alice joins with ping 35; the second join starts the countdown, and 200 ticks later the
		// round has begun.
		run("join alice 35;join bob;tick 200");
	}

	@Test
	public void setupByAnOpThenARestartOpensTheArena() throws Exception {
		start();
		assertEquals(Gamestate.UN_SETUP, Gamestate.getCurrentGamestate());
		// The list before anyone joins shows the Setup MOTD, and the bare /1v1 from the op lists
		// the setup subcommands.
		run("list;join admin;op admin;admin /1v1", "[server] MOTD: Setup", "admin: Please setup now, use /1v1", "admin: ✸ /1v1 setspawn1");
		run("admin /1v1 setspawn1;admin /1v1 setspawn2", "admin: Spawn 2 location has been set!");
		start();
		// After 99 ticks the state is still RESTARTING; the 100th tick switches the MOTD to
		// Waiting.
		run("list;tick 99", "[server] MOTD: Restarting");
		assertEquals(Gamestate.RESTARTING, Gamestate.getCurrentGamestate());
		run("tick 1;list", "[server] MOTD: Waiting");
	}

	@Test
	public void pingAndFixAnswerThePlayer() throws Exception {
		start();
		run("join alice 35;alice /ping;alice /globalping", "alice: Your ping is 35");
		// fix teleports the player to where it already is, so show still reports 3 64 4 and the
		// plain stats of a player who joined an arena that is not set up: level 0, no kit.
		run("move alice 3 64 4;alice /fix;show alice", "alice: You have been fixed!", "[server] alice: level 0, health 20.0, food 20, SURVIVAL, at world 3.0 64.0 4.0, inventory [], armour []");
	}

	@Test
	public void joinersGoToTheirSpawnsAndTheCountdownStartsTheRound() throws Exception {
		setUpArena();
		run("join alice 35", "broadcast: alice joined the game!");
		// bob is the second joiner, so he lands on Spawn2 at x 10, while alice stays on Spawn1 at
		// x 5 with the kit and level 10 for the countdown.
		run("join bob;list;show alice;show bob", "bob: 10 seconds until the game starts!", "[server] MOTD: Starting",
				"[server] alice: level 10, health 20.0, food 20, SURVIVAL, at world 5.0 64.0 0.0, inventory [BOW, STONE_SWORD, FISHING_ROD, ARROW x5], armour [IRON_BOOTS, IRON_LEGGINGS, IRON_CHESTPLATE, IRON_HELMET]");
		assertEquals(10.0, server.player("bob").location.getX(), 0);
		run("tick 100");
		// After 100 ticks the level has dropped from 10 to 5.
		assertEquals(5, server.player("alice").level);
		run("tick 99");
		// 199 ticks in, the countdown is still running; tick 200 starts the round, and from then
		// on logins are refused.
		assertEquals(Gamestate.ROUND_COUNTDOWN, Gamestate.getCurrentGamestate());
		run("tick 1;list;join carol", "alice: The game has started, fight!", "[server] MOTD: In-Game", "[server] carol refused: The game is running, try again later!");
	}

	@Test
	public void aKillWinsOrAFallEndsWithNoWinnerThenEveryoneGoesToTheFallBackServerAndTheServerStops() throws Exception {
		startRound();
		// bob goes from 20 to 15 to 0, clamped, while alice still has 20 health, which the
		// messages show as 10♥.
		run("hit alice bob 5;hit alice bob 20;list", "bob: Your killer alice had 10♥ left!", "alice: You killed bob with 10♥ left!",
				"broadcast: alice won the game!", "[server] MOTD: Finishing");
		run("tick 3");
		// Three ticks after the kill bob is back on Spawn2 at x 10 with full health, so he has
		// been respawned.
		assertEquals(10.0, server.player("bob").location.getX(), 0);
		assertEquals(20.0, server.player("bob").health, 0);
		// 3 + 196 = 199 ticks send nothing, and the 200th sends both players to the lobby.
		assertFalse(run("tick 196").contains("Connect"));
		run("tick 1", "[alice] BungeeCord: Connect lobby", "[bob] BungeeCord: Connect lobby");
		// The server stops exactly 40 ticks after the lobby message, 240 ticks after the win.
		assertFalse(run("tick 39").contains("stopped"));
		run("tick 1", "[server] stopped");
		startRound();
		// A fall has no damager, so the second round ends without a winner, and the same 240 ticks
		// move alice to the lobby and stop the server.
		run("fall bob 20;tick 240", "broadcast: There is no winner in this game!", "[alice] BungeeCord: Connect lobby", "[server] stopped");
	}

	@Test
	public void aQuitDuringTheRoundGivesTheWinToTheLastDamagerOrToNoOne() throws Exception {
		startRound();
		// bob hit alice, so bob is alice's last damager and wins when she quits; alice's hit on
		// bob only sets bob's own entry.
		run("hit bob alice 2;hit alice bob 2;quit alice", "broadcast: bob won the game!");
		run("tick 240", "[bob] BungeeCord: Connect lobby", "[server] stopped");
		startRound();
		// No hits in this round means no damager is recorded, so a quit ends with no winner.
		run("quit bob", "broadcast: There is no winner in this game!");
	}

	@Test
	public void theArenaCancelsDamageBlocksHungerAndCountdownMoves() throws Exception {
		setUpArena();
		// In WAITING, breaking, placing and hunger are all cancelled.
		run("join alice;break alice;place alice;hunger alice", "[server] break cancelled", "[server] place cancelled", "[server] hunger cancelled");
		// Outside ROUND the hit is cancelled; during the countdown bob's step to x 12 is undone,
		// while rising to y 70 at the same x and z goes through.
		run("join bob;hit alice bob 5;move bob 12 64 0;move bob 10 70 0", "[server] hit cancelled",
				"[server] bob is at world 10.0 64.0 0.0", "[server] bob is at world 10.0 70.0 0.0");
	}

	@Test
	public void refusalsShowNoPermissionOrTheUsage() throws Exception {
		start();
		run("join alice");
		// In CraftPlayer a denied permission beats both op and a default of true.
		server.player("alice").denied.add("1v1.ping");
		server.player("alice").denied.add("1v1.fix");
		String noPerm = "alice: You do not have permission to do that!";
		// Besides the no-permission message alice also gets the usage, which PluginCommand prints
		// only when the executor returns false.
		run("alice /1v1", noPerm, "[alice] /1v1 [setspawn1|setspawn2]");
		run("alice /ping", noPerm);
		run("alice /fix", noPerm);
		// An unknown subcommand from the op shows the usage, and the bare /1v1 typed at the
		// console gets the usage too.
		run("op alice;alice /1v1 setspawn3;/1v1", "[alice] /1v1 [setspawn1|setspawn2]", "[console] /1v1 [setspawn1|setspawn2]");
	}

	@Test
	public void leavingDuringTheCountdownGoesBackToWaiting() throws Exception {
		setUpArena();
		// 10 ticks after bob leaves mid-countdown, alice has level 10 again and an empty inventory
		// and armour.
		run("join alice;join bob;tick 30;quit bob;tick 10;show alice", "[server] alice: level 10, health 20.0, food 20, SURVIVAL, at world 5.0 64.0 0.0, inventory [], armour []");
		assertEquals(Gamestate.WAITING, Gamestate.getCurrentGamestate());
		// 200 more ticks print no countdown line, so the countdown stopped rather than paused.
		assertFalse(run("tick 200").contains("seconds until"));
	}
}
