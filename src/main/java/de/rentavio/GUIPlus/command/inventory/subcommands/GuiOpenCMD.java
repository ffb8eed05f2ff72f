/*
 * Opens a loaded GUI in view mode for the operator player who ran it. Checks run in a fixed order:
 * sender type, operator status, GUI lookup by lower-cased name, loaded cooldown data, the GUI's
 * own permission and then the target-player rule, and each failure sends a message and stops. On
 * success the player's current inventory is closed, and a new GUIManager receives the GUI, the
 * target if any and the GUIManager that was open before.
 */
package de.rentavio.GUIPlus.command.inventory.subcommands;

import de.rentavio.Command.Subcommand;
import de.rentavio.GUIPlus.cooldown.CooldownManager;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.GUIManager;
import de.rentavio.GUIPlus.gui.OpenMode;
import de.rentavio.GUIPlus.storage.Messages;
import de.rentavio.GUIPlus.utils.StringUtils;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GuiOpenCMD extends Subcommand {

	public GuiOpenCMD() {
		super("open","Open a GUI","gui.open");
	}
	
	@Override
	public void execute(CommandSender sender, List<String> args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage(Messages.NO_CONSOLE);
			return;
		}

		if (!sender.isOp()) {
			sender.sendMessage("§6[GUIPlus DEMO] §cYou need to be an Operator to execute Commands in the Demo");
			return;
		}

		if(!args.isEmpty() && !args.get(0).equals(" ")) {
			GUI gui;
			if((gui = GUI.getLoadedGUIS().get(args.get(0).toLowerCase())) != null) {
				Player p = (Player) sender;
				if (!CooldownManager.isLoaded(p)) {
					p.sendMessage(Messages.DATA_NOT_LOADED);
					return;
				}
				// A null permission means any player may open the GUI.
				if(gui.getPermission() != null && !p.hasPermission(gui.getPermission())) {
					String text = StringUtils.convertText(p,Messages.CMD_GUI_PERM);
					p.sendMessage(text);
					return;
				}
				Player target = null;
				// The second argument names the target. REQUIRED demands it and needs that player
				// online, OPTIONAL checks it only when it is given, and any other option leaves
				// target null. For example, args ["shop", "Steve"] yield target Steve only if
				// Steve is online.
				switch (gui.getTargetPlayerOption()) {
					case REQUIRED:
						if (args.size() > 1) {
							target = Bukkit.getPlayer(args.get(1));
							if (target == null) {
								String text = StringUtils.convertText(p, Messages.TARGET_IS_NOT_ONLINE);
								p.sendMessage(text);
								return;
							}
						} else  {
							String text = Messages.GUI_TARGET_REQUIRED.replace("%name%", gui.getId());
							text = StringUtils.convertText(p,text);
							p.sendMessage(text);
							return;
						}
						break;
					case OPTIONAL:
						if (args.size() > 1) {
							target = Bukkit.getPlayer(args.get(1));
							if (target == null) {
								String text = StringUtils.convertText(p, Messages.TARGET_IS_NOT_ONLINE);
								p.sendMessage(text);
								return;
							}
						}
						break;
					default:
						break;
				}
				GUIManager previousGUI = null;
				if (GUIManager.openGUIs.containsKey(p)) {
					previousGUI = GUIManager.openGUIs.get(p);
				}
				p.closeInventory();
				new GUIManager(p, gui, OpenMode.VIEW, target, previousGUI);
			} else {
				String text = StringUtils.convertText((Player) sender,Messages.CMD_GUI_EXISTS);
				sender.sendMessage(text);
			}
		}
	}
}
