// Stand-in for PlayerPoints' API: in-memory points by player, starting at 0.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayerPointsAPI {

    private final Map<UUID, Integer> points = new HashMap<>();

    public synchronized int look(UUID playerId) {
        return points.getOrDefault(playerId, 0);
    }

    public synchronized boolean give(UUID playerId, int amount) {
        if (amount <= 0) {
            return false;
        }
        points.put(playerId, look(playerId) + amount);
        return true;
    }

    /** Fails, taking nothing, when the player has fewer points. */
    public synchronized boolean take(UUID playerId, int amount) {
        if (amount <= 0 || look(playerId) < amount) {
            return false;
        }
        points.put(playerId, look(playerId) - amount);
        return true;
    }
}
