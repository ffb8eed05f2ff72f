// Stand-in for Bukkit's SimpleServicesManager: per service, the provider of the highest priority.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class SimpleServicesManager implements ServicesManager {

    private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<>();

    @Override
    public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        RegisteredServiceProvider<?> current = providers.get(service);
        // Equal or higher priority replaces the provider and lower is dropped, whereas Bukkit
        // keeps every registration.
        if (current == null || current.getPriority().compareTo(priority) <= 0) {
            providers.put(service, new RegisteredServiceProvider<>(service, provider, priority, plugin));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) providers.get(service);
    }
}
