/*
 * Holds one player's item-editing session: the item, a status that picks which edit screen is
 * shown, an optional pending Change waiting for chat input, an index into the lore or command
 * list, and the action being edited. Chat text reaches execute; when the pending change is a
 * ChangeChat, the lore and action types are applied here, every other type is passed on to that
 * ChangeChat, and openGUI then clears the pending change and reopens the screen for the current
 * status. Callers must set status, action and loreIndex before a change needs them. ignoreClose is
 * true from construction and during each openInventory call, and false afterwards.
 */
package de.rentavio.GUIPlus.gui.changeable;

import de.rentavio.GUIPlus.constants.Skulls;
import de.rentavio.GUIPlus.gui.actions.Action;
import de.rentavio.GUIPlus.gui.item.GItem;
import de.rentavio.GUIPlus.gui.item.Item;
import de.rentavio.GUIPlus.gui.staticItems.EditItems;
import de.rentavio.GUIPlus.storage.Messages;
import de.rentavio.GUIPlus.utils.InventoryUtils;
import de.rentavio.GUIPlus.utils.StringUtils;
import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ChangeItem implements Change {

    private Player p;
    private GItem item;
    private Change change;
    private Status status;
    /**
     * Index of the lore line edited for ITEM_LORE and of the command edited for
     * ITEM_ACTION_COMMAND.
     */
    private int loreIndex;
    /**
     * Target of the ITEM_ACTION_* edits and of the action and price screens; it must be set before
     * those are used.
     */
    private Action action;
    private boolean ignoreClose;

    public ChangeItem(Player p, GItem item) {
        this.p = p;
        this.item = item;
        this.ignoreClose = true;
        this.status = Status.NONE;
    }

    @Override
    public void execute(Player p, String text) {
        // Only a pending ChangeChat is handled; anything else leaves the session as it is and
        // reopens nothing.
        if (change != null && change instanceof ChangeChat) {
            ChangeChat chat = (ChangeChat) change;
            if (chat.getType() == ChangeChat.Type.ITEM_LORE) {
                List<String> lore = item.getLore();
                // An index inside the list replaces that line; an index outside it, negative
                // included, appends. With three lines, index 1 replaces the second line and index
                // 3 adds a fourth.
                if (lore.size() > loreIndex && loreIndex >= 0) {
                    lore.set(loreIndex, StringUtils.fixColors(text));
                } else {
                    lore.add(StringUtils.fixColors(text));
                }
                item.setLore(lore);
            } else if (chat.getType() == ChangeChat.Type.ITEM_ACTION_PERMISSION) {
                text = StringUtils.withoutColor(text);
                // "NONE" in any case clears the action permission.
                if (text.equalsIgnoreCase("NONE")) {
                    action.setPermission(null);
                } else action.setPermission(text);
                p.sendMessage(Messages.GUI_CHANGED_PERMISSION.replace("%name%", text));
            } else if (chat.getType() == ChangeChat.Type.ITEM_ACTION_COOLDOWN) {
                String number = StringUtils.withoutColor(text);
                long multiplier;
                // "ms" is tested before "s" because "ms" also ends in "s". replace removes every
                // occurrence of the unit, so "5m" becomes "5" with multiplier 60000.
                if (number.endsWith("ms")) {
                    number = number.replace("ms", "");
                    multiplier = 1;
                } else if (number.endsWith("s")) {
                    number = number.replace("s", "");
                    multiplier = 1000;
                } else if (number.endsWith("m")) {
                    number = number.replace("m", "");
                    multiplier = 1000 * 60;
                } else if (number.endsWith("h")) {
                    number = number.replace("h", "");
                    multiplier = 1000 * 60 * 60;
                } else if (number.endsWith("d")) {
                    number = number.replace("d", "");
                    // 86,400,000 still fits in an int before it is widened to long.
                    multiplier = 1000 * 60 * 60 * 24;
                } else {
                    p.sendMessage(Messages.ACTION_COOLDOWN_WRONG_UNIT);
                    // Early returns skip openGUI, so the pending change stays set and the next
                    // chat line is read as the same kind of input.
                    return;
                }
                try {
                    int i = Integer.parseInt(number);
                    if (i < 0) {
                        p.sendMessage(Messages.ACTION_COOLDOWN_NEGATIVE);
                        return;
                    }
                    // multiplier is a long, so the product is computed in long. For example, "2d"
                    // gives 2 × 86,400,000 = 172,800,000 ms.
                    action.setCooldown(i * multiplier);
                    p.sendMessage(Messages.ACTION_CHANGED_COOLDOWN.replace("%time%", text));
                } catch (NumberFormatException ex) {
                    p.sendMessage(Messages.GUI_VALID_NUMBER);
                }
            } else if (chat.getType() == ChangeChat.Type.ITEM_ACTION_MONEY_PRICE) {
                try {
                    // The money price is parsed as a float; negative values are rejected before
                    // the action is touched.
                    float i = Float.parseFloat(StringUtils.withoutColor(text));
                    if (i < 0) {
                        p.sendMessage(Messages.ACTION_PRICE_NEGATIVE);
                        return;
                    }
                    action.getPrice().setMoney(i);
                    p.sendMessage(Messages.ACTION_CHANGED_PRICE.replace("%size%", text));
                } catch (NumberFormatException ex) {
                    p.sendMessage(Messages.GUI_VALID_NUMBER);
                }
            } else if (chat.getType() == ChangeChat.Type.ITEM_ACTION_EXP_PRICE) {
                try {
                    String x = StringUtils.withoutColor(text);
                    boolean level = false;
                    // A trailing l or L marks the price as levels rather than points. Every l and
                    // L is removed, so "30L" gives 30 with the level flag set.
                    if (x.endsWith("l") || x.endsWith("L")) {
                        x = x.replace("l", "");
                        x = x.replace("L", "");
                        level = true;
                    }
                    int i = Integer.parseInt(x);
                    action.getPrice().setXp(i);
                    action.getPrice().setLvl(level);
                    p.sendMessage(Messages.ACTION_CHANGED_PRICE.replace("%size%", text));
                } catch (NumberFormatException ex) {
                    p.sendMessage(Messages.GUI_VALID_NUMBER);
                }
            } else if (chat.getType() == ChangeChat.Type.ITEM_ACTION_COMMAND) {
                text = StringUtils.fixColors(text);
                List<String> cmds = action.getCommands();
                // An index at or past the end appends a command; a smaller index replaces the one
                // at that position.
                if (cmds.size() <= loreIndex) {
                    cmds.add(text);
                } else cmds.set(loreIndex, text);
                p.sendMessage(Messages.ACTION_CHANGED_COMMAND.replace("%name%", text));
            } else {
                // Other types, such as ITEM_DISPLAYNAME or SKULL_OWNER, are applied by the
                // ChangeChat itself.
                change.execute(p, text);
            }
            openGUI();
        }
    }

    public void openGUI() {
        // Clears the pending change first, so a reopened screen no longer waits for chat input.
        change = null;
        if (status == Status.NONE) {
            Inventory inv = InventoryUtils.createInventory(null, 45, "§cEdit Item");
            for (Map.Entry<Integer, Item> entry : EditItems.getEditItemItems(item).entrySet()) {
                inv.setItem(entry.getKey(), entry.getValue().getItemStack());
            }
            // Set after the loop, so slot 4 always shows the edited item even if the edit items
            // also fill that slot.
            inv.setItem(4, item.getItemStack());
            ignoreClose = true;
            p.openInventory(inv);
            ignoreClose = false;
        } else if (status == Status.CHANGE_LORE) {
            List<String> lore = item.getLore();
            // Four extra slots hold the item, the info book, the add button and the back door;
            // with three lore lines the size is convertSize(7).
            int size = InventoryUtils.convertSize(lore.size() + 4);
            Inventory inv = InventoryUtils.createInventory(null, size, "§9Lores");
            inv.setItem(0, item.getItemStack());
            inv.setItem(1, new Item(XMaterial.WRITABLE_BOOK.parseItem()).setDisplayname("§6§lINFO")
                    .setLore(Arrays.asList("§bLeft Click:", "§3Edit", "", "§bRight Click:", "§3Delete"))
                    .getItemStack());
            // Lore books start at slot 2, and the add button goes in the slot right after the last
            // one.
            int i = 2;
            for (String s : lore) {
                inv.setItem(i++, new Item(new ItemStack(Material.BOOK, 1, (short) 0)).setDisplayname("§9Edit Lore")
                        .setLore(Arrays.asList("§bCurrent Lore: ", "§5" + s)).getItemStack());
            }
            inv.setItem(i, new Item(Skulls.PLUS.getItemStack()).setDisplayname("§aAdd Lore")
                    .setLore(Arrays.asList("§3Click to add a new Lore")).getItemStack());
            // The back door takes the last slot of the computed size.
            inv.setItem(size - 1, new Item(XMaterial.OAK_DOOR.parseItem()).setDisplayname("§cBack").getItemStack());
            ignoreClose = true;
            p.openInventory(inv);
            ignoreClose = false;
        } else if (status == Status.CHANGE_ACTION) {
            int size = 45;
            Inventory inv = InventoryUtils.createInventory(null, size, "§9Action");
            for (Map.Entry<Integer, Item> entry : EditItems.getChangeActionItems(action).entrySet()) {
                inv.setItem(entry.getKey(), entry.getValue().getItemStack());
            }
            ignoreClose = true;
            p.openInventory(inv);
            ignoreClose = false;
        } else if (status == Status.CHANGE_ACTION_PRICE) {
            Inventory inv = InventoryUtils.createInventory(null, 45, "§9Item Price");
            inv.setItem(0, new Item(XMaterial.WRITABLE_BOOK.parseItem()).setDisplayname("§6§lINFO")
                    .setLore(Arrays.asList("§bJust drag the Items in here")).getItemStack());
            // The durability toggle shows a lime dye when the check is on and a gray dye when it
            // is off.
            if (action.getPrice().isCheckDurability()) {
                inv.setItem(1, new Item(XMaterial.LIME_DYE.parseItem()).setDisplayname("§9Check Item Durability")
                        .setLore(Arrays.asList("§7Current: §a§ltrue")).getItemStack());
            } else {
                inv.setItem(1, new Item(XMaterial.GRAY_DYE.parseItem()).setDisplayname("§9Check Item Durability")
                        .setLore(Arrays.asList("§7Current: §c§lfalse")).getItemStack());
            }
            // Slots 2 to 7 are filled with gray panes and slot 8 holds the back door, so the price
            // items start at slot 9.
            for (int i = 2; i < 8; i++) {
                inv.setItem(i, new Item(XMaterial.GRAY_STAINED_GLASS_PANE.parseItem()).setDisplayname(" ").getItemStack());
            }
            inv.setItem(8, new Item(XMaterial.OAK_DOOR.parseItem()).setDisplayname("§cBack").getItemStack());
            int i = 9;
            for (ItemStack is : action.getPrice().getItems()) {
                inv.setItem(i++, is);
            }
            ignoreClose = true;
            p.openInventory(inv);
            ignoreClose = false;
        }

    }

    /**
     * @return the change
     */
    public Change getChange() {
        return change;
    }

    /**
     * @param change the change to set
     */
    public void setChange(Change change) {
        this.change = change;
    }

    /**
     * @return the p
     */
    public Player getP() {
        return p;
    }

    /**
     * @param p the p to set
     */
    public void setP(Player p) {
        this.p = p;
    }

    /**
     * @return the item
     */
    public GItem getItem() {
        return item;
    }

    /**
     * @param item the item to set
     */
    public void setItem(GItem item) {
        this.item = item;
    }

    /**
     * @return the ignoreClose
     */
    public boolean isIgnoreClose() {
        return ignoreClose;
    }

    /**
     * @param ignoreClose the ignoreClose to set
     */
    public void setIgnoreClose(boolean ignoreClose) {
        this.ignoreClose = ignoreClose;
    }

    /**
     * @return the status
     */
    public Status getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * @return the loreIndex
     */
    public int getLoreIndex() {
        return loreIndex;
    }

    /**
     * @param loreIndex the loreIndex to set
     */
    public void setLoreIndex(int loreIndex) {
        this.loreIndex = loreIndex;
    }

    /**
     * @return the action
     */
    public Action getAction() {
        return action;
    }

    /**
     * @param action the action to set
     */
    public void setAction(Action action) {
        this.action = action;
    }

    /**
     * Picks which screen openGUI builds; NONE is the main edit screen set by the constructor.
     */
    public enum Status {
        NONE, CHANGE_LORE, CHANGE_ACTION, CHANGE_ACTION_PRICE
    }
}
