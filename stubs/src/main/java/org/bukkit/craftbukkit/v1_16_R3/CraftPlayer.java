// Stand-in for the server's Player: what a connected game client would do, played from the console.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public class CraftPlayer implements Player {

    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final CraftInventory.PlayerSlots inventory = new CraftInventory.PlayerSlots(null);
    private final CraftInventoryView defaultView;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private CraftInventoryView openView;
    private boolean online = true;
    private int level;
    private float exp;
    ItemStack cursor;

    CraftPlayer(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.defaultView = new CraftInventoryView(this, new CraftInventory(InventoryType.CRAFTING, 5, "Crafting", null));
    }

    /** Every message this player got, as sent. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.print("[to " + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public boolean isOp() {
        return server.isOp(name);
    }

    @Override
    public void setOp(boolean value) {
        server.setOp(name, value);
    }

    /** Ops have every node not denied to them, as Bukkit's default for nodes no plugin declares. */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = server.getPermission(name, node);
        return set != null ? set : isOp();
    }

    /** A line starting with '/' runs as a command, anything else is said in chat. */
    @Override
    public void chat(String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                server.dispatchCommand(this, event.getMessage().substring(1));
            }
        } else {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(true, this, message);
            server.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                server.print("<" + name + "> " + event.getMessage());
            }
        }
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The open view; with nothing open, the player's own crafting view. */
    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : defaultView;
    }

    /** The view that was open closes first, its close event seeing it still open. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (openView != null) {
            closeInventory();
        }
        openView = new CraftInventoryView(this, (CraftInventory) inventory);
        return openView;
    }

    /** The cursor's stack goes back into the player's inventory, as in the game. */
    @Override
    public void closeInventory() {
        CraftInventoryView view = openView;
        if (view == null) {
            return;
        }
        server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        if (openView == view) {
            openView = null;
        }
        if (cursor != null) {
            inventory.addItem(cursor);
            cursor = null;
        }
    }

    /** Fires the click and, unless it is cancelled, moves the items as the game does. */
    public void click(int rawSlot, ClickType click) {
        InventoryView view = getOpenInventory();
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, click);
        server.getPluginManager().callEvent(event);
        Inventory clicked = event.getClickedInventory();
        if (event.isCancelled() || clicked == null || getOpenInventory() != view) {
            return;
        }
        int slot = event.getSlot();
        ItemStack item = clicked.getItem(slot);
        if (click.isShiftClick()) {
            if (item != null) {
                Inventory other = clicked == view.getTopInventory() ? view.getBottomInventory() : view.getTopInventory();
                Map<Integer, ItemStack> left = other.addItem(item.clone());
                clicked.setItem(slot, left.isEmpty() ? null : left.get(0));
            }
        } else if (click == ClickType.LEFT) {
            if (cursor == null) {
                cursor = item == null ? null : item.clone();
                clicked.setItem(slot, null);
            } else if (item == null) {
                clicked.setItem(slot, cursor);
                cursor = null;
            } else if (item.isSimilar(cursor)) {
                int moved = Math.min(cursor.getAmount(), item.getMaxStackSize() - item.getAmount());
                item.setAmount(item.getAmount() + moved);
                cursor.setAmount(cursor.getAmount() - moved);
                if (cursor.getAmount() == 0) {
                    cursor = null;
                }
            } else {
                ItemStack swapped = item.clone();
                clicked.setItem(slot, cursor);
                cursor = swapped;
            }
        } else if (click == ClickType.RIGHT) {
            if (cursor == null) {
                if (item != null) {
                    cursor = item.clone();
                    cursor.setAmount((item.getAmount() + 1) / 2);
                    item.setAmount(item.getAmount() / 2);
                    if (item.getAmount() == 0) {
                        clicked.setItem(slot, null);
                    }
                }
            } else if (item == null || (item.isSimilar(cursor) && item.getAmount() < item.getMaxStackSize())) {
                ItemStack one = cursor.clone();
                one.setAmount(item == null ? 1 : item.getAmount() + 1);
                clicked.setItem(slot, one);
                cursor.setAmount(cursor.getAmount() - 1);
                if (cursor.getAmount() == 0) {
                    cursor = null;
                }
            } else if (!item.isSimilar(cursor)) {
                ItemStack swapped = item.clone();
                clicked.setItem(slot, cursor);
                cursor = swapped;
            }
        }
    }

    /** Spreads the cursor's stack evenly over the raw slots that are empty or hold the same item. */
    public void drag(List<Integer> rawSlots) {
        InventoryView view = getOpenInventory();
        if (cursor == null || rawSlots.isEmpty()) {
            return;
        }
        int each = Math.max(1, cursor.getAmount() / rawSlots.size());
        int left = cursor.getAmount();
        Map<Integer, ItemStack> added = new LinkedHashMap<>();
        for (int raw : rawSlots) {
            Inventory target = view.getInventory(raw);
            if (target == null || left == 0) {
                continue;
            }
            ItemStack current = target.getItem(view.convertSlot(raw));
            if (current != null && !current.isSimilar(cursor)) {
                continue;
            }
            int has = current == null ? 0 : current.getAmount();
            int moved = Math.min(Math.min(each, left), cursor.getMaxStackSize() - has);
            if (moved > 0) {
                ItemStack stack = cursor.clone();
                stack.setAmount(has + moved);
                added.put(raw, stack);
                left -= moved;
            }
        }
        ItemStack rest = null;
        if (left > 0) {
            rest = cursor.clone();
            rest.setAmount(left);
        }
        InventoryDragEvent event = new InventoryDragEvent(view, rest, added);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled() && getOpenInventory() == view) {
            for (Map.Entry<Integer, ItemStack> entry : added.entrySet()) {
                view.getInventory(entry.getKey()).setItem(view.convertSlot(entry.getKey()), entry.getValue());
            }
            cursor = rest;
        }
    }

    @Override
    public void updateInventory() {
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public float getExp() {
        return exp;
    }

    @Override
    public void setExp(float exp) {
        this.exp = exp;
    }

    @Override
    public Location getLocation() {
        return new Location(0, 64, 0);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[sound to " + name + "] " + sound);
    }

    /** Prints the message's strings, as written with writeUTF, like the BungeeCord channel's. */
    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Channel " + channel + " is not registered by " + source.getName());
        }
        List<String> parts = new ArrayList<>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
        try {
            while (in.available() > 0) {
                parts.add(in.readUTF());
            }
        } catch (IOException e) {
            parts.add("(" + message.length + " bytes)");
        }
        server.print("[plugin message from " + name + " on " + channel + "] " + String.join(" ", parts));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftPlayer && ((CraftPlayer) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
