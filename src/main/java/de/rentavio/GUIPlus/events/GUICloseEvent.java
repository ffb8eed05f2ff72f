package de.rentavio.GUIPlus.events;

import de.rentavio.GUIPlus.gui.GUIManager;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Called when a GUIManager's view closes.
 */
public class GUICloseEvent extends Event {

	private static final HandlerList handlers = new HandlerList();

	private final GUIManager guiManager;

	public GUICloseEvent(GUIManager guiManager) {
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
