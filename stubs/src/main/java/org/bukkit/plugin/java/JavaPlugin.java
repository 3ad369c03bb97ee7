// Stand-in for the Bukkit API: called members only.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_7_R3.CraftServer;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

/** The config is plugins/NAME/config.yml under the server's folder, over the jar's config.yml. */
public abstract class JavaPlugin implements Plugin {
	private final CraftServer server = (CraftServer) Bukkit.getServer();
	private final File configFile = new File(server.getPluginFolder(), "config.yml");
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public PluginCommand getCommand(String name) { return server.getCommand(name); }

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Merges top-level keys only, so a section in the file replaces the jar's whole section,
	 * unlike Bukkit's per-path fallback to jar defaults.
	 */
	public void reloadConfig() {
		Map<String, Object> root = read(getClass().getResourceAsStream("/config.yml"));
		try {
			if (configFile.exists()) {
				root.putAll(read(new FileInputStream(configFile)));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		config = new FileConfiguration(root);
	}

	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		configFile.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(configFile.toPath())) {
			// Dumps the merged jar values too, unlike Bukkit.
			new Yaml().dump(getConfig().getRoot(), out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static Map<String, Object> read(InputStream in) {
		try (in) {
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<String, Object>() : map;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
