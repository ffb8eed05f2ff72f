// Stand-in for Bukkit's SimpleCommandMap: commands by lower-case label, and by prefix:label.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {

    protected final Map<String, Command> knownCommands = new HashMap<>();

    /** The plain label goes to the first command that claims it; prefix:label always works. */
    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String label = command.getName().toLowerCase();
        knownCommands.put(fallbackPrefix.toLowerCase() + ":" + label, command);
        return knownCommands.putIfAbsent(label, command) == null;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        Command command = getCommand(parts[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    /** Command labels while the first word is typed, then the command's own completions. */
    @Override
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        int space = commandLine.indexOf(' ');
        if (space < 0) {
            List<String> labels = new ArrayList<>();
            for (String label : knownCommands.keySet()) {
                if (label.startsWith(commandLine.toLowerCase())) {
                    labels.add(label);
                }
            }
            labels.sort(null);
            return labels;
        }
        Command command = getCommand(commandLine.substring(0, space));
        if (command == null) {
            return null;
        }
        String[] args = commandLine.substring(space + 1).split(" ", -1);
        return command.tabComplete(sender, commandLine.substring(0, space), args);
    }
}
