/*
 * Handles the plugin's own GUI open, close and click events and dispatches on the GUIManager's
 * OpenMode. In VIEW mode, clicks are cancelled and sent to the action that the clicked GItem holds
 * for that click type. In DRAGEDITOR, EDIT_ITEMS and EDIT modes, clicks drive an editor. The
 * ChangeItem's Status selects which slot layout a click means. Text edits start by storing a
 * ChangeChat, sending a prompt message and closing the inventory so the player can type. Closing
 * an editor-mode inventory saves the GUI through GUIBacking, after copying the price items first
 * if the price screen was showing.
 */
package de.rentavio.GUIPlus.gui.listener;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.events.GUIClickEvent;
import de.rentavio.GUIPlus.events.GUICloseEvent;
import de.rentavio.GUIPlus.events.GUIOpenEvent;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.GUIManager;
import de.rentavio.GUIPlus.gui.OpenMode;
import de.rentavio.GUIPlus.gui.changeable.ChangeChat;
import de.rentavio.GUIPlus.gui.changeable.ChangeChat.Type;
import de.rentavio.GUIPlus.gui.changeable.ChangeItem;
import de.rentavio.GUIPlus.gui.changeable.ChangeItem.Status;
import de.rentavio.GUIPlus.gui.item.GItem;
import de.rentavio.GUIPlus.storage.GUIBacking;
import de.rentavio.GUIPlus.storage.Messages;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GUIListener implements Listener {
	
	@EventHandler
	public void guiOpen(GUIOpenEvent e) {
		// parseItem can yield null, so the result is checked before its type is used in the
		// contains lookup.
		ItemStack is = XMaterial.PLAYER_HEAD.parseItem();
		if(is != null) {
			if(e.getGuiManager().getInv().contains(is.getType())) {
				// Only when the opened inventory holds at least one player head is the client
				// inventory resent, 10 ticks later (half a second at the normal 20 ticks per
				// second).
				Bukkit.getScheduler().runTaskLater(BukkitPlugin.getInstance(), new Runnable() {
					
					@Override
					public void run() {
						e.getGuiManager().getPlayer().updateInventory();
					}
				}, 10);
			}
		}
	}
	
	@EventHandler
	public void guiClose(GUICloseEvent e) {
		// Only the three editor modes persist anything on close; closing a VIEW inventory saves
		// nothing.
		if(e.getGuiManager().getMode() == OpenMode.DRAGEDITOR || e.getGuiManager().getMode() == OpenMode.EDIT_ITEMS || e.getGuiManager().getMode() == OpenMode.EDIT) {
			if(e.getGuiManager().getChange() instanceof ChangeItem) {
				ChangeItem item = (ChangeItem) e.getGuiManager().getChange();
				if(item.getStatus() == Status.CHANGE_ACTION_PRICE) {
					Inventory inv = e.getGuiManager().getPlayer().getOpenInventory().getTopInventory();
					// The title check confirms that the top inventory really is the price screen
					// before its slots are read as price items.
					if(e.getGuiManager().getPlayer().getOpenInventory().getTitle().equalsIgnoreCase("§9Item Price")) {
						List<ItemStack> list = new ArrayList<>();
						// Slots 9 to 44 form the price grid, because row 0 holds the controls
						// (slot 1 toggles durability, slot 8 confirms). Empty slots are skipped,
						// so the list holds only the stacks actually present.
						for(int i = 9; i < 45; i++) {
							if(inv.getItem(i) != null) {
								list.add(inv.getItem(i));
							}
						}
						item.getAction().getPrice().setItems(list);
					}
				}
			}
			// The whole GUI is written on every editor close, including the closes that the chat
			// prompts below trigger.
			new GUIBacking(e.getGuiManager().getGui().getId()).saveGUI(e.getGuiManager().getGui());
		}
	}
	
	@EventHandler
	public void viewClick(GUIClickEvent e) {
		if(e.getGuiManager().getMode() == OpenMode.VIEW) {
			// Cancelling keeps the viewer from taking or moving the displayed items.
			e.getInventoryClickEvent().setCancelled(true);
			GUIManager manager = e.getGuiManager();
			GItem item = manager.getGui().getItem(e.getInventoryClickEvent().getSlot());
			if(item != null) {
				Player p = e.getGuiManager().getPlayer();
				ClickType type = e.getInventoryClickEvent().getClick();
				// The shift cases are tested first because Bukkit's isLeftClick and isRightClick
				// are also true for SHIFT_LEFT and SHIFT_RIGHT. Without this order, a shift click
				// would run the plain left or right action.
				if(type == ClickType.SHIFT_LEFT) {
					if(item.getOnShiftLeftClick() != null) {
						item.getOnShiftLeftClick().execute(p, manager.getTarget(), item, de.rentavio.GUIPlus.constants.ClickType.SHIFT_LEFT);
					}
				} else if(type == ClickType.SHIFT_RIGHT) {
					if(item.getOnShiftRightClick() != null) {
						item.getOnShiftRightClick().execute(p, manager.getTarget(), item, de.rentavio.GUIPlus.constants.ClickType.SHIFT_RIGHT);
					}
				} else if(type.isLeftClick()) {
					if(item.getOnLeftClick() != null) {
						item.getOnLeftClick().execute(p, manager.getTarget(), item, de.rentavio.GUIPlus.constants.ClickType.LEFT);
					}
				} else if(type.isRightClick()) {
					if(item.getOnRightClick() != null) {
						item.getOnRightClick().execute(p, manager.getTarget(), item, de.rentavio.GUIPlus.constants.ClickType.RIGHT);
					}
				} else if(type == ClickType.MIDDLE) {
					if(item.getOnMiddleClick() != null) {
						item.getOnMiddleClick().execute(p, manager.getTarget(), item, de.rentavio.GUIPlus.constants.ClickType.MIDDLE);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void editItemClick(GUIClickEvent e) {
		GUIManager manager = e.getGuiManager();
		Player p = e.getGuiManager().getPlayer();
		if(manager.getMode() == OpenMode.DRAGEDITOR) {
			if(manager.getChange() == null) {
				int slot = e.getInventoryClickEvent().getSlot();
				int size = manager.getGui().getSize();
				// Only a right click inside the GUI's own slot range, with no pending change,
				// opens the item editor. All other clicks stay uncancelled, so the player can
				// arrange items freely in the drag editor.
				if(e.getInventoryClickEvent().getClick() == ClickType.RIGHT && slot<size) {
					Inventory inv = e.getInventoryClickEvent().getClickedInventory();
					GUI gui = e.getGuiManager().getGui();
					if(e.getInventoryClickEvent().getCursor() == null || e.getInventoryClickEvent().getCursor().getType() == Material.AIR) {
						if(inv.getItem(slot) != null) {
							// If a stored GItem already sits at this slot with the same material
							// as the stack shown there, that GItem is edited as is.
							if(gui.getItem(slot) != null && inv.getItem(slot).getType().equals(gui.getItem(slot).getItemStack().getType())) {
								manager.setMode(OpenMode.EDIT_ITEMS);
								manager.setChange(new ChangeItem(p, gui.getItem(slot)));
								((ChangeItem)manager.getChange()).openGUI();
								e.getInventoryClickEvent().setCancelled(true);
								return;
							}
							// Otherwise the stack in the inventory becomes a new GItem, and put
							// replaces any entry stored at that slot before editing begins.
							gui.getItems().put(slot, new GItem(inv.getItem(slot)));
							manager.setMode(OpenMode.EDIT_ITEMS);
							manager.setChange(new ChangeItem(p, gui.getItem(slot)));
							((ChangeItem)manager.getChange()).openGUI();
							e.getInventoryClickEvent().setCancelled(true);
						}
					}
				}
			}
		} else if(manager.getMode() == OpenMode.EDIT_ITEMS) {
			if(manager.getChange() instanceof ChangeItem) {
				// Every click in the item editor is cancelled here. Only the price grid below
				// turns the cancel back off.
				e.getInventoryClickEvent().setCancelled(true);
				int slot = e.getInventoryClickEvent().getSlot();
				ChangeItem item = (ChangeItem) e.getGuiManager().getChange();
				// Status NONE is the main item menu, where each listed slot starts one kind of
				// edit.
				if(item.getStatus() == Status.NONE) {
					switch(slot) {
						case 10:
							// The status stays NONE while the ChangeChat is pending on the
							// ChangeItem, and the prompt and close hand the next input over to
							// chat.
							item.setStatus(Status.NONE);
							item.setChange(new ChangeChat(item.getItem(), Type.ITEM_DISPLAYNAME));
							p.sendMessage(Messages.ITEM_NEW_DISPLAYNAME);
							p.closeInventory();
						break;
						case 11:
							item.setStatus(Status.CHANGE_LORE);
							item.openGUI();
						break;
						case 12:
							// The type and durability are matched together so that legacy skull
							// data values resolve to PLAYER_HEAD. For any other material, this
							// slot does nothing.
							Optional<XMaterial> skull = XMaterial.matchXMaterial(item.getItem().getItemStack().getType() + ":" + item.getItem().getItemStack().getDurability());
							if(skull.isPresent() && XMaterial.PLAYER_HEAD.equals(skull.get())) {
								item.setStatus(Status.NONE);
								item.setChange(new ChangeChat(item.getItem(), Type.SKULL_OWNER));
								p.sendMessage(Messages.ITEM_NEW_SKULL_OWNER);
								p.closeInventory();
							}
						break;
						case 16:
							item.setStatus(Status.NONE);
							// This flips glowing: an item with no enchantments is set glowing, and
							// one with enchantments is set not glowing.
							item.getItem().setGlowing(item.getItem().getItemStack().getEnchantments().isEmpty());
							item.openGUI();
						break;
						case 28:
							// Each action slot loads the item's existing action for that click
							// type into the ChangeItem. The action screen then edits that object
							// directly.
							item.setStatus(Status.CHANGE_ACTION);
							item.setAction(item.getItem().getOnLeftClick());
							item.openGUI();
						break;
						case 29:
							item.setStatus(Status.CHANGE_ACTION);
							item.setAction(item.getItem().getOnShiftLeftClick());
							item.openGUI();
						break;
						case 31:
							item.setStatus(Status.CHANGE_ACTION);
							item.setAction(item.getItem().getOnMiddleClick());
							item.openGUI();
						break;
						case 33:
							item.setStatus(Status.CHANGE_ACTION);
							item.setAction(item.getItem().getOnRightClick());
							item.openGUI();
						break;
						case 34:
							item.setStatus(Status.CHANGE_ACTION);
							item.setAction(item.getItem().getOnShiftRightClick());
							item.openGUI();
						break;
						case 44:
							item.setIgnoreClose(true);
							e.getGuiManager().setMode(OpenMode.DRAGEDITOR);
							e.getGuiManager().openGUI();
						break;
					}
				} else if(item.getStatus() == Status.CHANGE_LORE) {
					// In both the lore and action screens, the last slot of the inventory returns
					// to the main item menu.
					if(slot+1 == e.getInventoryClickEvent().getInventory().getSize()) {
						item.setStatus(Status.NONE);
						item.openGUI();
					} else {
						if(e.getInventoryClickEvent().isLeftClick()) {
							int loreSize = item.getItem().getLore().size();
							// Lore lines start at slot 2, so slot 2 is line 0. A left click on the
							// slot just past the last line (loreClick == loreSize) adds a new
							// line; slots 0 and 1 hold the item and the info book.
							int loreClick = slot-2;
							if(loreClick >= 0 && loreClick <= loreSize) {
								item.setLoreIndex(loreClick);
								item.setChange(new ChangeChat(item.getItem(), Type.ITEM_LORE));
								p.sendMessage(Messages.LIST_NEW_LORE);
								p.closeInventory();
							}
						} else if(e.getInventoryClickEvent().isRightClick()) {
							int loreSize = item.getItem().getLore().size();
							int loreClick = slot-2;
							// A right click deletes only an existing line, so loreClick must be
							// below loreSize. update() then rebuilds the stack from the changed
							// lore.
							if(loreClick >= 0 && loreClick < loreSize) {
								item.getItem().getLore().remove(loreClick);
								item.getItem().update();
								item.setStatus(Status.CHANGE_LORE);
								item.openGUI();
							}
						}
					}
				} else if(item.getStatus() == Status.CHANGE_ACTION) {
					// The back slot does not return early, so the switch and command range below
					// are still checked for the same slot.
					if(slot+1 == e.getInventoryClickEvent().getInventory().getSize()) {
						item.setStatus(Status.NONE);
						item.openGUI();
					}
					switch(slot) {
						case 5:
							// Any economy value other than "Vault", not just "PlayerPoints",
							// switches to "Vault".
							if(item.getAction().getPrice().getEconomy().equals("Vault")) {
								item.getAction().getPrice().setEconomy("PlayerPoints");
							} else {
								item.getAction().getPrice().setEconomy("Vault");
							}
							item.openGUI();
						break;
						case 10:
							item.setChange(new ChangeChat(item.getItem(), Type.ITEM_ACTION_PERMISSION));
							p.sendMessage(Messages.GUI_NEW_PERMISSION);
							p.closeInventory();
						break;
						case 11:
							item.setChange(new ChangeChat(item.getItem(), Type.ITEM_ACTION_COOLDOWN));
							p.sendMessage(Messages.GUI_NEW_COOLDOWN);
							p.closeInventory();
						break;
						case 12:
							item.getAction().setCloseInv(!item.getAction().isCloseInv());
							item.openGUI();
						break;
						case 14:
							item.setChange(new ChangeChat(item.getItem(), Type.ITEM_ACTION_MONEY_PRICE));
							p.sendMessage(Messages.ACTION_NEW_PRICE);
							p.closeInventory();
						break;
						case 15:
							item.setStatus(Status.CHANGE_ACTION_PRICE);
							item.openGUI();
						break;
						case 16:
							item.setChange(new ChangeChat(item.getItem(), Type.ITEM_ACTION_EXP_PRICE));
							p.sendMessage(Messages.ACTION_NEW_PRICE_EXP);
							p.closeInventory();
						break;
					}
					// Slots 29 to 34 show up to six commands, with clicked = slot - 29. For
					// example, with 2 commands, left clicking slot 31 (clicked 2) prompts for a
					// new third command. Slot 32 (clicked 3) is ignored, and right clicks remove
					// only index 0 or 1. The lore index field is reused here as the command index.
					if(slot>=29 && slot<35) {
						int commandsize = item.getAction().getCommands().size();
						int clicked = slot-29;
						if(e.getInventoryClickEvent().isLeftClick()) {
							if(clicked<=commandsize) {
								item.setLoreIndex(clicked);
								item.setChange(new ChangeChat(item.getItem(), Type.ITEM_ACTION_COMMAND));
								p.sendMessage(Messages.ACTION_NEW_COMMAND);
								p.closeInventory();
							}
						} else if(e.getInventoryClickEvent().isRightClick()) {
							if(clicked<commandsize) {
								item.getAction().getCommands().remove(clicked);
								item.openGUI();
							}
						}
					}
				} else if(item.getStatus() == Status.CHANGE_ACTION_PRICE) {
					// On the price screen, slot 1 toggles the durability check, and slot 8 stores
					// the grid's items and goes back to the action screen.
					if(slot == 1) {
						item.getAction().getPrice().setCheckDurability(!item.getAction().getPrice().isCheckDurability());
						item.openGUI();
					} else if(slot == 8) {
						Inventory inv = e.getInventoryClickEvent().getClickedInventory();
						List<ItemStack> list = new ArrayList<>();
						for(int i = 9; i < 45; i++) {
							if(inv.getItem(i) != null) {
								list.add(inv.getItem(i));
							}
						}
						item.getAction().getPrice().setItems(list);
						item.setStatus(Status.CHANGE_ACTION);
						item.openGUI();
					}
					// Slots above 8 are left uncancelled so the player can put items into the
					// price grid and take them out. The grid is read on confirm or on close.
					if(slot>8) {
						e.getInventoryClickEvent().setCancelled(false);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void editClick(GUIClickEvent e) {
		// The GUI settings menu reacts only to plain left clicks while no chat change is pending.
		if(e.getGuiManager().getMode() == OpenMode.EDIT) {
			GUIManager manager = e.getGuiManager();
			Player p = e.getGuiManager().getPlayer();
			if(manager.getChange() == null) {
				int slot = e.getInventoryClickEvent().getSlot();
				e.getInventoryClickEvent().setCancelled(true);
				if(e.getInventoryClickEvent().getClick() == ClickType.LEFT) {
					if(slot == 10) {
						// Each text setting follows the same pattern: store a ChangeChat for the
						// GUI, close the inventory and send the prompt for the value.
						manager.setChange(new ChangeChat(manager.getGui(),Type.GUI_NAME));
						manager.getPlayer().closeInventory();
						p.sendMessage(Messages.GUI_NEW_NAME);
					} else if(slot == 11) {
						manager.setChange(new ChangeChat(manager.getGui(),Type.GUI_TITLE));
						manager.getPlayer().closeInventory();
						p.sendMessage(Messages.GUI_NEW_TITLE);
					} else if(slot == 12) {
						manager.setChange(new ChangeChat(manager.getGui(),Type.GUI_SIZE));
						manager.getPlayer().closeInventory();
						p.sendMessage(Messages.GUI_NEW_SIZE);
					} else if(slot == 13) {
						manager.setChange(new ChangeChat(manager.getGui(),Type.GUI_PERMISSION));
						manager.getPlayer().closeInventory();
						p.sendMessage(Messages.GUI_NEW_PERMISSION);
					} else if(slot == 14) {
						manager.setChange(new ChangeChat(manager.getGui(),Type.GUI_ALIAS));
						manager.getPlayer().closeInventory();
						p.sendMessage(Messages.GUI_NEW_ALIAS);
					} else if(slot == 15) {
						// The target-player option cycles through getNext, and the open inventory
						// is refreshed in place without starting a chat prompt.
						manager.getGui().setTargetPlayerOption(manager.getGui().getTargetPlayerOption().getNext());
						manager.update();
					} else if(slot == 19) {
						// The half clone and full clone differ only in their ChangeChat type and
						// share the same prompt message.
						manager.setChange(new ChangeChat(manager.getGui(),Type.HALF_CLONE));
						manager.getPlayer().closeInventory();
						p.sendMessage(Messages.GUI_CLONE);
					} else if(slot == 20) {
						manager.setChange(new ChangeChat(manager.getGui(),Type.FULL_CLONE));
						manager.getPlayer().closeInventory();
						p.sendMessage(Messages.GUI_CLONE);
					} else if(slot == 26) {
						GUI gui = manager.getGui();
						p.closeInventory();
						// A new GUIManager for the same GUI in DRAGEDITOR mode is created after
						// the settings inventory closes.
						new GUIManager(p, gui, OpenMode.DRAGEDITOR);
					}
				}
			}
		}
	}
}
