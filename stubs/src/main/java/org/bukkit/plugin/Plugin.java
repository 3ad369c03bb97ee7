// Stand-in for the Bukkit API: called members only.
package org.bukkit.plugin;

public interface Plugin {
}
