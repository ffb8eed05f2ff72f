// Stand-in for the Minecraft server (CraftBukkit): loads the plugin as a real server would, and lets
// console lines play the players. Its package names the server version, as on a real server.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.plugin.messaging.StandardMessenger;

/**
 * Plays the server for tests and console sessions. start registers this server with Bukkit and
 * enables the three dependency plugins before the one from plugins/. runLine turns console lines
 * into joins, op and permission changes and player actions. stop disables the plugins in reverse
 * order, then clears the players. Players, ops and permissions are all keyed by lower-cased name.
 */
public class CraftServer implements Server {

    private final File folder;
    private final PrintStream out;
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final SimpleServicesManager servicesManager = new SimpleServicesManager();
    private final StandardMessenger messenger = new StandardMessenger();
    private final CraftScheduler scheduler;
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final Map<String, Map<String, Boolean>> permissions = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Console console = new Console();

    /** The console: an op, printing what it is sent. */
    public final class Console implements ConsoleCommandSender {
        private final List<String> messages = Collections.synchronizedList(new ArrayList<>());

        public List<String> getMessages() {
            return messages;
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message);
            print(ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        /**
         * Changing op is ignored in this stub, whereas CraftBukkit's console throws
         * UnsupportedOperationException; hasPermission below also grants every node.
         */
        @Override
        public void setOp(boolean value) {
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }

    /**
     * @param folder      the server's folder; plugins/ lies in it
     * @param manualAsync true for tests: async tasks wait until runAsyncTasks is called
     */
    public CraftServer(File folder, PrintStream out, boolean manualAsync) {
        this.folder = folder;
        this.out = out;
        this.scheduler = new CraftScheduler(manualAsync);
    }

    /** Enables the stand-ins of Vault, PlayerPoints and PlaceholderAPI, then the plugin of plugin.yml. */
    public void start() throws Exception {
        Bukkit.setServer(this);
        File pluginsFolder = new File(folder, "plugins");
        for (JavaPlugin plugin : Arrays.asList(new Vault(), new PlayerPoints(), new PlaceholderAPIPlugin())) {
            String name = plugin.getClass().getSimpleName().replace("Plugin", "");
            JavaPluginLoader.initPlugin(plugin, this, name, new File(pluginsFolder, name));
            plugins.add(plugin);
        }
        plugins.add(JavaPluginLoader.loadPlugin(this, pluginsFolder, commandMap));
        for (JavaPlugin plugin : plugins) {
            pluginManager.addPlugin(plugin);
            JavaPluginLoader.enablePlugin(plugin);
        }
        print("Done! The server runs " + getVersion());
    }

    /** Disables the plugins, last first, while the players are still online; then they leave. */
    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            JavaPluginLoader.disablePlugin(plugins.get(i));
            pluginManager.unregisterEvents(plugins.get(i));
        }
        scheduler.shutdown();
        for (CraftPlayer player : players.values()) {
            player.setOnline(false);
        }
        players.clear();
        Bukkit.setServer(null);
    }

    void print(String line) {
        out.println(line);
    }

    @Override
    public String getVersion() {
        // A fixed string in this stub, where a real server reports its own build.
        return "git-Stand-in (MC: 1.16.5)";
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public SimpleServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public StandardMessenger getMessenger() {
        return messenger;
    }

    @Override
    public synchronized Collection<? extends Player> getOnlinePlayers() {
        // This is a copy taken under the lock, so it does not change as players join or quit;
        // CraftBukkit instead returns a live read-only view.
        return Collections.unmodifiableList(new ArrayList<>(players.values()));
    }

    /** The player of that name, or else the first whose name starts with it. */
    @Override
    public synchronized Player getPlayer(String name) {
        CraftPlayer exact = getPlayerExact(name);
        if (exact != null) {
            return exact;
        }
        // Takes the first prefix match in join order, whereas CraftBukkit picks the matching name
        // closest in length to the one given.
        for (CraftPlayer player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return player;
            }
        }
        return null;
    }

    public synchronized CraftPlayer getPlayerExact(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public synchronized Player getPlayer(UUID id) {
        for (CraftPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Console getConsoleSender() {
        return console;
    }

    /** An exception in the command is printed, and the sender told, as on a real server. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        try {
            if (commandMap.dispatch(sender, commandLine)) {
                return true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size < 9 || size > 54) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 up to 54");
        }
        return new CraftInventory(org.bukkit.event.inventory.InventoryType.CHEST, size, title, owner);
    }

    boolean isOp(String name) {
        synchronized (ops) {
            return ops.contains(name.toLowerCase());
        }
    }

    void setOp(String name, boolean op) {
        synchronized (ops) {
            if (op) {
                ops.add(name.toLowerCase());
            } else {
                ops.remove(name.toLowerCase());
            }
        }
    }

    /** True where granted, false where denied, null where neither. */
    synchronized Boolean getPermission(String name, String node) {
        Map<String, Boolean> nodes = permissions.get(name.toLowerCase());
        return nodes == null ? null : nodes.get(node);
    }

    public CraftPlayer join(String name) {
        CraftPlayer player = new CraftPlayer(this, name);
        synchronized (this) {
            players.put(name.toLowerCase(), player);
        }
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(CraftPlayer player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        synchronized (this) {
            players.remove(player.getName().toLowerCase());
        }
        player.setOnline(false);
        print(player.getName() + " left the game");
    }

    /** Runs one console line, as the README lists them; returns false for stop. */
    public boolean runLine(String line) {
        String[] words = line.trim().split(" +");
        String command = words[0].toLowerCase();
        if (line.trim().isEmpty()) {
            return true;
        }
        if (command.equals("stop")) {
            return false;
        }
        if (command.equals("join") && words.length == 2) {
            join(words[1]);
            return true;
        }
        List<String> playerCommands = Arrays.asList("quit", "op", "deop", "perm", "as", "tab", "click", "drag", "close",
                "show", "give", "level", "money", "points");
        if (!playerCommands.contains(command) || words.length < 2) {
            dispatchCommand(console, line.trim());
            return true;
        }
        if (command.equals("op") || command.equals("deop")) {
            setOp(words[1], command.equals("op"));
            print((command.equals("op") ? "Made " : "Took op from ") + words[1]);
            return true;
        }
        if (command.equals("perm") && words.length == 3) {
            boolean grant = !words[2].startsWith("-");
            String node = grant ? words[2] : words[2].substring(1);
            synchronized (this) {
                permissions.computeIfAbsent(words[1].toLowerCase(), k -> new HashMap<>()).put(node, grant);
            }
            print((grant ? "Granted " : "Denied ") + node + " to " + words[1]);
            return true;
        }
        CraftPlayer player = getPlayerExact(words[1]);
        if (player == null) {
            print("No player " + words[1] + " is online");
            return true;
        }
        String rest = words.length > 2 ? line.replaceAll("^\\s+", "").split(" +", 3)[2] : "";
        try {
            runPlayerLine(player, command, words, rest);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            print("Can't do that: " + e.getMessage());
        }
        return true;
    }

    private void runPlayerLine(CraftPlayer player, String command, String[] words, String rest) {
        switch (command) {
            case "quit":
                quit(player);
                break;
            case "as":
                if (player.getOpenInventory().getTopInventory().getType() != org.bukkit.event.inventory.InventoryType.CRAFTING) {
                    player.closeInventory();
                }
                player.chat(rest);
                break;
            case "tab":
                List<String> completions = commandMap.tabComplete(player, rest.startsWith("/") ? rest.substring(1) : rest);
                print("[tab " + player.getName() + "] " + (completions == null ? "" : String.join(", ", completions)));
                break;
            case "click":
                player.click(Integer.parseInt(words[2]), words.length > 3 ? ClickType.valueOf(words[3].toUpperCase()) : ClickType.LEFT);
                break;
            case "drag":
                List<Integer> slots = new ArrayList<>();
                for (int i = 2; i < words.length; i++) {
                    slots.add(Integer.parseInt(words[i]));
                }
                player.drag(slots);
                break;
            case "close":
                player.closeInventory();
                break;
            case "show":
                show(player);
                break;
            case "give":
                Material material = Material.getMaterial(words[2].toUpperCase());
                if (material == null) {
                    throw new IllegalArgumentException("no material " + words[2]);
                }
                player.getInventory().addItem(new ItemStack(material, words.length > 3 ? Integer.parseInt(words[3]) : 1));
                break;
            case "level":
                player.setLevel(Integer.parseInt(words[2]));
                break;
            case "money":
                Economy economy = servicesManager.getRegistration(Economy.class).getProvider();
                double difference = Double.parseDouble(words[2]) - economy.getBalance(player);
                if (difference > 0) {
                    economy.depositPlayer(player, difference);
                } else {
                    economy.withdrawPlayer(player, -difference);
                }
                break;
            case "points":
                PlayerPoints points = (PlayerPoints) pluginManager.getPlugin("PlayerPoints");
                int change = Integer.parseInt(words[2]) - points.getAPI().look(player.getUniqueId());
                if (change > 0) {
                    points.getAPI().give(player.getUniqueId(), change);
                } else {
                    points.getAPI().take(player.getUniqueId(), -change);
                }
                break;
            default:
                throw new IllegalArgumentException("missing words");
        }
    }

    /** Prints the open view by raw slot, the cursor, level, money and points. */
    public void show(CraftPlayer player) {
        InventoryView view = player.getOpenInventory();
        print("[show " + player.getName() + "] " + ChatColor.stripColor(view.getTitle()));
        for (int raw = 0; raw < view.countSlots(); raw++) {
            ItemStack item = view.getInventory(raw).getItem(view.convertSlot(raw));
            if (item != null) {
                print("  " + raw + ": " + describe(item));
            }
        }
        if (view.getCursor() != null) {
            print("  cursor: " + describe(view.getCursor()));
        }
        Economy economy = servicesManager.getRegistration(Economy.class).getProvider();
        PlayerPoints points = (PlayerPoints) pluginManager.getPlugin("PlayerPoints");
        print("  level " + player.getLevel() + " (" + Math.round(player.getExp() * 100) + "%), money "
                + economy.getBalance(player) + ", points " + points.getAPI().look(player.getUniqueId()));
    }

    /** Material, amount, name and lore, a glow and a head's owner, without colour codes. */
    public static String describe(ItemStack item) {
        StringBuilder text = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta != null && meta.hasDisplayName()) {
            text.append(" '").append(ChatColor.stripColor(meta.getDisplayName())).append("'");
        }
        if (meta != null && meta.hasLore()) {
            List<String> lore = new ArrayList<>();
            for (String line : meta.getLore()) {
                lore.add(ChatColor.stripColor(line));
            }
            text.append(" lore: ").append(String.join(" | ", lore));
        }
        if (!item.getEnchantments().isEmpty()) {
            text.append(" (glows)");
        }
        if (meta instanceof SkullMeta && ((SkullMeta) meta).hasOwner()) {
            text.append(" (head of ").append(((SkullMeta) meta).getOwner()).append(")");
        }
        return text.toString();
    }

    public File getFolder() {
        return folder;
    }

    public Plugin getPlugin(String name) {
        return pluginManager.getPlugin(name);
    }
}
