/*
 * Runs a two-player duel plugin. On enable it registers listeners and command executors, writes
 * the default config, opens the BungeeCord outgoing channel and sets the shared Gamestate,
 * depending on whether both spawns are configured. start() launches a match: with exactly two
 * players online in WAITING, it gives each a kit and schedules a ten-second countdown that ends in
 * ROUND. Whenever the player count changes during the countdown, it falls back to WAITING. Helper
 * methods send a player to another proxy server, read ping through reflection and reset
 * inventories.
 */
package net.quarelin.play;

import commands.fix;
import commands.globalping;
import commands.onevone;

import events.BlockBreak;
import events.BlockPlace;
import events.damage;
import events.death;
import events.food;
import events.join;
import events.login;
import events.move;
import events.ping;
import events.quit;
import events.respawn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	
	/**
	 * Built when the plugin instance is constructed, so it reads whatever config is loaded at that
	 * moment, before onEnable calls saveDefaultConfig; every "&" becomes a section-sign color
	 * code.
	 */
	public String prefix = ("§7❙ " + getConfig().get("message-prefix") + " §7❘ ").replace("&", "§");
	
	/**
	 * replace is called straight on the getString result, so message-no-permission must be present
	 * when the instance is built.
	 */
	public String noPerm = getConfig().getString("message-no-permission").replace("&", "§");
	
	public ArrayList<Player> p1 = new ArrayList<Player>();
	public ArrayList<Player> p2 = new ArrayList<Player>();
	
	/**
	 * Static, so listeners can reach it without holding the plugin instance; it maps one player to
	 * another player.
	 */
	public static HashMap<Player, Player> lastDamage = new HashMap<Player, Player>();
	
	public void onEnable(){
		
		registerEvents();
		registerCommands();
		saveDefaultConfig();
		
		// Must be registered before tpToFallBackServer sends anything on the "BungeeCord" channel.
		Bukkit.getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		
		// Both spawn keys are required. The server sits in RESTARTING for 100 ticks, which is 5
		// seconds at 20 ticks per second, then accepts players as WAITING; without both keys the
		// state stays UN_SETUP.
		if(getConfig().contains("Spawn1") && getConfig().contains("Spawn2")){
			Gamestate.setGamestate(Gamestate.RESTARTING);
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

				@Override
				public void run() {
					Gamestate.setGamestate(Gamestate.WAITING);
				}
				
			}, 100);
		}else{
			Gamestate.setGamestate(Gamestate.UN_SETUP);
		}
		
		Bukkit.getConsoleSender().sendMessage("§d------------------------------------");
		Bukkit.getConsoleSender().sendMessage("     §e[Quick-1v1] "+"§aBy: ExampleDev");
		Bukkit.getConsoleSender().sendMessage("     §e[Version: 1.5]");
		Bukkit.getConsoleSender().sendMessage(" ");
		Bukkit.getConsoleSender().sendMessage("§f§lYou§c§lTube: §ahttp://channel.example/ExampleDev");
		Bukkit.getConsoleSender().sendMessage("§d------------------------------------");
		
	}
	
	public void onDisable(){
	}
	
	/**
	 * Listeners built with this receive the plugin instance; the rest are constructed without it.
	 */
	public void registerEvents(){
		Bukkit.getPluginManager().registerEvents(new BlockBreak(), this);
		Bukkit.getPluginManager().registerEvents(new BlockPlace(), this);
		Bukkit.getPluginManager().registerEvents(new damage(), this);
		Bukkit.getPluginManager().registerEvents(new food(), this);
		Bukkit.getPluginManager().registerEvents(new death(this), this);
		Bukkit.getPluginManager().registerEvents(new join(this), this);
		Bukkit.getPluginManager().registerEvents(new login(), this);
		Bukkit.getPluginManager().registerEvents(new move(), this);
		Bukkit.getPluginManager().registerEvents(new ping(this), this);
		Bukkit.getPluginManager().registerEvents(new quit(this), this);
		Bukkit.getPluginManager().registerEvents(new respawn(this), this);
	}
	
	/**
	 * Each name must be declared in the plugin descriptor, otherwise getCommand yields null.
	 * "ping" and "globalping" each get their own globalping executor instance.
	 */
	public void registerCommands(){
		getCommand("1v1").setExecutor(new onevone(this));
		getCommand("fix").setExecutor(new fix(this));
		getCommand("ping").setExecutor(new globalping(this));
		getCommand("globalping").setExecutor(new globalping(this));
	}
	
	/**
	 * Builds the BungeeCord "Connect" payload as two UTF strings: the subcommand, then the target
	 * server name. The message travels over the given player's connection, and that player is the
	 * one moved.
	 */
	public void tpToFallBackServer( Player p, String server ) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream( b );
		try {
			out.writeUTF("Connect"); 
			out.writeUTF(server);
		} catch (IOException e) { }
		p.sendPluginMessage(this, "BungeeCord", b.toByteArray());
	}
	
	/**
	 * Returns 0 when the reflective lookup throws, after printing the stack trace, so a 0 can mean
	 * either a real zero ping or a failed lookup.
	 */
	public int getPing(Player p){
		int ping = 0;
        try {
        	ping = getPlayerPing(p);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ping;
	}
	
	/**
	 * Walks from the API player to the server entity: it loads CraftPlayer from the
	 * version-specific package, calls getHandle, then reads the public int field "ping". Any
	 * missing class, method or field throws to the caller.
	 */
	public int getPlayerPing(Player player) throws Exception{
		Class<?> craftPlayer = Class.forName("org.bukkit.craftbukkit." + getServerVersion() + ".entity.CraftPlayer");
		Object converted = craftPlayer.cast(player);
		Method handle = converted.getClass().getMethod("getHandle");
		Object entityPlayer = handle.invoke(converted);
		Field pingField = entityPlayer.getClass().getField("ping");
		return pingField.getInt(entityPlayer);
	}
	
	/**
	 * Takes the last segment of the server implementation's package name. For example, a package
	 * ending in "v1_8_R3" matches the pattern ("v", "1", "_", "8", "_", "R3") and is returned as
	 * is; a segment that does not match yields an empty string.
	 */
	public String getServerVersion(){
        Pattern versionTag = Pattern.compile("(v|)[0-9][_.][0-9][_.][R0-9]*");
        String pkg = Bukkit.getServer().getClass().getPackage().getName();
        String version = pkg.substring(pkg.lastIndexOf('.') + 1);
        if (!versionTag.matcher(version).matches()) {
            version = "";
        }
        return version;
    }
	
	/**
	 * clear() handles the main slots; the four armor slots are emptied separately by setting them
	 * to null.
	 */
	public void clearInv(Player p){
		p.getInventory().clear();
		p.getInventory().setHelmet(null);
		p.getInventory().setChestplate(null);
		p.getInventory().setLeggings(null);
		p.getInventory().setBoots(null);
	}
	
	@SuppressWarnings("deprecation")
	public void giveKit(Player p){
		// Clears first so the kit replaces, rather than adds to, whatever the player carried.
		clearInv(p);
		p.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
		p.getInventory().setChestplate(new ItemStack(Material.IRON_CHESTPLATE));
		p.getInventory().setLeggings(new ItemStack(Material.IRON_LEGGINGS));
		p.getInventory().setBoots(new ItemStack(Material.IRON_BOOTS));
		
		// The hotbar holds the bow, stone sword, fishing rod and five arrows in slots 0 to 3.
		p.getInventory().setItem(0, new ItemStack(Material.BOW));
		p.getInventory().setItem(1, new ItemStack(Material.STONE_SWORD));
		p.getInventory().setItem(2, new ItemStack(Material.FISHING_ROD));
		p.getInventory().setItem(3, new ItemStack(Material.ARROW, 5));
		
		p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 1, 1);
	}
	@SuppressWarnings("deprecation")
	public void start(){
		// Only starts from WAITING with exactly two players online; any other count or state does
		// nothing. getOnlinePlayers returns an array in this API, hence length.
		if (Gamestate.getCurrentGamestate() == Gamestate.WAITING && Bukkit.getOnlinePlayers().length == 2){
			// Each player gets their own ten scheduled steps, one every 20 ticks from 20 to 200,
			// so the countdown runs 1 to 10 seconds. Two players mean twenty tasks.
			for(final Player p : Bukkit.getOnlinePlayers()){
				Gamestate.setGamestate(Gamestate.ROUND_COUNTDOWN);
				
				giveKit(p);
				
				p.sendMessage(prefix + "§a10 seconds until the game starts!");
				// The experience level bar serves as the visible countdown, starting at 10.
				p.setLevel(10);
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						// Every step rechecks the player count. If someone left, it cancels the
						// pending scheduled tasks so the remaining steps never fire, then returns
						// to WAITING, resets the level to 10 and strips this player's kit.
						if(Bukkit.getOnlinePlayers().length == 2){
							p.setLevel(9);
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 20L);
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						if(Bukkit.getOnlinePlayers().length == 2){
							p.setLevel(8);
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 40L);
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						if(Bukkit.getOnlinePlayers().length == 2){
							p.setLevel(7);	
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 60L);
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						if(Bukkit.getOnlinePlayers().length == 2){
							p.setLevel(6);
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 80L);
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						if(Bukkit.getOnlinePlayers().length == 2){
							// Chat messages join the level display from the 5-second mark on.
							p.sendMessage(prefix + "§a5 seconds until the game starts!");
							p.setLevel(5);
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 100L);
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						if(Bukkit.getOnlinePlayers().length == 2){
							p.sendMessage(prefix + "§a4 seconds until the game starts!");
							p.setLevel(4);
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 120L);
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						if(Bukkit.getOnlinePlayers().length == 2){
							p.sendMessage(prefix + "§a3 seconds until the game starts!");
							// From 3 seconds down, each step also plays a pop sound.
							p.playSound(p.getLocation(), Sound.CHICKEN_EGG_POP, 1, 1);
							p.setLevel(3);
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 140L);
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						if(Bukkit.getOnlinePlayers().length == 2){
							p.sendMessage(prefix + "§a2 seconds until the game starts!");
							p.playSound(p.getLocation(), Sound.CHICKEN_EGG_POP, 1, 1);
							p.setLevel(2);
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 160L);
				
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						if(Bukkit.getOnlinePlayers().length == 2){
							p.sendMessage(prefix + "§a1 seconds until the game starts!");
							p.playSound(p.getLocation(), Sound.CHICKEN_EGG_POP, 1, 1);
							p.setLevel(1);
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 180L);
				
				// At 200 ticks (10 seconds) the state becomes ROUND. The start message comes from
				// message-start with "&" converted, and the level bar drops to 0.
				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable(){

					@Override
					public void run() {
						if(Bukkit.getOnlinePlayers().length == 2){
							Gamestate.setGamestate(Gamestate.ROUND);
							p.playSound(p.getLocation(), Sound.ORB_PICKUP, 1, 1);
							p.sendMessage(prefix + getConfig().getString("message-start").replace("&", "§"));
							p.setLevel(0);
						}else{
							Bukkit.getScheduler().cancelAllTasks();
							Gamestate.setGamestate(Gamestate.WAITING);
							p.setLevel(10);
							clearInv(p);
						}
					}
					
				}, 200L);
				
				
			}
		}
	}
}
