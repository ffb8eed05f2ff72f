/*
 * Holds the plugin's chat messages as public static Strings, each with its default written here
 * and its YAML key given by @Path, read from messages.yml in the plugin data folder. After the
 * base class init returns, init turns color codes into display colors in every String field. It
 * then puts the colored PREFIX in front of every field except PREFIX and the four time-unit words.
 * Callers such as StringUtils read the fields directly, so they hold finished display text only
 * after init has run.
 */
package de.rentavio.GUIPlus.storage;

import de.rentavio.Config.YamlConfig;
import de.rentavio.Config.annotations.Comment;
import de.rentavio.Config.annotations.Comments;
import de.rentavio.Config.annotations.Path;
import de.rentavio.Config.annotations.PreserveStatic;
import de.rentavio.Config.exception.InvalidConfigurationException;
import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Field;

public class Messages extends YamlConfig {
	
	/**
	 * Colored in init but never prefixed itself; its translated value, followed by one space, is
	 * put before every other message.
	 */
	@Path("PREFIX")
	@PreserveStatic
    public static String PREFIX = "&6[GUIPlus]";
	
	/**
	 * DAYS, HOURS, MINUTES and SECONDS are unit words that StringUtils.convertTime puts after a
	 * number inside a longer text, which is why init colors them but leaves off the prefix.
	 */
	@Comments({
		"",
		"User Messages",
		"You may change this Messages to Server Language",
	""})
	@Path("DAYS")
	@PreserveStatic
    public static String DAYS = "day(s)";
	
	@Path("HOURS")
	@PreserveStatic
    public static String HOURS = "hour(s)";
	
	@Path("MINUTES")
	@PreserveStatic
    public static String MINUTES = "minutes(s)";
	
	@Path("SECONDS")
	@PreserveStatic
    public static String SECONDS = "seconds(s)";
	
	@Path("NO_PERM")
	@PreserveStatic
    public static String NO_PERM = "&cYou don't have permission to perform this Command";
	
	/**
	 * The field name and the YAML key differ: code reads TARGET_IS_NOT_ONLINE, while the file
	 * stores the text under TARGET_DOES_NOT_EXISTS.
	 */
	@Path("TARGET_DOES_NOT_EXISTS")
	@PreserveStatic
    public static String TARGET_IS_NOT_ONLINE = "&cThe Player is not online";
	
	@Path("TARGET_REQUIRED")
	@PreserveStatic
	@Comment("%cmd% will be replaced with the Command Alias")
    public static String TARGET_REQUIRED = "&cUsage: &7/%cmd% <player>";
	
	@Path("GUI_TARGET_REQUIRED")
	@PreserveStatic
	@Comment("%name% will be replaced with the GUI Name")
    public static String GUI_TARGET_REQUIRED = "&cUsage: &7/gui open %name% <player>";
	
	
	@Path("CMD_GUI_PERM")
	@PreserveStatic
    public static String CMD_GUI_PERM = "&cYou don't have permission to open this GUI";
	
	@Path("CMD_GUI_EXISTS")
	@PreserveStatic
    public static String CMD_GUI_EXISTS = "&cThis GUI does not exists";
	
	@Path("ACTION_NOT_ENOUGH_PERMISSIONS")
	@PreserveStatic
    public static String ACTION_NOT_ENOUGH_PERMISSIONS = "&cYou don't have enough permissions";
	
	/**
	 * This default already uses the section-sign form of the gray code, which the '&' translation
	 * in init leaves as it is.
	 */
	@Path("ACTION_STILL_ON_COOLDOWN")
	@PreserveStatic
    public static String ACTION_STILL_ON_COOLDOWN = "&eYou have to wait \u00a77%time%";
	
	@Path("ACTION_NOT_ENOUGH_MONEY")
	@PreserveStatic
    public static String ACTION_NOT_ENOUGH_MONEY = "&cYou don't have enough Money to afford this";
	
	@Path("ACTION_NOT_ENOUGH_XP")
	@PreserveStatic
    public static String ACTION_NOT_ENOUGH_XP = "&cYou don't have enough Exp to afford this";
	
	@Path("ACTION_NOT_ENOUGH_ITEMS")
	@PreserveStatic
    public static String ACTION_NOT_ENOUGH_ITEMS = "&cYou don't have enough Items to afford this";
	
	@Path("DATA_NOT_LOADED")
	@PreserveStatic
    public static String DATA_NOT_LOADED = "&cWAIT! Your Data has to load.";
	
	@Comments({
		"",
		"Admin Messages",
		"In most cases your default Players won't see this Messages",
	""})
	@Path("NO_CONSOLE")
	@PreserveStatic
    public static String NO_CONSOLE = "&cOnly a Player can use this Command";
	
	@Path("GUI_NEW_NAME")
	@PreserveStatic
    public static String GUI_NEW_NAME = "&eWrite the new &7Name &ein Chat";
	
	@Path("GUI_NEW_TITLE")
	@PreserveStatic
    public static String GUI_NEW_TITLE = "&eWrite the new &7Title &ein Chat";
	
	@Path("GUI_NEW_SIZE")
	@PreserveStatic
    public static String GUI_NEW_SIZE = "&eWrite the new &7Size &ein Chat";
	
	@Path("GUI_NEW_PERMISSION")
	@PreserveStatic
    public static String GUI_NEW_PERMISSION = "&eWrite the new &7Permission &ein Chat";

	@Path("GUI_NEW_COOLDOWN")
	@PreserveStatic
    public static String GUI_NEW_COOLDOWN = "&eWrite the new &7Cooldown &ein Chat &e(&7Example: &a200ms&e)";
	
	@Path("GUI_CHANGED_NAME")
	@PreserveStatic
    public static String GUI_CHANGED_NAME = "&eChanged name to &7%name%";
	
	@Path("GUI_EXISTS_NAME")
	@PreserveStatic
    public static String GUI_EXISTS_NAME = "&cThis Name already exists";
	
	@Path("GUI_NEW_ALIAS")
	@PreserveStatic
    public static String GUI_NEW_ALIAS = "&eWrite the new &7Command alias &ein Chat (without &7/&e)";
	
	@Path("GUI_CHANGED_TITLE")
	@PreserveStatic
    public static String GUI_CHANGED_TITLE = "&eChanged title to &7%name%";
	
	@Path("GUI_MAX_TITLE")
	@PreserveStatic
    public static String GUI_MAX_TITLE = "&cThe Max-Size of the Title is 32";
	
	@Path("GUI_CHANGED_SIZE")
	@PreserveStatic
    public static String GUI_CHANGED_SIZE = "&eChanged size to &7%size%";
	
	@Path("GUI_CLONE")
	@PreserveStatic
    public static String GUI_CLONE = "&eWrite the Name of the other GUI in Chat";
	
	@Path("GUI_MAX_SIZE")
	@PreserveStatic
    public static String GUI_MAX_SIZE = "&cThe Max-Size is 54";
	
	@Path("GUI_VALID_NUMBER")
	@PreserveStatic
    public static String GUI_VALID_NUMBER = "&cThis is not a valid Number";
	
	@Path("GUI_CHANGED_PERMISSION")
	@PreserveStatic
    public static String GUI_CHANGED_PERMISSION = "&eChanged permission to &7%name%";
	
	@Path("GUI_CHANGED_ALIAS")
	@PreserveStatic
    public static String GUI_CHANGED_ALIAS = "&eChanged Command alias to &7%cmd%";
	
	
	@Path("ITEM_NEW_DISPLAYNAME")
	@PreserveStatic
    public static String ITEM_NEW_DISPLAYNAME = "&eWrite the new &7Displayname &ein Chat";
	
	@Path("ITEM_NEW_SKULL_OWNER")
	@PreserveStatic
    public static String ITEM_NEW_SKULL_OWNER = "&eWrite the new &7Skull Owner &ein Chat";
	
	@Path("ITEM_MAX_DISPLAYNAME")
	@PreserveStatic
    public static String ITEM_MAX_DISPLAYNAME = "&cThe Max-Size of the Displayname is 32";
	
	@Path("ITEM_CHANGED_DISPLAYNAME")
	@PreserveStatic
    public static String ITEM_CHANGED_DISPLAYNAME = "&eChanged displayname to %name%";
	
	@Path("ITEM_CHANGED_SKULL_OWNER")
	@PreserveStatic
    public static String ITEM_CHANGED_SKULL_OWNER = "&eChanged skull owner to %name%";
	
	@Path("LIST_NEW_LORE")
	@PreserveStatic
    public static String LIST_NEW_LORE = "&eWrite the new &7Lore in Chat";
	
	@Path("CMD_GUI_ALREADYEXISTS")
	@PreserveStatic
    public static String CMD_GUI_ALREADYEXISTS = "&cThis GUI already exists";
	
	@Path("CMD_GUI_DELETE")
	@PreserveStatic
    public static String CMD_GUI_DELETE = "&eYou deleted the GUI &7%name%";
	
	@Path("CMD_GUI_RELOAD")
	@PreserveStatic
    public static String CMD_GUI_RELOAD = "&eReload complete";
	
	@Path("CMD_GUI_RELOAD_ERROR")
	@PreserveStatic
    public static String CMD_GUI_RELOAD_ERROR = "&cReload failed (Check console)";
	
	@Path("CMD_GUI_OTHER_ONLINE")
	@PreserveStatic
    public static String CMD_GUI_OTHER_ONLINE = "&cThe player isn't online";
	
	@Path("CMD_GUI_OTHER_EXECUTED")
	@PreserveStatic
    public static String CMD_GUI_OTHER_EXECUTED = "&eYou opened the GUI for %player%";
	
	@Path("ACTION_NEW_PRICE")
	@PreserveStatic
    public static String ACTION_NEW_PRICE = "&eWrite the new &7Price &ein Chat";
	
	@Path("ACTION_NEW_PRICE_EXP")
	@PreserveStatic
    public static String ACTION_NEW_PRICE_EXP = "&eWrite the new EXP Price in Chat (L for Level)";
	
	@Path("ACTION_PRICE_NEGATIVE")
	@PreserveStatic
    public static String ACTION_PRICE_NEGATIVE = "&cNegative Prices aren't allowed";
	
	/**
	 * Uses %size% as its placeholder, the same name as GUI_CHANGED_SIZE, rather than a
	 * price-specific one.
	 */
	@Path("ACTION_CHANGED_PRICE")
	@PreserveStatic
    public static String ACTION_CHANGED_PRICE = "&eChanged price to &7%size%";
	
	@Path("ACTION_COOLDOWN_NEGATIVE")
	@PreserveStatic
    public static String ACTION_COOLDOWN_NEGATIVE = "&cNegative Cooldowns aren't allowed";
	
	@Path("ACTION_COOLDOWN_WRONG_UNIT")
	@PreserveStatic
    public static String ACTION_COOLDOWN_WRONG_UNIT = "&cThis is not a valid Timeunit";
	
	@Path("ACTION_CHANGED_COOLDOWN")
	@PreserveStatic
    public static String ACTION_CHANGED_COOLDOWN = "&eChanged cooldown to &7%time%";
	
	@Path("ACTION_NEW_COMMAND")
	@PreserveStatic
    public static String ACTION_NEW_COMMAND = "&eWrite the new &7Command in Chat";
	
	@Path("ACTION_CHANGED_COMMAND")
	@PreserveStatic
    public static String ACTION_CHANGED_COMMAND = "&eChanged Command to %name%";
	
	/**
	 * Sets the inherited file and header targets; the path is built by joining the data folder and
	 * "/messages.yml" as strings, so BukkitPlugin's instance must exist when this object is
	 * created.
	 */
	public Messages() {
		this.CONFIG_FILE = new File(BukkitPlugin.getInstance().getDataFolder() + "/messages.yml");
        this.CONFIG_HEADER = new String[] { "GUIPlus Messages" };
	}
	
	/**
	 * super.init() runs first because the steps below work on whatever the fields hold when it
	 * returns. PREFIX is translated before the loop so the loop joins the colored prefix. With the
	 * defaults, PREFIX becomes "§6[GUIPlus]" and NO_PERM becomes "§6[GUIPlus] §cYou don't have
	 * permission to perform this Command". Each call prepends the prefix to the current values, so
	 * they must be reset before a repeated call or they gain a second prefix.
	 */
	@Override
	public void init() throws InvalidConfigurationException {
		super.init();
		PREFIX = StringUtils.fixColors(PREFIX);
		DAYS = StringUtils.fixColors(DAYS);
		HOURS = StringUtils.fixColors(HOURS);
		MINUTES = StringUtils.fixColors(MINUTES);
		SECONDS = StringUtils.fixColors(SECONDS);
		// getDeclaredFields lists only fields declared in Messages, so the inherited CONFIG_FILE
		// and CONFIG_HEADER are not visited.
		for(Field f : getClass().getDeclaredFields()) {
			// These name checks keep the five already colored fields out of the loop, so they are
			// neither translated twice nor prefixed.
			if(!f.getName().equals("PREFIX") && !f.getName().equals("DAYS") && !f.getName().equals("HOURS") && !f.getName().equals("MINUTES") && !f.getName().equals("SECONDS"))
				try {
					Class<?> type = f.getType();
					f.setAccessible(true);
					// get and set receive the Class object as target, which reflection ignores for
					// static fields; a field left null would become the prefix followed by the
					// text null.
					if(type.equals(String.class))
						f.set(type, PREFIX + " " + StringUtils.fixColors((String)f.get(type)));
				} catch (IllegalAccessException e) {
					// A failed access is printed and the loop continues, leaving that field
					// unprefixed.
					e.printStackTrace();
				}
		}
	}
	
	
	
	
}
