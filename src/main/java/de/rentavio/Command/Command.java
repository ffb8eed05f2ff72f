package de.rentavio.Command;

import java.util.HashMap;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;

/**
 * Representation of a command
 */
public abstract class Command extends AbstractCommandExecutor {

    private final String name;
    private final String description;
    private final String permission;
    /**
     * Keys are compared against the lower-cased typed word, so arguments must be added with
     * lower-case names or they can never be matched.
     */
    private final HashMap<String, Subcommand> args = new HashMap<>();

    /**
     * Create a Command for simple usage
     *
     * @param name        The name of the command.
     * @param description The description of the command.
     * @param permission  The required permission to execute. May be null.
     */
    public Command(String name, String description, String permission) {
        this.name = name;
        this.description = description;
        this.permission = permission;
        // The name must be declared for this plugin and CommandManager.init must have run first;
        // otherwise getCommand returns null or plugin is null and the constructor throws.
        PluginCommand cmd = CommandManager.plugin.getCommand(name);
        cmd.setExecutor(this);
        cmd.setTabCompleter(this);
        // Registration happens inside the constructor, so creating a Command is enough to make it
        // live; a second instance with the same name replaces the first in the map.
        CommandManager.addCommand(this);
    }

    /**
     * Create a command for simple usage without a required permission
     *
     * @param name        The name of the command.
     * @param description The description of the command.
     */
    public Command(String name, String description) {
        this(name, description, null);
    }

    /**
     * Get the name of this command.
     *
     * @return The name of this command.
     */
    public String getName() {
        return name;
    }

    /**
     * Get the description of this command.
     *
     * @return The description of this command.
     */
    public String getDescription() {
        return description;
    }
    /**
     * Get the permission required to execute this command.
     *
     * @return The permission.
     */
    public String getPermission() {
        return permission;
    }

    /**
     * Add an argument to this command
     *
     * @param name  The name of the argument
     * @param clazz The argument that is executed
     */
    public void addArg(String name, Subcommand clazz) {
        this.args.put(name, clazz);
    }

    /**
     * Return all arguments of this command
     *
     * @return The arguments mapped by their name
     */
    public HashMap<String, Subcommand> getArgs() {
        return args;
    }

    /**
     * Sends the Usage to the given player
     *
     * @param player Player to send the usage
     */
    public void sendUsage(Player player) {
        // The description is printed as the usage text after the command name.
        player.sendMessage("Usage: /" + name + " " + description);
    }

    /**
     * Null permission means anyone may run it; operators always pass regardless of permission
     * nodes.
     */
    public boolean isAuthorizied(CommandSender sender) {
        return permission == null || sender.hasPermission(permission)
                || sender.isOp();
    }

}
