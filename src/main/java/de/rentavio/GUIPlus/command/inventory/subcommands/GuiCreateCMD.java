/*
 * Starts a new GUI for an operator player and opens it in edit mode through GUIManager. Console
 * senders are refused, and so is any call made while a GUI is already loaded, which is the demo
 * limit.
 */
package de.rentavio.GUIPlus.command.inventory.subcommands;

import de.rentavio.Command.Subcommand;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.GUIManager;
import de.rentavio.GUIPlus.gui.OpenMode;
import de.rentavio.GUIPlus.storage.Messages;
import de.rentavio.GUIPlus.utils.InventoryUtils;

import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GuiCreateCMD extends Subcommand {

	public GuiCreateCMD() {
		super("create", "GUI Create Command", "gui.create", true);
	}

	@Override
	public void execute(CommandSender sender, List<String> args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(Messages.NO_CONSOLE);
			return;
		}

		if (!sender.isOp()) {
			sender.sendMessage("§6[GUIPlus DEMO] §cYou need to be an Operator to execute Commands in the Demo");
			return;
		}

		if (GUI.getLoadedGUIS().size() > 0) {
			sender.sendMessage("§6[GUIPlus DEMO] §cYou can only create one GUI in the Demo");
			return;
		}

		Player p = (Player) sender;
		// A missing argument or a single space does nothing. The name is passed on unchanged here,
		// while lookups use the lower-cased form.
		if (!args.isEmpty() && !args.get(0).equals(" ")) {
			if (GUI.getLoadedGUIS().containsKey(args.get(0).toLowerCase())) {
				p.sendMessage(Messages.CMD_GUI_ALREADYEXISTS);
			} else {
				GUI gui = new GUI(args.get(0));
				// The edit inventory gets 45 slots when InventoryUtils reports a version above
				// 1.14, and 54 otherwise.
				if (InventoryUtils.isAboveVersion1_14()) {
					gui.setSize(45);
				} else {
					gui.setSize(54);
				}
				new GUIManager(p, gui, OpenMode.EDIT);
			}
		}
	}
}
