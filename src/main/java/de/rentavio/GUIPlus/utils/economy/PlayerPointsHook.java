/*
 * Keeps one static PlayerPoints API handle taken from a given plugin; callers run init first, then
 * read the handle, which stays null until init succeeds.
 */
package de.rentavio.GUIPlus.utils.economy;

import java.lang.reflect.Method;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.plugin.Plugin;

public class PlayerPointsHook {

	private static PlayerPointsAPI playerPointsAPI;
	
	public static boolean init(Plugin pp) {
		// Cleared first so a disabled plugin or a failed lookup drops any handle from an earlier
		// call.
		playerPointsAPI = null;
		if(pp.isEnabled()) {
			// getAPI is looked up reflectively; any failure leaves the API unset
			try {
				Method m = PlayerPoints.class.getMethod("getAPI");
				playerPointsAPI = (PlayerPointsAPI) m.invoke(pp);
			} catch (Exception e) {}
			
			return playerPointsAPI != null;
		} else
			return false;
	}
	
	public static PlayerPointsAPI getPlayerPointsAPI() {
		return playerPointsAPI;
	}
	
}
