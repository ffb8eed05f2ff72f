package de.rentavio.GUIPlus.gui.changeable;

import org.bukkit.entity.Player;

/**
 * A pending change that the player's next chat line completes.
 */
public interface Change {

	void execute(Player p, String text);

}
