// Stand-in for the game server (not the real one): loads the plug-in from plugin.yml as the host
// does and plays the arena from typed console lines; see the README for the lines.
package org.bukkit.craftbukkit.v1_7_R3;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, PluginManager, Messenger, BukkitScheduler, CommandSender {
	private record Handler(Listener listener, Method method) {}
	private record Task(long due, Runnable task) {}
	private interface Action { void run() throws Exception; }

	private final File folder;
	private final PrintStream out;
	private final String name;
	private final World world = () -> "world";
	private final Location spawn = new Location(world, 0, 64, 0, 0, 0);
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Set<String> defaults = new HashSet<>();
	private final Set<String> channels = new HashSet<>();
	private final List<Handler> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private final JavaPlugin plugin;
	private long now;
	private boolean running = true;

	@SuppressWarnings("unchecked")
	public CraftServer(File folder, PrintStream out) throws ReflectiveOperationException {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(CraftServer.class.getResourceAsStream("/plugin.yml"));
		name = (String) description.get("name");
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((command, keys) ->
				commands.put(command, new PluginCommand(command, String.valueOf(keys.get("usage")))));
		((Map<String, Map<String, Object>>) description.get("permissions")).forEach((permission, keys) -> {
			// Only a default of true is kept, and player checks let ops have every other
			// permission, so "not op" and "false" defaults act like "op" here, unlike Bukkit.
			if (Boolean.TRUE.equals(keys.get("default"))) {
				defaults.add(permission);
			}
		});
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		// onEnable runs straight after construction, with no onLoad call before it as Bukkit
		// makes.
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while (server.running && (line = in.readLine()) != null) {
			if (System.console() == null) {
				server.out.println("> " + line);
			}
			server.line(line);
		}
		server.shutdown();
	}

	/** Handles one console line. */
	public void line(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0]) {
			case "join" -> join(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0);
			case "quit" -> {
				CraftPlayer p = player(a[1]);
				PlayerQuitEvent e = call(new PlayerQuitEvent(p, "§e" + a[1] + " left the game"));
				players.remove(a[1]);
				if (e.getQuitMessage() != null) {
					broadcastMessage(e.getQuitMessage());
				}
			}
			case "op" -> player(a[1]).op = true;
			case "hit" -> hit(player(a[1]), player(a[2]), Double.parseDouble(a[3]));
			case "fall" -> hit(null, player(a[1]), Double.parseDouble(a[2]));
			case "move" -> {
				CraftPlayer p = player(a[1]);
				Location from = p.location;
				Location to = new Location(world, Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), from.getYaw(), from.getPitch());
				PlayerMoveEvent e = call(new PlayerMoveEvent(p, from, to));
				p.location = e.isCancelled() ? from : e.getTo();
				print("server", a[1] + " is at " + p.location);
			}
			case "break", "place", "hunger" -> {
				CraftPlayer p = player(a[1]);
				Event e = call(a[0].equals("break") ? new BlockBreakEvent() : a[0].equals("place") ? new BlockPlaceEvent() : new FoodLevelChangeEvent());
				if (!e.isCancelled() && e instanceof FoodLevelChangeEvent) {
					p.food--;
				}
				print("server", a[0] + (e.isCancelled() ? " cancelled" : " allowed"));
			}
			case "list" -> print("server", "MOTD: " + call(new ServerListPingEvent("A Minecraft Server")).getMotd());
			case "show" -> {
				CraftPlayer p = player(a[1]);
				print("server", a[1] + ": level " + p.level + ", health " + p.health + ", food " + p.food + ", " + p.mode + ", at " + p.location
						+ ", inventory " + items(p.inventory.getContents()) + ", armour " + items(p.inventory.getArmorContents()));
			}
			case "tick" -> tick(Integer.parseInt(a[1]));
			case "stop" -> shutdown();
			case "" -> { }
			default -> {
				if (a[0].startsWith("/")) {
					dispatch(this, line.trim().substring(1));
				} else if (a.length > 1 && a[1].startsWith("/")) {
					dispatch(player(a[0]), line.substring(line.indexOf('/') + 1));
				} else {
					print("server", "unknown line: " + line);
				}
			}
			}
		} catch (RuntimeException e) {
			print("server", "bad line: " + e);
		}
	}

	private void join(String player, int ping) {
		CraftPlayer p = new CraftPlayer(this, player, ping, spawn);
		PlayerLoginEvent login = call(new PlayerLoginEvent(p));
		if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			print("server", player + " refused: " + login.getKickMessage());
			return;
		}
		players.put(player, p);
		PlayerJoinEvent e = call(new PlayerJoinEvent(p, "§e" + player + " joined the game"));
		if (e.getJoinMessage() != null) {
			broadcastMessage(e.getJoinMessage());
		}
	}

	/** A hit (a fall when damager is null) that is not cancelled takes the amount off the victim's health; at 0 or less it dies. */
	private void hit(CraftPlayer damager, CraftPlayer victim, double amount) {
		if (call(damager == null ? new EntityDamageEvent(victim) : new EntityDamageByEntityEvent(damager, victim)).isCancelled()) {
			print("server", "hit cancelled");
			return;
		}
		// The full amount comes off health here, with none of the armour reduction the game
		// applies, and the result is clamped at 0.
		victim.health = Math.max(0, victim.health - amount);
		print("server", victim.getName() + " has health " + victim.health);
		if (victim.health == 0) {
			victim.killer = damager;
			List<ItemStack> drops = new ArrayList<ItemStack>(items(victim.inventory.getContents()));
			drops.addAll(items(victim.inventory.getArmorContents()));
			PlayerDeathEvent e = call(new PlayerDeathEvent(victim, drops, victim.getName() + (damager == null ? " fell" : " was slain by " + damager.getName())));
			if (e.getDeathMessage() != null) {
				broadcastMessage(e.getDeathMessage());
			}
		}
	}

	/** Advances the clock; the tasks due on a tick are all taken before any of them runs. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks && running; i++) {
			now++;
			List<Task> due = new ArrayList<>();
			tasks.removeIf(t -> t.due() <= now && due.add(t));
			for (Task t : due) {
				guard(t.task()::run);
			}
		}
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.trim().split("\\s+");
		// Commands are looked up by their plugin.yml name only; Bukkit also resolves the aliases
		// listed there.
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		guard(() -> command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
	}

	private <T extends Event> T call(T event) {
		for (Handler h : handlers) {
			// Each handler whose parameter type matches runs, in registration order, even after
			// the event is cancelled; Bukkit orders handlers by priority and skips cancelled
			// events for handlers marked ignoreCancelled.
			if (h.method().getParameterTypes()[0].isInstance(event)) {
				guard(() -> h.method().invoke(h.listener(), event));
			}
		}
		return event;
	}

	/** An exception from the plug-in is printed and the server goes on. */
	private void guard(Action action) {
		try {
			action.run();
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			print("server", "error: " + cause);
			cause.printStackTrace();
		}
	}

	private static List<ItemStack> items(ItemStack[] stacks) {
		return Arrays.stream(stacks).filter(Objects::nonNull).toList();
	}

	public void print(String who, String message) {
		out.println("[" + who + "] " + message.replaceAll("§.", ""));
	}

	public CraftPlayer player(String player) {
		CraftPlayer p = players.get(player);
		if (p == null) {
			throw new IllegalArgumentException("no player " + player + " online");
		}
		return p;
	}

	public File getPluginFolder() { return new File(folder, "plugins/" + name); }
	public PluginCommand getCommand(String command) { return commands.get(command); }
	public boolean isDefaultPermission(String permission) { return defaults.contains(permission); }
	public boolean isRegisteredChannel(String channel) { return channels.contains(channel); }

	public void respawn(CraftPlayer p) {
		PlayerRespawnEvent e = call(new PlayerRespawnEvent(p, spawn));
		p.location = e.getRespawnLocation();
		p.health = 20;
		p.food = 20;
	}

	public Player[] getOnlinePlayers() { return players.values().toArray(new Player[0]); }
	@Override public BukkitScheduler getScheduler() { return this; }
	public PluginManager getPluginManager() { return this; }
	public Messenger getMessenger() { return this; }
	public CommandSender getConsoleSender() { return this; }
	public World getWorld(String world) { return this.world.getName().equals(world) ? this.world : null; }

	@Override public int broadcastMessage(String message) {
		print("broadcast", message);
		return players.size();
	}

	public void shutdown() {
		if (running) {
			running = false;
			plugin.onDisable();
			print("server", "stopped");
		}
	}

	@Override public void registerEvents(Listener listener, Plugin owner) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Handler(listener, m));
			}
		}
	}

	@Override public void registerOutgoingPluginChannel(Plugin owner, String channel) { channels.add(channel); }

	@Override public int scheduleSyncDelayedTask(Plugin owner, Runnable task, long delay) {
		tasks.add(new Task(now + delay, task));
		// The returned id is the list size, so ids can repeat once tasks have run; Bukkit gives
		// each task its own id.
		return tasks.size();
	}

	@Override public void cancelAllTasks() { tasks.clear(); }

	@Override public String getName() { return "CONSOLE"; }
	@Override public void sendMessage(String message) { print("console", message); }
	@Override public boolean hasPermission(String permission) { return true; }
}
