/*
 * Turns raw text into display text. PlaceholderAPI placeholders are filled only when the plugin
 * reports it enabled. '&' codes, and #rrggbb hex codes on server version 16 and above, become
 * color codes. Millisecond durations become text built from the Messages unit words.
 */
package de.rentavio.GUIPlus.utils;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.storage.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class StringUtils {

    public static List<String> convertList(Player p, List<String> msg){
        List<String> list = new ArrayList<>();
        for(String s : msg) {
            list.add(convertText(p, s));
        }
        return list;
    }

    public static String convertText(Player p, String msg){
        if(BukkitPlugin.getInstance().getPlaceholderAPI()) {
            msg = PlaceholderAPI.setPlaceholders(p, msg);
        }
        return msg;
    }
    
    public static String converText(OfflinePlayer p, String msg){
        if(BukkitPlugin.getInstance().getPlaceholderAPI()) {
            msg = PlaceholderAPI.setPlaceholders(p, msg);
        }
        return msg;
    }

    public static List<String> fixColors(List<String> msg) {
        if (msg == null)
            return null;
        List<String> list = new ArrayList<>();
        for (String s : msg)
            list.add(fixColors(s));
        return list;
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds, skipping zero units and dropping
     * any remainder under a second. With the defaults, 90061000 gives "1 day(s) 1 hour(s) 1
     * minutes(s) 1 seconds(s)". Anything under 1000 gives an empty string, and a trailing space
     * stays when seconds are skipped.
     */
    public static String convertTime(long time){
        StringBuilder text = new StringBuilder();
        if (time >= 86400000) {
            text.append((int) (time / 86400000)).append(" ").append(Messages.DAYS).append(" ");
            time %= 86400000;
        }
        if (time >= 3600000) {
            text.append((int) (time / 3600000)).append(" ").append(Messages.HOURS).append(" ");
            time %= 3600000;
        }
        if (time >= 60000) {
            text.append((int) (time / 60000)).append(" ").append(Messages.MINUTES).append(" ");
            time %= 60000;
        }
        if (time >= 1000)
            text.append((int) (time / 1000)).append(" ").append(Messages.SECONDS);
        return text.toString();
    }
    
    /**
     * These are instance members, so stripcolor needs a StringUtils object; the pattern matches
     * only section-sign codes, not '&' codes.
     */
    private final Pattern STRIP_COLOR_PATTERN = Pattern.compile("(?i)" + String.valueOf('§') + "[0-9A-FK-OR]");
    
    public String stripcolor(String input) {
    	return input == null ? null : this.STRIP_COLOR_PATTERN.matcher(input).replaceAll("");
    }

    public static String fixColors(String msg) {
        if (msg == null)
            return null;
        return translate(msg);
    }

	public static String translate(String message) {

		if (ReflectionUtils.getServerVersion() >= 16) {
			Pattern pattern = Pattern.compile("#[a-fA-F0-9]{6}");
			Matcher matcher = pattern.matcher(message);
			// Each match is replaced everywhere in the string, and the matcher is rebuilt because
			// the old one still points into the previous string.
			while (matcher.find()) {
				String color = message.substring(matcher.start(), matcher.end());
				message = message.replace(color, ChatColor.of(color) + "");
				matcher = pattern.matcher(message);
			}
		}
		return org.bukkit.ChatColor.translateAlternateColorCodes('&', message);
	}

    public static String withoutColor(String msg) {
        if (msg == null)
            return null;
        // Translating first means '&' codes are stripped as well, not just section-sign codes.
        msg = fixColors(msg);
        return org.bukkit.ChatColor.stripColor(msg);
    }

}
