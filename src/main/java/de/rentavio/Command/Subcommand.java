/*
 * Defines one node in a command tree: each subcommand has its own permission and an optional map
 * of nested subcommands, which CommandManager walks word by word, and its execute receives only
 * the words after the deepest match.
 */
package de.rentavio.Command;

import java.util.HashMap;
import java.util.List;

import org.bukkit.command.CommandSender;

/**
 * Subcommand represents a subcommand of a command
 *
 */
public abstract class Subcommand {

    private final String name;
    private final String description;
    private final String permission;
    /**
     * Stays null unless the object is created with args true or filled by addArg, and
     * CommandManager treats null as having no nested subcommands. Keys should be lower-case, since
     * each typed word is lower-cased before lookup.
     */
    private HashMap<String, Subcommand> args;

    public Subcommand(String name, String description, String perm,
                      boolean args) {
        this.name = name;
        this.description = description;
        this.permission = perm;
        if (args)
            this.args = new HashMap<>();
    }

    public Subcommand(String name, String description, String perm) {
        this(name, description, perm, false);

    }

    public Subcommand(String name, String description) {
        this(name, description, null);
    }

    public abstract void execute(CommandSender cs, List<String> args);

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPermission() {
        return permission;
    }

    public void addArg(String name, Subcommand clazz) {
        if (this.args == null)
            this.args = new HashMap<>();
        this.args.put(name, clazz);
    }

    public HashMap<String, Subcommand> getArgs() {
        return args;
    }

    /**
     * A null permission lets anyone run it, and operators pass whatever the permission is.
     */
    public boolean isAuthorizied(CommandSender sender) {
        return permission == null || sender.hasPermission(permission)
                || sender.isOp();

    }

}
