// Stand-in for Bukkit's HandlerList: events declare one by convention; the stand-in's plugin manager keeps the handlers.
package org.bukkit.event;

/**
 * Empty, unlike Bukkit's, which registers listeners.
 */
public class HandlerList {
}
