// Stand-in for the Bukkit API: called members only.
package org.bukkit.event;

/** Cancellation lives here, for every event, instead of in a Cancellable interface. */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
