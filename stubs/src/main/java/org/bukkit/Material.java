// Stand-in for the Bukkit API: called members only.
package org.bukkit;

public enum Material {
	IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, BOW, STONE_SWORD, FISHING_ROD, ARROW
}
