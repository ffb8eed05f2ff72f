// Stand-in for Bukkit's Event. The stand-in dispatches by type, so getHandlers is only a convention here.
package org.bukkit.event;

public abstract class Event {

    private final boolean async;

    public Event() {
        this(false);
    }

    public Event(boolean isAsync) {
        this.async = isAsync;
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public final boolean isAsynchronous() {
        return async;
    }

    /**
     * Abstract in Bukkit; null here.
     */
    public HandlerList getHandlers() {
        return null;
    }
}
