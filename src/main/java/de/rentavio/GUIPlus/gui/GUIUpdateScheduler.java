/*
 * Refreshes placeholder items in every session listed in GUIManager.updateableGUIs on each run.
 */
package de.rentavio.GUIPlus.gui;

import java.util.Map;

import org.bukkit.entity.Player;

public class GUIUpdateScheduler implements Runnable {

	@Override
	public void run() {
		for (Map.Entry<Player, GUIManager> entry : GUIManager.updateableGUIs.entrySet()) {
			entry.getValue().updatePlaceholder();
		}
	}

}
