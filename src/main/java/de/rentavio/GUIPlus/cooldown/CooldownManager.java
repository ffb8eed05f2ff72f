/*
 * Restores a joining player's saved click cooldowns from storage into the matching item actions,
 * off the main thread. Each stored row names an item id, a click type and a last-access time. A
 * row is removed from storage when its item, click type or action no longer resolves, or when its
 * cooldown has already run out. Rows still running are registered with CooldownStorage so its
 * periodic sweep can expire them later. The playerLoaded map lets other code tell whether this
 * load has finished.
 */
package de.rentavio.GUIPlus.cooldown;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.constants.ClickType;
import de.rentavio.GUIPlus.gui.actions.Action;
import de.rentavio.GUIPlus.gui.item.GItem;
import de.rentavio.GUIPlus.gui.item.ItemManager;
import de.rentavio.GUIPlus.storage.CooldownBacking;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CooldownManager {

    /**
     * False while a load is pending and true once the load's finally block has run. A player has
     * no entry before joining or after quitting.
     */
    private static Map<Player, Boolean> playerLoaded = new ConcurrentHashMap<>();

    /**
     * The false flag is stored before the task is scheduled, so isLoaded never reports true for a
     * load that is still running.
     */
    public static void loadPlayer(final Player player) {
        playerLoaded.put(player, false);
        // The storage query runs asynchronously so the database read does not block the server
        // thread.
        Bukkit.getScheduler().runTaskAsynchronously(BukkitPlugin.getInstance(), new Runnable() {
            @Override
            public void run() {
                // A null result skips the whole block, so the flag stays false for that player.
                ResultSet rs = CooldownBacking.loadPlayer(player.getUniqueId().toString());
                if (rs != null) {
                    try {
                        while (rs.next()) {
                            long itemId = rs.getLong("itemId");
                            GItem item = ItemManager.getGItemById(itemId);
                            String uuid = player.getUniqueId().toString();
                            ClickType type = ClickType.getClickTypeById(rs.getInt("clickType"));
                            long lastAccess = rs.getLong("time");

                            if (item != null && type != null) {
                                Action a = null;
                                // Only these five click types choose an action; any other type
                                // leaves a null, and that row is deleted below.
                                switch (type) {
                                    case LEFT:
                                        a = item.getOnLeftClick();
                                        break;
                                    case RIGHT:
                                        a = item.getOnRightClick();
                                        break;
                                    case MIDDLE:
                                        a = item.getOnMiddleClick();
                                        break;
                                    case SHIFT_LEFT:
                                        a = item.getOnShiftLeftClick();
                                        break;
                                    case SHIFT_RIGHT:
                                        a = item.getOnShiftRightClick();
                                        break;
                                }
                                if (a != null) {
                                    // The last access must be stored before getCooldownLeft is
                                    // called, because the remaining time is worked out from that
                                    // stored value.
                                    a.putLastAccess(player, lastAccess);
                                    // expired cooldowns are dropped from memory and storage
                                    if (a.getCooldownLeft(uuid) <= 0) {
                                        a.deleteLastAccess(uuid);
                                        CooldownBacking.delete(itemId, uuid, type);
                                    } else {
                                        // Only cooldowns still running reach the
                                        // garbage-collection registry.
                                        CooldownStorage.addAction(player, a);
                                    }
                                } else {
                                    // The item exists but has no action for this click type, so
                                    // the saved row cannot be used again.
                                    CooldownBacking.delete(itemId, uuid, type);
                                }
                            } else {
                                CooldownBacking.delete(itemId, uuid, type);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Set in finally so the player counts as loaded even when reading a row
                        // throws.
                        playerLoaded.put(player, true);
                        try {
                            // Closing the statement releases the result set along with it.
                            rs.getStatement().close();
                        } catch (SQLException e) {}
                    }
                }
            }
        });
    }

    public static void unloadPlayer(final Player player) {
        playerLoaded.remove(player);
    }

    public static boolean isLoaded(Player player) {
        // Valid only for players who have an entry, that is, between loadPlayer and unloadPlayer.
        return playerLoaded.get(player);
    }

}
