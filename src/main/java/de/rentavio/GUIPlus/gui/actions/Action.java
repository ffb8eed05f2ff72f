/*
 * Represents one clickable GUI action: a command list, an optional permission node, a Price, a
 * close-inventory flag and a per-player cooldown in milliseconds. deserialize builds it from a
 * YAML section, and serialize writes it back. execute checks, in order, the permission, the
 * remaining cooldown, and the price's item, money and XP tests. It then charges the price, records
 * the access time, and runs each command according to its prefix tag. The lastAccess map, keyed by
 * player UUID string, is the shared state: getCooldownLeft reads it, while execute, putLastAccess
 * and deleteLastAccess write it.
 */
package de.rentavio.GUIPlus.gui.actions;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.constants.ClickType;
import de.rentavio.GUIPlus.cooldown.CooldownStorage;
import de.rentavio.GUIPlus.gui.GUIManager;
import de.rentavio.GUIPlus.gui.item.GItem;
import de.rentavio.GUIPlus.storage.CooldownBacking;
import de.rentavio.GUIPlus.storage.Messages;
import de.rentavio.GUIPlus.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;

public class Action {

	/**
	 * Last execution time in epoch milliseconds per player UUID string; a concurrent map, so
	 * entries can be put or removed while other code reads them.
	 */
	private Map<String, Long> lastAccess = new ConcurrentHashMap<String, Long>();
	private List<String> commands;
	private String permission;
	private Price price;
	private boolean closeInv;
	/**
	 * Cooldown in milliseconds; 0 turns off both the cooldown check and the recording of access
	 * times in execute.
	 */
	private long cooldown = 200;

	// Constructor
	public Action() {
		// Starts with an empty Price (zero money, no items, zero XP) so the price field is
		// non-null by default.
		price = new Price();
	}

	// ------------- COOLDOWN -------------
	public void setCooldown(long cooldown) {
		this.cooldown = cooldown;
	}

	/**
	 * Splits cooldown by integer division into days, hours, minutes, seconds and milliseconds and
	 * omits each zero part; e.g. 90500 gives "1m 30s 500ms", 60000 gives "1m " with a trailing
	 * space, and 0 gives an empty string.
	 */
	public String getCooldownString() {
		long left = cooldown;

		int days = (int) (left / 86400000);
		left = left % 86400000;

		int hours = (int) (left / 3600000);
		left = left % 3600000;

		int min = (int) (left / 60000);
		left = left % 60000;

		int sec = (int) (left / 1000);
		left = left % 1000;

		int ms = (int) left;

		return (days != 0 ? days + "d " : "") + (hours != 0 ? hours + "h " : "") + (min != 0 ? min + "m " : "")
				+ (sec != 0 ? sec + "s " : "") + (ms != 0 ? ms + "ms" : "");
	}

	// ------------- Initialize -------------
	public static Action deserialize(Map<String, Object> map) {
		// Every key is optional and absent keys keep the constructor defaults; the casts expect
		// commands as a string list, price as a MemorySection and closeInv as a Boolean, and
		// another type throws ClassCastException, while cooldown is parsed from its text, so a
		// non-numeric value throws NumberFormatException.
		Action a = new Action();

		if (map != null) {
			if (map.containsKey("commands"))
				a.setCommands((List<String>) map.get("commands"));
			if (map.containsKey("permission"))
				a.setPermission(String.valueOf(map.get("permission")));
			if (map.containsKey("price"))
				a.setPrice(Price.deserialize(((MemorySection) map.get("price")).getValues(false)));
			if (map.containsKey("closeInv"))
				a.setCloseInv((Boolean) map.get("closeInv"));
			if (map.containsKey("cooldown"))
				a.setCooldown(Long.parseLong(map.get("cooldown").toString()));
		}
		return a;
	}

	// ------------- Utils methods -------------
	// Permissions
	private boolean hasPermission(Player p) {
		// An empty or missing permission, or an operator, always passes; otherwise Bukkit's
		// permission check decides.
		if (permission == null || permission.isEmpty() || p.isOp())
			return true;
		return p.hasPermission(permission);
	}

	// Cooldown
	public long getCooldownLeft(String uuid) {
		// Returns last access plus cooldown minus now, which turns negative once the cooldown has
		// passed; e.g. last 10000, cooldown 5000, now 12000 gives 3000. It returns 0 when cooldown
		// is 0 or the player has no record.
		if (cooldown != 0) {
			Long last = lastAccess.get(uuid);
			if (last != null)
				return last + cooldown - System.currentTimeMillis();
		}
		return 0;
	}

	/**
	 * Sets a player's last access time directly, without running the action or charging anything.
	 */
	public void putLastAccess(Player player, long access) {
		lastAccess.put(player.getUniqueId().toString(), access);
	}

	/**
	 * After removal getCooldownLeft returns 0 for this UUID, so the player can run the action at
	 * once.
	 */
	public void deleteLastAccess(String uuid) {
		lastAccess.remove(uuid);
	}

	// GUI Opener, Executer
	public void execute(Player p, Player target, GItem item, ClickType clickType) {
		if(hasPermission(p)) {
			// cooldown
			long cooldownLeft = getCooldownLeft(p.getUniqueId().toString());
			// Zero or negative means the cooldown has elapsed or was never started.
			if (cooldownLeft <= 0) {
				// money, item, xp
				if (this.price != null) {
					// All three tests run before anything is taken, so a failing test returns
					// without charging and without starting the cooldown.
					if (!this.price.hasItem(p)) {
						String text = StringUtils.convertText(p, Messages.ACTION_NOT_ENOUGH_ITEMS);
						p.sendMessage(text);
						return;
					}
					if (!this.price.hasMoney(p)) {
						String text = StringUtils.convertText(p, Messages.ACTION_NOT_ENOUGH_MONEY);
						p.sendMessage(text);
						return;
					}
					if (!this.price.hasXP(p)) {
						String text = StringUtils.convertText(p, Messages.ACTION_NOT_ENOUGH_XP);
						p.sendMessage(text);
						return;
					}

					// Charges money, XP and items only after every test above passed.
					price.getPrice(p);
				}

				// cooldown
				if (this.cooldown != 0) {
					// The time is recorded after payment but before the commands run, so the
					// cooldown starts even if a command later throws.
					long curr = System.currentTimeMillis();
					lastAccess.put(p.getUniqueId().toString(), curr);

					CooldownStorage.addAction(p, this);
					// Cooldowns of 600000 ms (10 minutes) or more are also persisted by item id,
					// UUID and click type; shorter ones exist only in lastAccess.
					if (cooldown >= 600000)
						CooldownBacking.saveCooldown(item.getId(), p.getUniqueId().toString(), curr, clickType);
				}

				// executing commands
				if (commands != null) {
					// Commands are converted for the player through StringUtils.convertList before
					// the placeholder and prefix handling below; the inventory closes once, before
					// the first command.
					List<String> commandsClone = StringUtils.convertList(p, commands);

					if (closeInv)
						p.closeInventory();

					for (String cmd : commandsClone) {
						// <player> becomes the target's name when a target is given, otherwise the
						// clicking player's name.
						if (target == null)
							cmd = cmd.replace("<player>", p.getName());
						else
							cmd = cmd.replace("<player>", target.getName());

						// <server> runs the rest from the console; replace removes every
						// occurrence of the tag, not only the leading one, and the same holds for
						// the other tags.
						if (cmd.startsWith("<server>")) {
							cmd = cmd.replace("<server>", "");
							Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd);
						} else if (cmd.startsWith("<msg>")) {
							// <msg> sends the remaining text to the clicking player instead of
							// running it.
							cmd = cmd.replace("<msg>", "");
							p.sendMessage(cmd);
						} else if(cmd.startsWith("<connect>")) {
		            		cmd = cmd.replace("<connect>", "");

	                      	// Builds a BungeeCord plugin message made of the "Connect" subchannel
	                      	// followed by the server name, which asks the proxy to move the player
	                      	// to that server.
	                      	ByteArrayDataOutput out = ByteStreams.newDataOutput();

	                      	out.writeUTF("Connect");
	                      	out.writeUTF(cmd);

	                      	p.sendPluginMessage(BukkitPlugin.getInstance(), "BungeeCord", out.toByteArray());
		            	} else if(cmd.startsWith("<op>")) {
		            		// Saves the player's op state and restores it in finally, so the
		            		// player returns to it even if the command throws.
		            		boolean before = p.isOp();
		            		cmd = cmd.replace("<op>", "");

		            		try {
		            			p.setOp(true);

		            			BukkitPlugin.executeCommand(p, cmd);
		            		} finally {
		            			p.setOp(before);
		            		}
		            	} else if(cmd.startsWith("<sound>")) {
		            		cmd = cmd.replace("<sound>", "");

		            		try {
		            			// An empty name plays nothing; the name is uppercased and dots
		            			// become underscores, so entity.player.levelup becomes
		            			// ENTITY_PLAYER_LEVELUP. An unknown name makes valueOf throw
		            			// IllegalArgumentException, which is swallowed.
		            			if(!cmd.isEmpty()) {
			            			Sound sound = Sound.valueOf(cmd.toUpperCase().replace(".", "_"));

			            			p.playSound(p.getLocation(), sound, 1, 1);
		            			}
		            		} catch(IllegalArgumentException e) {
		            			/* Invalid sound */
		            		}
		            	} else if(cmd.startsWith("<back>")) {
		            		// <back> closes the inventory and opens a new GUIManager from the
		            		// previous GUI's gui, mode, target and its own previous GUI, so
		            		// repeated back steps walk further up the chain; without a previous
		            		// GUI it does nothing.
		            		if(GUIManager.openGUIs.containsKey(p)) {
		            			GUIManager manager = GUIManager.openGUIs.get(p);

		            			if(manager != null) {
			            			if(manager.getPreviousGUI() != null) {
			            				GUIManager previousGUI = manager.getPreviousGUI();
			            				p.closeInventory();

			            				new GUIManager(p, previousGUI.getGui(), previousGUI.getMode(),
			            						previousGUI.getTarget(), previousGUI.getPreviousGUI());
			            			}
		            			}
		            		}
		            	} else {
							// Any untagged command runs as the player through
							// BukkitPlugin.executeCommand.
							BukkitPlugin.executeCommand(p, cmd);
						}
					}
				}
			} else {
				// Times of one second or less left send no message, so with the default 200 ms
				// cooldown a quick repeat click is silently ignored.
				if (cooldownLeft > 999) {
					String text = Messages.ACTION_STILL_ON_COOLDOWN.replace("%time%", StringUtils.convertTime(cooldownLeft));
					text = StringUtils.convertText(p, text);
					p.sendMessage(text);
				}
			}
		} else {
			String text = StringUtils.convertText(p, Messages.ACTION_NOT_ENOUGH_PERMISSIONS);
			p.sendMessage(text);
		}
	}

	// ------------- Getter / Setter -------------
	public List<String> getCommands() {
		// Lazily stores an empty list in the field, so items a caller adds to the returned list
		// become part of this action.
		if (commands == null)
			commands = new ArrayList<String>();
		return commands;
	}

	public void setCommands(List<String> commands) {
		this.commands = commands;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Price price) {
		this.price = price;
	}

	public boolean isCloseInv() {
		return closeInv;
	}

	public void setCloseInv(boolean closeInv) {
		this.closeInv = closeInv;
	}

	// ------------- To YAML -------------
	public Map<String, Object> serialize() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("commands", commands);
		map.put("permission", permission);
		// The price is nested as its own map; a null price is written as null.
		map.put("price", (price == null ? null : price.serialize()));
		map.put("closeInv", closeInv);
		map.put("cooldown", cooldown);
		return map;
	}

	// ------------- Clone -------------
	@Override
	public Action clone() {
		// Copies the settings and builds a new command list, but not lastAccess, so the clone
		// starts with no cooldown records.
		Action a = new Action();
		a.setCloseInv(closeInv);
		a.setPermission(permission);
		a.setPrice(price.clone());
		a.setCooldown(cooldown);
		if (commands != null) {
			List<String> newCommands = new ArrayList<String>();
			for (String s : commands)
				newCommands.add(s + "");
			a.setCommands(newCommands);
		}
		return a;
	}

	/**
	 * Returns the live map rather than a copy; changes to it change this action's cooldown state.
	 */
	public Map<String, Long> getLastAccess() {
		return lastAccess;
	}

	public long getCooldown() {
		return cooldown;
	}
}
