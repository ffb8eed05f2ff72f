package de.rentavio.Command;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds every command in one static map shared by all instances, so lookups work no matter which
 * instance Bukkit calls.
 */
public class CommandManager {

    /**
     * Case-insensitive ordering makes "/GUI" and "/gui" resolve to the same command.
     */
    private static final Map<String, Command> commandMap = new TreeMap<>(
            String.CASE_INSENSITIVE_ORDER);

    private static String no_perm;

    public static JavaPlugin plugin;

    public static void init(JavaPlugin plugin, String no_perm) {
        CommandManager.plugin = plugin;
        CommandManager.no_perm = no_perm;
    }

    public static void addCommand(Command cmd) {
        commandMap.put(cmd.getName(), cmd);
    }

    /**
     * Called when a command is executed
     *
     * @param sender The sender of the command
     * @param label The label of the command
     * @param args The Arguments
     * @return true if the command or subcommand was executed
     */
    public boolean onCommand(CommandSender sender, String label,
                             List<String> args) {

        return execute(sender, label, args);

    }

    private boolean execute(CommandSender sender, String label,
                            List<String> args) {

        // The label is the command's registered name, so any alias of it finds the command.
        Command c = commandMap.get(label);

        if (c != null) {
            if (c.isAuthorizied(sender)) {
                // Falls back to the command itself when there are no arguments or the first word
                // is not a known subcommand; the whole list, including that word, is passed on.
                if (args.isEmpty() || c.getArgs() == null
                        || !c.getArgs().keySet().contains(args.get(0).toLowerCase())) {
                    c.execute(sender, args);
                    return true;
                }

                Subcommand sub = c.getArgs().get(args.get(0).toLowerCase());

                // Counts how many leading words were consumed as subcommand names, e.g. "/cmd a b
                // x" walking a then b gives index 3 and passes ["x"].
                int index = 1;
                // Descends as deep as successive words match nested subcommands; a subcommand
                // created without arguments has a null map and stops the walk.
                for (int i = 1; i < args.size() && sub.getArgs() != null
                        && args.get(i) != null
                        && sub.getArgs().keySet().contains(args.get(i).toLowerCase()); i++) {
                    sub = sub.getArgs().get(args.get(i).toLowerCase());
                    index++;
                }

                // Only the deepest matched subcommand is checked, so a permission on an
                // intermediate level does not block a deeper one.
                if (sub.isAuthorizied(sender)) {
                    sub.execute(sender, args.subList(index, args.size()));
                } else {
                    sender.sendMessage(no_perm);
                    return false;
                }

                return true;

            } else {
                sender.sendMessage(no_perm);
            }

        }

        return false;
    }

    /**
     * Called when a player uses the tab-completion on the command
     *
     * @param player The player completing the command
     * @param label The label of the command
     * @param args The arguments typed so far
     * @return a list of Strings with Tab-completion-options
     */
    public List<String> onTabComplete(Player player, String label,
                                      List<String> args) {

        // Same case-insensitive lookup as execution, keyed by the registered name.
        if (commandMap.containsKey(label)) {

            Command c = commandMap.get(label);
            if (c != null) {

                if (c.isAuthorizied(player)) {
                    // Bukkit supplies at least an empty string while typing, so args.get(0) below
                    // has an element.
                    if (args == null) {
                        return null;
                    }

                    // Check if there are more arguments, and if the
                    // command has more Arguments (e.g. commands.sub.sub2)
                    if (args.size() == 1 || !c.getArgs().keySet().contains(args.get(0).toLowerCase())) {

                        // This is the top-level map, which is never null, so suggestions always
                        // come from it while the first word is typed or when it is unmatched.
                        if (c.getArgs() != null) {

                            return c.getArgs()
                                    .values()
                                    .stream()
                                    .filter(m -> m.isAuthorizied(player))
                                    .map(m -> m.getName().toLowerCase())
                                    .filter(m -> m.startsWith(args.get(0).toLowerCase()))
                                    .collect(Collectors.toList());

                        }

                    } else {

                        Subcommand sub = c.getArgs().get(args.get(0).toLowerCase());
                        int i = 1;
                        // Walks matched words like execute does, stopping at the first word that
                        // names no nested subcommand or at the word still being typed.
                        for (; i < args.size() - 1 && sub.getArgs() != null
                                && args.get(i) != null
                                && sub.getArgs().keySet().contains(args.get(i).toLowerCase()); i++) {
                            sub = sub.getArgs().get(args.get(i).toLowerCase());

                        }

                        // Returns null when the deepest subcommand has no argument map, letting
                        // Bukkit fall back to its default completion.
                        if (sub.getArgs() != null) {

                            return sub.getArgs()
                                    .values()
                                    .stream()
                                    .filter(m -> m.isAuthorizied(player))
                                    .map(m -> m.getName().toLowerCase())
                                    .filter(m -> m.startsWith(args.get(args.size() - 1)
                                            .toLowerCase())).collect(Collectors.toList());

                        }
                    }

                }
            }
        }
        return null;

    }

}
