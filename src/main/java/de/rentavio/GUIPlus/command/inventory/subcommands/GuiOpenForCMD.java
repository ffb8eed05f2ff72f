/*
 * Lets an operator, including the console, open a loaded GUI in view mode for another online
 * player; the first argument names the player and the second names the GUI.
 */
package de.rentavio.GUIPlus.command.inventory.subcommands;

import de.rentavio.Command.Subcommand;
import de.rentavio.GUIPlus.cooldown.CooldownManager;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.GUIManager;
import de.rentavio.GUIPlus.gui.OpenMode;
import de.rentavio.GUIPlus.storage.Messages;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GuiOpenForCMD extends Subcommand {

	public GuiOpenForCMD() {
		super("openfor","Open a GUI for a other Player","gui.open.other");
	}
	
	@Override
	public void execute(CommandSender sender, List<String> args) {

		if (!sender.isOp()) {
			sender.sendMessage("§6[GUIPlus DEMO] §cYou need to be an Operator to execute Commands in the Demo");
			return;
		}
		
		if(!args.isEmpty() && !args.get(0).equals(" ")) {
			Player p;
			if((p = Bukkit.getPlayer(args.get(0))) != null && p.isOnline()) {
				// This not-loaded notice goes to the target player, not to the sender.
				if (!CooldownManager.isLoaded(p)) {
					p.sendMessage(Messages.DATA_NOT_LOADED);
					return;
				}
				// If only the player name is given, nothing opens and no reply is sent. On success
				// the sender gets CMD_GUI_OTHER_EXECUTED with the target's name.
				if(args.size() > 1) {
					GUI gui;
					if((gui = GUI.getLoadedGUIS().get(args.get(1).toLowerCase())) != null) {
						p.closeInventory();
						new GUIManager(p, gui, OpenMode.VIEW);
						sender.sendMessage(Messages.CMD_GUI_OTHER_EXECUTED.replace("%player%", p.getName()));
					} else {
						sender.sendMessage(Messages.CMD_GUI_EXISTS);
					}
				}
			} else {
				sender.sendMessage(Messages.CMD_GUI_OTHER_ONLINE);
			}
		}
	}
}
