/*
 * Opens an existing GUI in edit mode through GUIManager for an operator player, looking it up by
 * its lower-cased name.
 */
package de.rentavio.GUIPlus.command.inventory.subcommands;

import de.rentavio.Command.Subcommand;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.GUIManager;
import de.rentavio.GUIPlus.gui.OpenMode;
import de.rentavio.GUIPlus.storage.Messages;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GuiEditCMD extends Subcommand {

	public GuiEditCMD() {
		super("edit", "Edit a GUI", "gui.edit");
	}

	@Override
	public void execute(CommandSender sender, List<String> args) {
		// The cast below and GUIManager both need a Player, so console senders get NO_CONSOLE.
		if (!(sender instanceof Player)) {
			sender.sendMessage(Messages.NO_CONSOLE);
			return;
		}

		if (!sender.isOp()) {
			sender.sendMessage("§6[GUIPlus DEMO] §cYou need to be an Operator to execute Commands in the Demo");
			return;
		}

		Player p = (Player) sender;
			// No argument or a lone space ends silently; a name missing from the loaded map gets
			// CMD_GUI_EXISTS instead of an editor.
			if (!args.isEmpty() && !args.get(0).equals(" ")) {
				GUI gui;
				if ((gui = GUI.getLoadedGUIS().get(args.get(0).toLowerCase())) != null) {
				new GUIManager(p, gui, OpenMode.EDIT);
			} else {
				p.sendMessage(Messages.CMD_GUI_EXISTS);
			}
		}
	}
}
