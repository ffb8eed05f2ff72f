package de.rentavio.GUIPlus.constants;

import de.rentavio.Command.CommandManager;
import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.command.inventory.GuiCMD;
import de.rentavio.GUIPlus.storage.Messages;

/**
 * Registers the plugin's commands; the messages must be loaded first, as NO_PERM is handed on.
 */
public class Commands {

	public static void init() {
		CommandManager.init(BukkitPlugin.getInstance(), Messages.NO_PERM);
		new GuiCMD();
	}

}
