package de.rentavio.GUIPlus.utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Hook into Vault's economy service.
 */
public class Vault {

	public static Economy economy;

	/**
	 * @return false when Vault is not installed or no economy is registered with it
	 */
	public boolean initialize() {
		if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> provider = Bukkit.getServicesManager().getRegistration(Economy.class);
		if (provider == null) {
			return false;
		}
		economy = provider.getProvider();
		return economy != null;
	}
}
