/*
 * Deletes a loaded GUI by name for an operator; console senders are allowed because no Player
 * check is made.
 */
package de.rentavio.GUIPlus.command.inventory.subcommands;

import de.rentavio.Command.Subcommand;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.storage.Messages;

import java.util.List;

import org.bukkit.command.CommandSender;

public class GuiDeleteCMD extends Subcommand {

    public GuiDeleteCMD(){
        super("delete", "GUI Delete Command", "gui.delete");
    }
    @Override
    public void execute(CommandSender sender, List<String> args) {

    	if (!sender.isOp()) {
			sender.sendMessage("§6[GUIPlus DEMO] §cYou need to be an Operator to execute Commands in the Demo");
			return;
		}

        // The name is lower-cased for both the lookup and the confirmation, so "Shop" deletes and
        // reports "shop". An unknown name gets CMD_GUI_EXISTS, and an empty argument list gets no
        // reply.
        if(!args.isEmpty() && !args.get(0).equals(" ")) {
            if (GUI.getLoadedGUIS().containsKey(args.get(0).toLowerCase())) {
                GUI.getLoadedGUIS().get(args.get(0).toLowerCase()).delete();
                sender.sendMessage(Messages.CMD_GUI_DELETE.replace("%name%", args.get(0).toLowerCase()));
            } else {
                sender.sendMessage(Messages.CMD_GUI_EXISTS);
            }
        }
    }
}
