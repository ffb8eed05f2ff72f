package de.rentavio.GUIPlus.utils;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.command.inventory.AliasCMD;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.plugin.Plugin;

/**
 * Adds and removes the GUI alias commands in the server's command map, so the server knows them
 * as commands. Opening the GUI is left to BukkitPlugin.onAlias.
 */
public class CommandUtil {

	public static void createCommand(String alias) {
		try {
			Constructor<PluginCommand> constructor = PluginCommand.class.getDeclaredConstructor(String.class, Plugin.class);
			constructor.setAccessible(true);
			PluginCommand command = constructor.newInstance(alias, BukkitPlugin.getInstance());
			AliasCMD executor = new AliasCMD(alias);
			command.setExecutor(executor);
			command.setTabCompleter(executor);
			getCommandMap().register(BukkitPlugin.getInstance().getName(), command);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static void unregisterCommand(String alias) {
		try {
			Field field = SimpleCommandMap.class.getDeclaredField("knownCommands");
			field.setAccessible(true);
			Map<String, Command> knownCommands = (Map<String, Command>) field.get(getCommandMap());
			knownCommands.remove(alias);
			knownCommands.remove(BukkitPlugin.getInstance().getName().toLowerCase() + ":" + alias);
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}

	private static CommandMap getCommandMap() throws ReflectiveOperationException {
		Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
		field.setAccessible(true);
		return (CommandMap) field.get(Bukkit.getServer());
	}
}
