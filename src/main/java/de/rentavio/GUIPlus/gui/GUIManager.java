/*
 * Runs one player's session with a GUI in one of several open modes and tracks it in two shared
 * maps, openGUIs for open sessions and updateableGUIs for view sessions with placeholder items.
 * Each constructor registers the session under its player and opens the inventory at once.
 * onInteract and onChat take the player's inventory and chat events, and close writes editor
 * changes back into the GUI's items and unregisters the session unless a pending change still
 * needs it.
 */
package de.rentavio.GUIPlus.gui;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.events.GUIClickEvent;
import de.rentavio.GUIPlus.events.GUICloseEvent;
import de.rentavio.GUIPlus.events.GUIOpenEvent;
import de.rentavio.GUIPlus.gui.changeable.Change;
import de.rentavio.GUIPlus.gui.changeable.ChangeChat;
import de.rentavio.GUIPlus.gui.changeable.ChangeItem;
import de.rentavio.GUIPlus.gui.item.GItem;
import de.rentavio.GUIPlus.gui.item.Item;
import de.rentavio.GUIPlus.gui.staticItems.EditItems;
import de.rentavio.GUIPlus.utils.InventoryUtils;
import de.rentavio.GUIPlus.utils.ItemStackUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;

public class GUIManager {

	/**
	 * One session per player; a newer session for the same player replaces the older entry.
	 */
	public static HashMap<Player, GUIManager> openGUIs = new HashMap<>();
	/**
	 * Filled by openGUI in view mode, read by GUIUpdateScheduler, emptied per player in close.
	 */
	public static HashMap<Player, GUIManager> updateableGUIs = new HashMap<>();

	private GUIManager previousGUI;
	private OpenMode mode;

	private GUI gui;
	private Player player;
	private Inventory inv;
	private Player target;
	/**
	 * Pending edit waiting for chat input, null when none; reopening the edit menu or drag editor
	 * resets it.
	 */
	private Change change;

	public GUIManager(Player p, GUI gui, OpenMode mode, Player target, GUIManager previousGUI) {
		player = p;
		this.gui = gui;
		this.mode = mode;
		this.target = target;
		this.previousGUI = previousGUI;
		deepCheckPreviousGUIs();
		openGUIs.put(player, this);
		openGUI();
	}

	public GUIManager(Player p, GUI gui, OpenMode mode, Player target) {
		player = p;
		this.gui = gui;
		this.mode = mode;
		this.target = target;
		openGUIs.put(player, this);
		openGUI();
	}

	public GUIManager(Player p, GUI gui, OpenMode mode) {
		player = p;
		this.gui = gui;
		this.mode = mode;
		openGUIs.put(player, this);
		openGUI();
	}
	
	/**
	 * Cuts the chain of earlier sessions so previousGUI keeps at most five links behind it.
	 * Example: with previousGUI P1 and links up to P7, the walk reaches P6 with deep at 5, sets
	 * its previous to null, then finds null and stops.
	 */
	public void deepCheckPreviousGUIs() {
		if(this.previousGUI != null) {
			GUIManager prev = this.previousGUI;
			int deep = 0;
			while(true) {
				prev = prev.getPreviousGUI();
				if(prev == null) {
					break;
				}
				deep++;
				if(deep > 4) {
					prev.setPreviousGUI(null);
				}
			}
		}
	}

	/**
	 * Only edit mode is rebuilt: the inventory is cleared, refilled from EditItems and resent to
	 * the client.
	 */
	public void update() {
		if (mode == OpenMode.EDIT) {
			inv.clear();
			for (Map.Entry<Integer, Item> item : EditItems.getGUIItems(gui).entrySet()) {
				inv.setItem(item.getKey(), item.getValue().getItemStack());
			}
			player.updateInventory();
		}
	}

	public void updatePlaceholder() {
		// Only items with placeholder lore or display name are redrawn, rendered for the target
		// when one is set, else for the viewer.
		for (Map.Entry<Integer, GItem> item : gui.getItems().entrySet()) {
			if (!item.getValue().isLorePlaceholder() && !item.getValue().isDisplaynamePlaceholder()) {
				continue;
			}
			if (target == null) {
				inv.setItem(item.getKey(), item.getValue().getItem(player));
			} else {
				inv.setItem(item.getKey(), item.getValue().getItem(target));
			}
		}
	}

	public void openGUI() {
		// Items render for the target if given, else the viewer; any placeholder item marks the
		// session updateable.
		if (mode == OpenMode.VIEW) {
			inv = InventoryUtils.createInventory(null, gui.getSize(), gui.getTitle());
			boolean updateable = false;
			for (Map.Entry<Integer, GItem> item : gui.getItems().entrySet()) {
				if (target == null) {
					inv.setItem(item.getKey(), item.getValue().getItem(player));
				} else {
					inv.setItem(item.getKey(), item.getValue().getItem(target));
				}
				if(item.getValue().isDisplaynamePlaceholder() || item.getValue().isLorePlaceholder()) {
					updateable = true;
				}
			}
			if(updateable) {
				updateableGUIs.put(player, this);
			}
			player.openInventory(inv);
			Bukkit.getPluginManager().callEvent(new GUIOpenEvent(this));
		} else if (mode == OpenMode.EDIT) {
			inv = InventoryUtils.createInventory(null, 9 * 3, "§9GUI: " + "§b" + gui.getId());
			for (Map.Entry<Integer, Item> item : EditItems.getGUIItems(gui).entrySet()) {
				inv.setItem(item.getKey(), item.getValue().getItemStack());
			}
			player.openInventory(inv);
			change = null;
			Bukkit.getPluginManager().callEvent(new GUIOpenEvent(this));
		} else if (mode == OpenMode.DRAGEDITOR) {
			// The drag editor shows raw stacks at the GUI's size so they can be moved; close reads
			// the result back.
			inv = InventoryUtils.createInventory(null, gui.getSize(), "§9GUI: " + "§b" + gui.getId());
			for (Map.Entry<Integer, GItem> item : gui.getItems().entrySet()) {
				inv.setItem(item.getKey(), item.getValue().getItemStack());
			}

			player.openInventory(inv);
			change = null;
			Bukkit.getPluginManager().callEvent(new GUIOpenEvent(this));
		}
	}

	public void onInteract(InventoryInteractEvent e) {
		if (e.getInventory() == null) {
			return;
		}

		// Drags are blocked in every mode except the drag editor.
		if (e instanceof InventoryDragEvent) {
			if (mode != OpenMode.DRAGEDITOR) {
				e.setCancelled(true);
			}
		} else if (e instanceof InventoryClickEvent) {
			InventoryClickEvent event = (InventoryClickEvent) e;

			if (event.getClickedInventory() == null) {
				return;
			}

			// Double clicks and shift clicks move items between inventories, so outside the drag
			// editor they are cancelled.
			if (mode != OpenMode.DRAGEDITOR
					&& (event.getClick() == ClickType.DOUBLE_CLICK || event.getClick().isShiftClick())) {
				event.setCancelled(true);
			}

			// Only clicks in a chest-type inventory raise GUIClickEvent; clicks in the player's
			// own inventory do not.
			if (event.getClickedInventory().getType().equals(InventoryType.CHEST)) {
				Bukkit.getPluginManager().callEvent(new GUIClickEvent(this, event));
			}
		}
	}

	/**
	 * Chat arrives off the main thread, so the message, player and pending change are captured and
	 * the change runs in a scheduled main-thread task.
	 */
	public void onChat(AsyncPlayerChatEvent e) {
		// ChangeChat takes the message and reopens the GUI afterwards; ChangeItem takes it without
		// reopening. Both cancel the chat message, and any other change type lets it through.
		if (change != null) {
			final String msg = e.getMessage();
			final Player player = e.getPlayer();
			final Change pending = change;
			if (change instanceof ChangeChat) {
				e.setCancelled(true);
				Bukkit.getScheduler().runTask(BukkitPlugin.getInstance(), new Runnable() {
					@Override
					public void run() {
						pending.execute(player, msg);
						openGUI();
					}
				});
			} else if (change instanceof ChangeItem) {
				e.setCancelled(true);
				Bukkit.getScheduler().runTask(BukkitPlugin.getInstance(), new Runnable() {
					@Override
					public void run() {
						pending.execute(player, msg);
					}
				});
			}
		}
	}

	public OpenMode getMode() {
		return mode;
	}

	public void setMode(OpenMode mode) {
		this.mode = mode;
	}

	public GUI getGui() {
		return gui;
	}

	public void setGui(GUI gui) {
		this.gui = gui;
	}

	public Player getPlayer() {
		return player;
	}
	
	public Player getTarget() {
		return target;
	}

	public void setPlayer(Player player) {
		this.player = player;
	}

	public Inventory getInv() {
		return inv;
	}

	public void setInv(Inventory inv) {
		this.inv = inv;
	}

	public Change getChange() {
		return change;
	}

	public void setChange(Change change) {
		this.change = change;
	}
	
	public GUIManager getPreviousGUI() {
		return previousGUI;
	}

	public void setPreviousGUI(GUIManager previousGUI) {
		this.previousGUI = previousGUI;
	}

	public void close() {
		// Runs only while the player's top inventory is still this one. Each slot below the GUI
		// size is compared: a new or changed stack becomes a new GItem, an empty slot removes the
		// item, and an identical stack keeps its GItem.
		if (mode == OpenMode.DRAGEDITOR || mode == OpenMode.EDIT_ITEMS) {
			if(player.getOpenInventory().getTopInventory().equals(inv)) {
				for (int i = 0; i < gui.getSize(); i++) {
					if (inv.getItem(i) != null) {
						if (gui.getItem(i) == null) {
							gui.getItems().put(i, new GItem(inv.getItem(i)));
						} else if (!ItemStackUtils.isTheSame(inv.getItem(i), gui.getItem(i).getItemStack())) {
							gui.getItems().put(i, new GItem(inv.getItem(i)));
						}
					} else if (gui.getItem(i) != null) {
						gui.getItems().remove(i);
					}
				}
			}
		}
		// With no pending change the session ends; a pending ChangeItem ends it only when its
		// change is null and it does not ignore close, and any other pending change keeps it
		// registered.
		if(change == null) {
			Bukkit.getPluginManager().callEvent(new GUICloseEvent(this));
			openGUIs.remove(player);
			updateableGUIs.remove(player);
		} else if(change instanceof ChangeItem) {
			if(((ChangeItem) change).getChange() == null && !((ChangeItem) change).isIgnoreClose()) {
				Bukkit.getPluginManager().callEvent(new GUICloseEvent(this));
				openGUIs.remove(player);
				updateableGUIs.remove(player);
			}
		}
	}
}
