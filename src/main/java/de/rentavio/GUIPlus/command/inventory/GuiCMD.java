/*
 * Builds the root /gui command and registers seven subcommands under their argument keys through
 * addArg. Its own execute prints one usage line for each subcommand whose permission the sender
 * holds, so the help text lists only what that sender may run.
 */
package de.rentavio.GUIPlus.command.inventory;

import de.rentavio.Command.Command;
import de.rentavio.GUIPlus.command.inventory.subcommands.GUIListCMD;
import de.rentavio.GUIPlus.command.inventory.subcommands.GuiCreateCMD;
import de.rentavio.GUIPlus.command.inventory.subcommands.GuiDeleteCMD;
import de.rentavio.GUIPlus.command.inventory.subcommands.GuiEditCMD;
import de.rentavio.GUIPlus.command.inventory.subcommands.GuiOpenCMD;
import de.rentavio.GUIPlus.command.inventory.subcommands.GuiOpenForCMD;
import de.rentavio.GUIPlus.command.inventory.subcommands.GuiReloadCMD;

import java.util.List;

import org.bukkit.command.CommandSender;

public class GuiCMD extends Command {

	public GuiCMD() {
		super("gui", "Default GUI Command");

		this.addArg("create", new GuiCreateCMD());
		this.addArg("delete", new GuiDeleteCMD());
		this.addArg("open", new GuiOpenCMD());
		this.addArg("openfor", new GuiOpenForCMD());
		this.addArg("edit", new GuiEditCMD());
		this.addArg("list", new GUIListCMD());
		this.addArg("reload", new GuiReloadCMD());
	}

	@Override
	public void execute(CommandSender sender, List<String> args) {
		// Each check is independent and uses the same node that the matching subcommand passes to
		// its constructor, so a sender with none of them gets no output at all. The § pairs are
		// Minecraft color codes: §a colors the usage green and §7 colors the description gray.
		if(sender.hasPermission("gui.create")) {
			sender.sendMessage("§a/gui create <Name> §7Create new GUI");
		}
		if(sender.hasPermission("gui.delete")) {
			sender.sendMessage("§a/gui delete <Name> §7Delete a GUI");
		}
		if(sender.hasPermission("gui.open")) {
			sender.sendMessage("§a/gui open <Name> §7Open a GUI");
		}
		if(sender.hasPermission("gui.open.other")) {
			sender.sendMessage("§a/gui openfor <Player> <Name> §7Open a GUI for a Player");
		}
		if(sender.hasPermission("gui.edit")) {
			sender.sendMessage("§a/gui edit <Name> §7Edit a GUI");
		}
		if(sender.hasPermission("gui.list")) {
			sender.sendMessage("§a/gui list  §7List All GUIs");
		}
		if(sender.hasPermission("gui.reload")) {
			sender.sendMessage("§a/gui reload  §7Reload the Plugin");
		}

	}

}
