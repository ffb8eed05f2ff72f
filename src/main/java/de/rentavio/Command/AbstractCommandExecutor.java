package de.rentavio.Command;

import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;

/**
 * Bridges Bukkit's executor and tab-completer callbacks to the static dispatch in CommandManager,
 * so one object serves both roles for a registered command.
 */
public abstract class AbstractCommandExecutor extends CommandManager implements CommandExecutor, TabExecutor {

    /**
     * Receives the arguments as typed; lookup of subcommands happens before this is reached, so it
     * runs only when no registered argument matched the first word.
     */
    public abstract void execute(CommandSender sender, List<String> args);

    /**
     * Called when a command is executed
     *
     * @param commandSender The command sender
     * @param command       The command
     * @param label         The alias by which the command was executed
     * @param args          The arguments
     * @return Always true
     */
    public boolean onCommand(CommandSender commandSender, org.bukkit.command.Command command, String label,
            String[] args) {
        // The result is ignored so Bukkit never prints the command's usage text, even when
        // dispatch fails or permission is denied.
        super.onCommand(commandSender, command.getName(), Arrays.asList(args));
        return true;
    }

    /**
     * Called when a player uses the tab-completion on the command
     *
     * @param commandSender The command sender.
     * @param command       The command.
     * @param label         The alias that was used.
     * @param args          The arguments the player has already typed.
     * @return A list of possible tab-completes for the specific state.
     */
    public List<String> onTabComplete(CommandSender commandSender, org.bukkit.command.Command command, String label,
            String[] args) {
        // Non-player senders such as the console get null, which leaves completion to Bukkit's
        // default behaviour.
        if (commandSender instanceof Player)
            return super.onTabComplete((Player) commandSender, command.getName(), Arrays.asList(args));
        return null;
    }
}
