/*
 * Sends an operator the keys of every loaded GUI as one colored, comma-separated line, or NONE
 * when no GUI is loaded.
 */
package de.rentavio.GUIPlus.command.inventory.subcommands;

import de.rentavio.Command.Subcommand;
import de.rentavio.GUIPlus.gui.GUI;

import java.util.List;

import org.bukkit.command.CommandSender;

public class GUIListCMD extends Subcommand {

	public GUIListCMD() {
		super("list", "Show the GUIs", "gui.list");
	}

	@Override
	public void execute(CommandSender sender, List<String> args) {

		StringBuilder builder = new StringBuilder();

		if (!sender.isOp()) {
			sender.sendMessage("§6[GUIPlus DEMO] §cYou need to be an Operator to execute Commands in the Demo");
			return;
		}

		for (String s : GUI.getLoadedGUIS().keySet()) {
			builder.append("§a" + s + "§7, ");
		}
		if (builder.length() == 0) {
			sender.sendMessage("§cNONE");
			return;
		}
		// Removes the comma of the last ", ", so "§aa§7, §ab§7, " ends as "§aa§7, §ab§7 " with a
		// trailing space.
		builder.deleteCharAt(builder.length()-2);

		sender.sendMessage(builder.toString());

	}

}
