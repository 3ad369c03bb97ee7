// Stand-in for the Bukkit API: called members only.
package org.bukkit;

public enum Sound {
	ITEM_PICKUP, CHICKEN_EGG_POP, ORB_PICKUP
}
