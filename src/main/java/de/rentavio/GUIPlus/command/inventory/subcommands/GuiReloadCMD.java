/*
 * Rebuilds the plugin's runtime state for an operator without a server restart. It first tears
 * down in order: open GUIs, loaded GUIs and aliases, the cooldown backing connection, its garbage
 * collection, and the item and per-player action maps. It then reloads GUIs, messages and hooks,
 * reopens the backing, restarts collection and loads cooldown data for every online player. Any
 * Exception skips the remaining steps, prints a stack trace and sends CMD_GUI_RELOAD_ERROR, and
 * the steps that already ran stay in effect.
 */
package de.rentavio.GUIPlus.command.inventory.subcommands;

import de.rentavio.Command.Subcommand;
import de.rentavio.Config.exception.InvalidConfigurationException;
import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.cooldown.CooldownManager;
import de.rentavio.GUIPlus.cooldown.CooldownStorage;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.GUIManager;
import de.rentavio.GUIPlus.gui.item.ItemManager;
import de.rentavio.GUIPlus.storage.CooldownBacking;
import de.rentavio.GUIPlus.storage.GUIBacking;
import de.rentavio.GUIPlus.storage.Messages;
import de.rentavio.GUIPlus.utils.Vault;
import de.rentavio.GUIPlus.utils.economy.PlayerPointsHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class GuiReloadCMD extends Subcommand {

	public GuiReloadCMD() {
		super("reload", "Reload the Plugin", "gui.reload");
	}

	@Override
	public void execute(CommandSender sender, List<String> args) {

		if (!sender.isOp()) {
			sender.sendMessage("§6[GUIPlus DEMO] §cYou need to be an Operator to execute Commands in the Demo");
			return;
		}

		try {
			BukkitPlugin.println("Reloading GUIPlus");

			//close all player gui's
			for (Player openPlayer : new ArrayList<>(GUIManager.openGUIs.keySet())) {
				openPlayer.closeInventory();
			}

			//remove all gui's and alias
			GUI.getLoadedGUIS().clear();
			GUI.getAliases().clear();

			//reset data backend connection
			CooldownBacking.closeConnection();

			CooldownStorage.stopGarbageCollection();

			//reset itemdata
			ItemManager.setItemByItemId(new HashMap<>());

			//reset playerdata
			CooldownStorage.setActionsByUUID(new ConcurrentHashMap<>());

			//load all gui's
			GUIBacking.loadAll();

			//load language file
			Messages messages = new Messages();
			try {
				// A bad language file is only printed to stderr, and the reload continues.
				messages.init();
			} catch (InvalidConfigurationException e) {
				System.err.println(e.getMessage());
			}

			//load hooks
			BukkitPlugin pl = BukkitPlugin.getInstance();
			Plugin placeholderAPI = Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
			pl.setPlaceholderAPI(placeholderAPI != null && placeholderAPI.isEnabled());

			//init backing
			CooldownBacking.init();

			CooldownStorage.startGarbageCollection();

			//init playerdata
			for(Player player : Bukkit.getOnlinePlayers()) {
				// Players who are already online are loaded here because the action map was
				// replaced with an empty one above.
				CooldownManager.loadPlayer(player);
			}

			//init vault
			pl.setVault(false);
			try {
				// NoClassDefFoundError is an Error, so the outer catch of Exception would not take
				// it. Catching it here keeps the flag false when the Vault classes are absent, and
				// the reload goes on.
				pl.setVault(new Vault().initialize());
			} catch (NoClassDefFoundError e) {}
			if(!pl.getVault()) {
				BukkitPlugin.getInstance().err("Couldn't hook into Vault Plugin!");
			}

			//init playerpoints
			pl.setPlayerPoints(false);
			Plugin playerPointsPlugin = BukkitPlugin.getInstance().getServer().getPluginManager().getPlugin("PlayerPoints");
			if(playerPointsPlugin != null && PlayerPointsHook.init(playerPointsPlugin)) {
				BukkitPlugin.println("Hooked into PlayerPoints");
				pl.setPlayerPoints(true);
			}

			sender.sendMessage(Messages.CMD_GUI_RELOAD);

			BukkitPlugin.println("Reload complete");

		} catch (Exception e) {
			e.printStackTrace();
			sender.sendMessage(Messages.CMD_GUI_RELOAD_ERROR);
			BukkitPlugin.println("Reload failed");
		}
	}
}
