// Server API stand-in.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<Method, Listener> handlers = new HashMap<>();

    public void addPlugin(String name, Plugin plugin) { plugins.put(name, plugin); }
    public Plugin getPlugin(String name) { return plugins.get(name); }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Handler order is unspecified; Bukkit orders by priority.
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) handlers.put(m, listener);
        }
    }

    /** Hands the event to each registered handler whose parameter type it is. */
    public void callEvent(Object event) {
        for (Map.Entry<Method, Listener> h : new ArrayList<>(handlers.entrySet())) {
            if (!h.getKey().getParameterTypes()[0].isInstance(event)) continue;
            // A failing handler stops the call here; Bukkit logs it and continues.
            try {
                h.getKey().invoke(h.getValue(), event);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
    }
}
