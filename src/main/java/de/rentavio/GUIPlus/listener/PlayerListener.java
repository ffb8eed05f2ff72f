package de.rentavio.GUIPlus.listener;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.gui.GUIManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Hands the events of a player with an open GUI to that player's GUIManager, and typed commands
 * to the alias lookup.
 */
public class PlayerListener implements Listener {

	@EventHandler
	public void onClick(InventoryClickEvent e) {
		onInteract(e);
	}

	@EventHandler
	public void onDrag(InventoryDragEvent e) {
		onInteract(e);
	}

	private void onInteract(InventoryInteractEvent e) {
		GUIManager manager = GUIManager.openGUIs.get(e.getWhoClicked());
		if (manager != null) {
			manager.onInteract(e);
		}
	}

	@EventHandler
	public void onClose(InventoryCloseEvent e) {
		GUIManager manager = GUIManager.openGUIs.get(e.getPlayer());
		if (manager != null) {
			manager.close();
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {
		GUIManager manager = GUIManager.openGUIs.get(e.getPlayer());
		if (manager != null) {
			manager.onChat(e);
		}
	}

	/**
	 * A command that names a GUI alias opens that GUI instead of reaching the alias command.
	 */
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		if (BukkitPlugin.onAlias(e.getPlayer(), e.getMessage())) {
			e.setCancelled(true);
		}
	}
}
