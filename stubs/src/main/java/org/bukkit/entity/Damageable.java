// Stand-in for the Bukkit API: called members only.
package org.bukkit.entity;

public interface Damageable extends Entity {
	double getHealth();
	void setHealth(double health);
}
