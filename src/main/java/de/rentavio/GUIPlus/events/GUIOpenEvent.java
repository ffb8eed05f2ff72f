package de.rentavio.GUIPlus.events;

import de.rentavio.GUIPlus.gui.GUIManager;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a GUIManager's view opens.
 */
public class GUIOpenEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private final GUIManager guiManager;

	public GUIOpenEvent(GUIManager guiManager) {
		this.guiManager = guiManager;
	}

	public GUIManager getGuiManager() {
		return guiManager;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
