/*
 * Keeps, per player UUID string, the actions that hold a live cooldown for that player, and runs a
 * repeating asynchronous sweep over them. The sweep clears expired last-access entries, and for
 * offline players it also drops any action whose cooldown is ten minutes or longer. It then
 * removes UUIDs left with no actions.
 */
package de.rentavio.GUIPlus.cooldown;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.gui.actions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class CooldownStorage {

    /**
     * Holds the running sweep; null means no sweep is scheduled.
     */
    private static BukkitTask task;
    /**
     * Sweep interval in minutes, used for both the initial delay and the period.
     */
    private static int minutes = 15;
    /**
     * Concurrent sets let the sweep iterate while load tasks add actions.
     */
    private static Map<String, Set<Action>> actionsByUUID = new ConcurrentHashMap<>();

    public static void addAction(Player p, Action a) {
        String uuid = p.getUniqueId().toString();
        // computeIfAbsent creates the set only once per UUID, so actions added at the same time
        // are not lost.
        Set<Action> actions = actionsByUUID.computeIfAbsent(uuid, k -> ConcurrentHashMap.newKeySet());
        actions.add(a);
    }

    public static void startGarbageCollection() {
        // Calling this again while the sweep is running does nothing until stopGarbageCollection
        // resets the task.
        if (task == null) {
            task = Bukkit.getScheduler().runTaskTimerAsynchronously(BukkitPlugin.getInstance(), new Runnable() {
                @Override
                public void run() {
                    for(Map.Entry<String, Set<Action>> entry : actionsByUUID.entrySet()) {
                        String uuid = entry.getKey();
                        Set<Action> actions = entry.getValue();
                        // Online status decides which expiry rule applies to this UUID's actions.
                        boolean online = Bukkit.getPlayer(UUID.fromString(uuid)) != null;
                        List<Action> removeActions = new ArrayList<>();
                        for (Action a : actions) {
                            if (online) {
                                if (a.getCooldownLeft(uuid) <= 0) {
                                    a.deleteLastAccess(uuid);
                                    removeActions.add(a);
                                }
                            } else {
                                // offline players: cooldowns of 10 minutes or more are dropped right away
                                if (a.getCooldown() >= 600000) {
                                    a.deleteLastAccess(uuid);
                                    removeActions.add(a);
                                } else if (a.getCooldownLeft(uuid) <= 0) {
                                    a.deleteLastAccess(uuid);
                                    removeActions.add(a);
                                }
                            }
                        }
                        // Removal happens after the inner loop, so the set is not changed while it
                        // is being iterated.
                        actions.removeAll(removeActions);
                    }
                    // Clears UUIDs whose sets this pass has emptied.
                    deleteEmpty();
                }
            }, (1200 * minutes), (1200 * minutes)); // 1200 ticks per minute
        }
    }

    /**
     * Resetting the task to null lets startGarbageCollection schedule a new sweep later.
     */
    public static void stopGarbageCollection() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Keys are gathered first and removed afterwards, keeping removal out of the entry iteration.
     */
    private static void deleteEmpty() {
        List<String> toDelete = new ArrayList<>();
        for (Map.Entry<String, Set<Action>> entry : actionsByUUID.entrySet()) {
            if (entry.getValue() == null || entry.getValue().isEmpty()) toDelete.add(entry.getKey());
        }
        for (String s : toDelete) {
            actionsByUUID.remove(s);
        }
    }

    /**
     * Replaces the whole registry; later adds and sweeps use the map passed in here.
     */
    public static void setActionsByUUID(Map<String, Set<Action>> actionsByUUID) {
        CooldownStorage.actionsByUUID = actionsByUUID;
    }
}
