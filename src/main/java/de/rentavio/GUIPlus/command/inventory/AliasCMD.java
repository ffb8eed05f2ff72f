/*
 * Bukkit command executor and tab completer that only keeps the name given at construction;
 * running the command does nothing and reports success.
 */
package de.rentavio.GUIPlus.command.inventory;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;

public class AliasCMD implements CommandExecutor, TabCompleter {

	private String name;
	private PluginCommand cmd;
    private boolean registered;

    private static final String[] COMMANDS = {"survival", "creative", "spectator"};

    public AliasCMD(String name) {
    	this.name = name;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return true;
	}

	@Override
	public List<String> onTabComplete(CommandSender commandSender, Command command, String label, String[] args) {
		return null;
	}

	public String getName() {
		return this.name;
	}
}
