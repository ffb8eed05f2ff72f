/*
 * Sets the plugin up and tears it down. onEnable detects PlaceholderAPI, Vault and PlayerPoints
 * and records each as a flag, then loads messages, registers the BungeeCord outgoing channel,
 * commands, saved GUIs, cooldown storage and event listeners, and finally loads cooldowns for
 * players already online. onDisable closes every open GUI and shuts cooldown storage down. The
 * static instance is set first in onEnable, so getInstance returns null before enabling.
 * executeCommand and onAlias form a second path: a command string is first matched against GUI
 * aliases and opened as a GUI, and it goes to the server's dispatcher only when onAlias returns
 * false.
 */
package de.rentavio.GUIPlus;

import de.rentavio.Config.exception.InvalidConfigurationException;
import de.rentavio.GUIPlus.bukkit.Metrics;
import de.rentavio.GUIPlus.constants.Commands;
import de.rentavio.GUIPlus.cooldown.CooldownListener;
import de.rentavio.GUIPlus.cooldown.CooldownManager;
import de.rentavio.GUIPlus.cooldown.CooldownStorage;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.GUIManager;
import de.rentavio.GUIPlus.gui.GUIUpdateScheduler;
import de.rentavio.GUIPlus.gui.OpenMode;
import de.rentavio.GUIPlus.gui.listener.GUIListener;
import de.rentavio.GUIPlus.listener.PlayerListener;
import de.rentavio.GUIPlus.storage.CooldownBacking;
import de.rentavio.GUIPlus.storage.GUIBacking;
import de.rentavio.GUIPlus.storage.Messages;
import de.rentavio.GUIPlus.utils.Vault;
import de.rentavio.GUIPlus.utils.economy.PlayerPointsHook;

import java.util.ArrayList;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitPlugin extends JavaPlugin {

    /**
     * Both statics refer to the same object once onEnable runs, and they stay null until then.
     */
    private static BukkitPlugin instance;
    private static Plugin plugin;

    private boolean PlaceholderAPI;
    private boolean usenbt = false;
    private boolean vault;
    private boolean playerPoints;

    public static BukkitPlugin getInstance() {
        return instance;
    }

    @Override
    public void onLoad() {

        super.onLoad();
    }

    @Override
    public void onEnable() {

        instance = this;
        plugin = this;
        // Check if PlacelholderAPI is installed
        final Plugin placeholderAPI = Bukkit.getPluginManager().getPlugin("PlaceholderAPI");
        // A PlaceholderAPI that is installed but disabled counts as missing.
        PlaceholderAPI = (placeholderAPI != null) && placeholderAPI.isEnabled();

        // GUIUpdateScheduler runs only when PlaceholderAPI is available, first after 20 ticks and
        // then every 20 ticks.
        if (PlaceholderAPI)
            Bukkit.getScheduler().runTaskTimer(this, new GUIUpdateScheduler(), 20L, 20L);

        // Check for Economy

        vault = false;
        // If classes needed by the Vault hook cannot be loaded, the NoClassDefFoundError is
        // swallowed and vault stays false, so enabling continues without economy support.
        try {
            vault = new Vault().initialize();

        } catch (NoClassDefFoundError ignored) {
        }

        if (!vault)
            err("Couldn't hook into Vault Plugin!");

        final Plugin playerPointsPlugin = getInstance().getServer().getPluginManager().getPlugin("PlayerPoints");
        // init is reached only when the plugin is installed, and playerPoints stays false
        // otherwise or when init returns false.
        if (playerPointsPlugin != null && PlayerPointsHook.init(playerPointsPlugin)) {
            println("Hooked into PlayerPoints");
            playerPoints = true;
        }
        // load messages

        Messages messages = new Messages();

        // A bad message configuration is reported to standard error but does not stop the rest of
        // enabling.
        try {
            messages.init();
        } catch (InvalidConfigurationException e) {

            System.err.println(e.getMessage());

        }

        // Register PluginMessageChannel

        getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");

        // init Commands
        Commands.init();

        // Load save
        GUIBacking.loadAll();
        CooldownBacking.init();

        // Events
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
        Bukkit.getPluginManager().registerEvents(new GUIListener(), this);
        Bukkit.getPluginManager().registerEvents(new CooldownListener(), this);

        try {
            new Metrics(this);
        } catch (Exception ignored) {
            err("ERROR sending Metrics");
        }

        CooldownStorage.startGarbageCollection();
        // Check for connected players (reload)
        for (Player player : Bukkit.getOnlinePlayers()) {

            CooldownManager.loadPlayer(player);

        }

    }

    @Override
    public void onDisable() {
        // Entries are copied into a list first, so the loop is not disturbed if closing a GUI
        // removes it from openGUIs.
        for (Map.Entry<Player, GUIManager> x : new ArrayList<>(GUIManager.openGUIs.entrySet())) {
            x.getKey().closeInventory();
            x.getValue().close();
        }
        CooldownBacking.closeConnection();
        CooldownStorage.stopGarbageCollection();

    }

    public boolean isUsenbt() {
        return usenbt;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public boolean getVault() {
        return vault;
    }

    public void setVault(boolean vault) {
        this.vault = vault;
    }

    public boolean getPlaceholderAPI() {
        return PlaceholderAPI;
    }

    public void setPlaceholderAPI(boolean api) {
        PlaceholderAPI = api;
    }

    public static void println(String message) {
        System.out.println("[GUIPlus] " + message);
    }

    public void err(String message) {
        System.err.println("[GUIPlus] " + message);
    }

    /**
     * Null or empty strings are ignored. Otherwise a GUI alias takes priority, and the server
     * dispatches the command only when onAlias reports it unhandled.
     */
    public static void executeCommand(Player player, String command) {
        if (command != null && !command.isEmpty()) {
            if (!onAlias(player, command))
                Bukkit.dispatchCommand(player, command);
        }
    }

    /**
     * Returns true when the text was handled as a GUI alias, even if that ended in a permission or
     * target message, and false means the caller should dispatch it as a normal command. The text
     * is lower-cased and split on single spaces, and one leading slash is removed from the first
     * word, so "/Shop Steve" gives alias "shop" and target name "steve".
     */
    public static boolean onAlias(Player player, String command) {
        String[] args = command.toLowerCase().split(" ");
        String alias = args[0].replaceFirst("/", "");
        if (GUI.getAliases().contains(alias)) {
            GUI gui = GUI.getByAlias(alias);

            // Non-operators get the demo notice and false, which makes executeCommand dispatch the
            // original text.
            if (!player.isOp()) {
                player.sendMessage("§6[GUIPlus DEMO] §cYou need to be an Operator to execute Commands in the Demo");
                return false;
            }

            if (gui != null) {

                // When a target is given to a GUI that takes none, the whole text is handed back
                // to normal dispatch.
                if (args.length > 1 && gui.getTargetPlayerOption() == GUI.TargetPlayerOption.DISABLED)
                    return false;

                player.closeInventory();

                if (gui.getPermission() != null && !player.hasPermission(gui.getPermission()))
                    player.sendMessage(Messages.CMD_GUI_PERM);
                else {
                    // Words after the second are ignored, and only args[1] is read as the target
                    // name.
                    switch (gui.getTargetPlayerOption()) {
                        // Open GUI without player
                        case DISABLED:
                            new GUIManager(player, gui, OpenMode.VIEW);
                            break;
                        // Open GUI with Player (Player is Required)
                        case REQUIRED:
                            if (args.length > 1) {
                                Player target = Bukkit.getPlayer(args[1]);
                                if (target != null)
                                    new GUIManager(player, gui, OpenMode.VIEW, target);
                                else
                                    player.sendMessage(Messages.TARGET_IS_NOT_ONLINE);
                            } else
                                player.sendMessage(Messages.TARGET_REQUIRED.replace("%cmd%", gui.getAlias()));
                            break;
                        // Open GUI with or without Player
                        case OPTIONAL:
                            if (args.length > 1) {
                                Player target = Bukkit.getPlayer(args[1]);
                                if (target != null)
                                    new GUIManager(player, gui, OpenMode.VIEW, target);
                                else
                                    player.sendMessage(Messages.TARGET_IS_NOT_ONLINE);
                            } else
                                new GUIManager(player, gui, OpenMode.VIEW);
                            break;
                        default:
                            break;
                    }

                }

                return true;
            }
            return false;
        }
        return false;
    }

    public boolean isPlayerPoints() {
        return playerPoints;
    }

    public void setPlayerPoints(boolean playerPoints) {
        this.playerPoints = playerPoints;
    }

}
