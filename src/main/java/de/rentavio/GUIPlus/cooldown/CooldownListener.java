/*
 * Starts an asynchronous cooldown load when a player joins and drops that player's loaded flag
 * when they quit.
 */
package de.rentavio.GUIPlus.cooldown;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class CooldownListener implements Listener {

    @EventHandler
    public void onJoin(final PlayerJoinEvent e) {
        CooldownManager.loadPlayer(e.getPlayer());
    }

    @EventHandler
    public void onQuit(final PlayerQuitEvent e) {
        CooldownManager.unloadPlayer(e.getPlayer());
    }

}
