// Stand-in for Bukkit's PluginClassLoader: the plugin's own classes load afresh for each server,
// while the server's API comes from the server.
package org.bukkit.plugin.java;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

final class PluginClassLoader extends URLClassLoader {

    /** Packages of the server and of the other plugins' stand-ins, which share the class path. */
    private static final String[] SERVER_PACKAGES = {"org.bukkit.", "com.mojang.", "net.milkbowl.", "org.black_ixx.", "me.clip."};

    PluginClassLoader(URL pluginYml, ClassLoader parent) throws MalformedURLException {
        super(new URL[] {classPathEntry(pluginYml)}, parent);
    }

    /** The folder or jar that holds plugin.yml. */
    private static URL classPathEntry(URL pluginYml) throws MalformedURLException {
        String url = pluginYml.toString();
        if (url.startsWith("jar:")) {
            return new URL(url.substring(4, url.indexOf("!/")));
        }
        return new URL(pluginYml, ".");
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String serverPackage : SERVER_PACKAGES) {
            if (name.startsWith(serverPackage)) {
                return super.loadClass(name, resolve);
            }
        }
        // Child-first outside these packages; Bukkit's loader asks the server's class loader
        // first.
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                try {
                    loaded = findClass(name);
                } catch (ClassNotFoundException e) {
                    return super.loadClass(name, resolve);
                }
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }
}
