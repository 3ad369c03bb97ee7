// Stand-in for the Bukkit API: called members only.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

/** A YAML tree read with SnakeYAML; paths are dotted, as in "Spawn1.X". */
public class FileConfiguration {
	private final Map<String, Object> root;

	public FileConfiguration(Map<String, Object> root) { this.root = root; }

	public Map<String, Object> getRoot() { return root; }

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean contains(String path) { return get(path) != null; }

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++) {
			node = (Map<String, Object>) node.compute(keys[i], (k, v) -> v instanceof Map ? v : new LinkedHashMap<String, Object>());
		}
		// A null value stays as a null entry here, where Bukkit removes the key; get and contains
		// still treat it as absent.
		node.put(keys[keys.length - 1], value);
	}
}
