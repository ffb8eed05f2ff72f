package de.rentavio.GUIPlus.events;

import de.rentavio.GUIPlus.gui.GUIManager;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Called when a player clicks into the top inventory of a GUIManager's view; cancelling the
 * InventoryClickEvent keeps the items where they are.
 */
public class GUIClickEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private final GUIManager guiManager;
	private final InventoryClickEvent inventoryClickEvent;

	public GUIClickEvent(GUIManager guiManager, InventoryClickEvent inventoryClickEvent) {
		this.guiManager = guiManager;
		this.inventoryClickEvent = inventoryClickEvent;
	}

	public GUIManager getGuiManager() {
		return guiManager;
	}

	public InventoryClickEvent getInventoryClickEvent() {
		return inventoryClickEvent;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
