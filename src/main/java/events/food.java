package events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class food implements Listener {

	@EventHandler
	public void onFood(FoodLevelChangeEvent e) {
		// join sets food to 20 and it stays there
		e.setCancelled(true);
	}
}
