/*
 * Applies one line of chat text from a player to a GUI or an item, with the kind of edit fixed by
 * the Type given at construction. One constructor fills only the item and the other only the GUI,
 * so each type must be built with the target its case reads, or that case meets a null field. Each
 * case strips or fixes color codes, checks the input, updates the target and sends the player a
 * confirmation or error message. Types such as ITEM_LORE and the ITEM_ACTION_* values have no case
 * in the switch, so execute does nothing for them.
 */
package de.rentavio.GUIPlus.gui.changeable;

import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.item.GItem;
import de.rentavio.GUIPlus.storage.GUIBacking;
import de.rentavio.GUIPlus.storage.Messages;
import de.rentavio.GUIPlus.utils.InventoryUtils;
import de.rentavio.GUIPlus.utils.StringUtils;
import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.SkullMeta;

public class ChangeChat implements Change {

    private GUI gui;
    private GItem item;
    private Type type;

    public ChangeChat(GItem i, Type type) {
        this.item = i;
        this.type = type;
    }

    public ChangeChat(GUI gui, Type type) {
        this.gui = gui;
        this.type = type;
    }

    @Override
    public void execute(Player p, String text) {
        switch (type) {
            case GUI_NAME: {
                text = StringUtils.withoutColor(text);
                // Only the first word is kept, so "Shop Menu" becomes "Shop".
                text = text.split(" ")[0];
                // Loaded GUIs are keyed in lower case, so the uniqueness check ignores case.
                if (GUI.getLoadedGUIS().containsKey(text.toLowerCase())) {
                    p.sendMessage(Messages.GUI_EXISTS_NAME);
                    return;
                }
                // The backing store is renamed from gui.getId() before setId replaces that id, so
                // the old key is still known here.
                GUIBacking.rename(gui.getId(), text.toLowerCase());
                gui.setId(text);
                p.sendMessage(Messages.GUI_CHANGED_NAME.replace("%name%", text));
            }
            break;
            case GUI_TITLE: {
                text = StringUtils.fixColors(text);
                // Length is measured after fixColors, so color codes count toward the 32-character
                // limit.
                if (text.length() > 32) {
                    p.sendMessage(Messages.GUI_MAX_TITLE);
                    return;
                }
                gui.setTitle(text);
                p.sendMessage(Messages.GUI_CHANGED_TITLE.replace("%name%", text));
            }
            break;
            case GUI_PERMISSION: {
                text = StringUtils.withoutColor(text);
                if (text != null) {
                    // "NONE" in any case clears the permission; the confirmation still echoes the
                    // typed text.
                    if (text.equalsIgnoreCase("NONE")) gui.setPermission(null);
                    else gui.setPermission(text);
                    p.sendMessage(Messages.GUI_CHANGED_PERMISSION.replace("%name%", text));
                }
            }
            break;
            case GUI_SIZE: {
                try {
                    int i = Integer.parseInt(StringUtils.withoutColor(text));
                    // Only the upper bound is checked; the value is then passed through
                    // convertSize before use.
                    if (i <= 54) {
                        i = InventoryUtils.convertSize(i);
                        // Drops items in slots from the new size up to the old size; when the GUI
                        // grows the loop does not run. For example, shrinking from 27 to 18
                        // removes slots 18 to 26.
                        for (int b = i; b < gui.getSize(); b++) {
                            gui.getItems().remove(b);
                        }
                        gui.setSize(i);
                        // The message shows the typed number, not the converted size.
                        p.sendMessage(Messages.GUI_CHANGED_SIZE.replace("%size%", text));
                    } else {
                        p.sendMessage(Messages.GUI_MAX_SIZE);
                        return;
                    }
                } catch (NumberFormatException ex) {
                    p.sendMessage(Messages.GUI_VALID_NUMBER);
                }
            }
            break;
            case ITEM_DISPLAYNAME: {
                item.setDisplayname(text);
                // The name is stored as typed, while the message shows it with colors fixed.
                p.sendMessage(Messages.ITEM_CHANGED_DISPLAYNAME.replace("%name%", StringUtils.fixColors(text)));
            }
            break;
            case SKULL_OWNER: {
                // Type and durability are joined as "TYPE:durability" so XMaterial can match the
                // item; only a player head gets an owner, and any other item is left unchanged
                // with no message.
                Optional<XMaterial> skull = XMaterial
                        .matchXMaterial(item.getItemStack().getType() + ":" + item.getItemStack().getDurability());
                if (skull.isPresent() && XMaterial.PLAYER_HEAD.equals(skull.get())) {
                    SkullMeta meta = (SkullMeta) item.getItemStack().getItemMeta();
                    meta.setOwner(StringUtils.withoutColor(text));
                    item.getItemStack().setItemMeta(meta);
                    p.sendMessage(Messages.ITEM_CHANGED_SKULL_OWNER.replace("%name%", StringUtils.withoutColor(text)));
                }
            }
            break;
            case GUI_ALIAS: {
                text = StringUtils.withoutColor(text);
                if (text != null) {
                    if (text.equalsIgnoreCase("NONE")) gui.setAlias(null);
                    else gui.setAlias(text.split(" ")[0]);
                    // Only the first word is stored as the alias, but the message shows "/" plus
                    // the whole text.
                    p.sendMessage(Messages.GUI_CHANGED_ALIAS.replace("%cmd%", "/" + text));
                }
            }
            break;
            case HALF_CLONE:
            case FULL_CLONE: {
                text = StringUtils.withoutColor(text);
                if (text != null) {
                    text = text.toLowerCase();
                    // The source GUI is looked up by its lower-cased name.
                    if (GUI.getLoadedGUIS().containsKey(text)) {
                        GUI clone = GUI.getLoadedGUIS().get(text);
                        // Size, target-player option, permission and title are copied; id and
                        // alias stay as they were.
                        gui.setSize(clone.getSize());
                        gui.setTargetPlayerOption(clone.getTargetPlayerOption());
                        gui.setPermission(clone.getPermission());
                        gui.setTitle(clone.getTitle());
                        HashMap<Integer, GItem> items = new HashMap<>();
                        for (Map.Entry<Integer, GItem> x : clone.getItems().entrySet()) {
                            GItem oldItem = x.getValue();
                            GItem newItem = new GItem(oldItem.getItemStack());
                            // HALF_CLONE copies only the item stacks, while FULL_CLONE also clones
                            // all five click actions.
                            if (type == Type.FULL_CLONE) {
                                // Set actions
                                newItem.setOnLeftClick(oldItem.getOnLeftClick().clone());
                                newItem.setOnShiftLeftClick(oldItem.getOnShiftLeftClick().clone());
                                newItem.setOnRightClick(oldItem.getOnRightClick().clone());
                                newItem.setOnShiftRightClick(oldItem.getOnShiftRightClick().clone());
                                newItem.setOnMiddleClick(oldItem.getOnMiddleClick().clone());
                            }
                            items.put(x.getKey(), newItem);
                        }
                        // The whole item map is replaced, so items the target had before are
                        // dropped.
                        gui.setItems(items);
                        // Leaves the switch early so the not-found message below is skipped.
                        break;
                    }
                    p.sendMessage(Messages.CMD_GUI_EXISTS);
                }
            }
            break;
        }
    }

    /**
     * Read by ChangeItem to handle the lore and action types itself.
     */
    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ChangeChat{" +
                "gui=" + gui +
                ", type=" + type +
                '}';
    }

    /**
     * The GUI_*, ITEM_DISPLAYNAME, SKULL_OWNER and clone values are handled by execute; ITEM_LORE
     * and the ITEM_ACTION_* values are handled by ChangeItem.
     */
    public enum Type {
        GUI_NAME, GUI_TITLE, GUI_SIZE, GUI_PERMISSION, GUI_ALIAS
        , ITEM_DISPLAYNAME, ITEM_LORE, SKULL_OWNER, ITEM_ACTION_PERMISSION
        , ITEM_ACTION_COOLDOWN, ITEM_ACTION_MONEY_PRICE, ITEM_ACTION_EXP_PRICE, ITEM_ACTION_COMMAND, HALF_CLONE, FULL_CLONE
    }
}
