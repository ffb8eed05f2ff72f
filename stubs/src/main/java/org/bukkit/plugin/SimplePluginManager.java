// Stand-in for Bukkit's SimplePluginManager: the loaded plugins, and their listeners called by event type.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SimplePluginManager implements PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Plugin plugin;
        final Listener listener;
        final Method method;

        Registration(Plugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }

    public synchronized void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName().toLowerCase(), plugin);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        return plugins.get(name.toLowerCase());
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    /** Every method of the listener's class marked @EventHandler with one Event parameter. */
    @Override
    public synchronized void registerEvents(Listener listener, Plugin plugin) {
        // Any plugin's listener is accepted and only methods declared in the listener's own class
        // are scanned, unlike Bukkit, which refuses plugins that are not enabled and also takes
        // inherited public handlers.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                registrations.add(new Registration(plugin, listener, method));
            }
        }
    }

    public synchronized void unregisterEvents(Plugin plugin) {
        registrations.removeIf(registration -> registration.plugin == plugin);
    }

    /** Runs, in the order they were registered, the handlers of enabled plugins that take this event. */
    @Override
    public void callEvent(Event event) {
        List<Registration> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(registrations);
        }
        // EventHandler priority and ignoreCancelled are ignored, unlike Bukkit, which orders
        // handlers by priority and skips cancelled events for ignoreCancelled handlers.
        for (Registration registration : snapshot) {
            if (registration.plugin.isEnabled() && registration.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    registration.method.invoke(registration.listener, event);
                } catch (InvocationTargetException e) {
                    System.err.println("Could not pass event " + event.getEventName() + " to " + registration.plugin.getName());
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
