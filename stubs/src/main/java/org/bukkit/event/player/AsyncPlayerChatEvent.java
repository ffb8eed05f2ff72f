// Stand-in for Bukkit's AsyncPlayerChatEvent: a chat line, fired off the main thread on a real server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * No format or recipients, unlike Bukkit's.
 */
public class AsyncPlayerChatEvent extends PlayerEvent implements Cancellable {

    private boolean cancel;
    private String message;

    public AsyncPlayerChatEvent(boolean async, Player who, String message) {
        super(who, async);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
