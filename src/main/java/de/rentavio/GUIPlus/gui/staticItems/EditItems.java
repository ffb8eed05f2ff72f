/*
 * Builds the slot-to-item maps for three editor menus: the settings of a whole GUI (27 slots), the
 * settings of one item in it (45 slots), and the settings of one click action (45 slots). Each
 * builder places labelled buttons whose lore shows the current values read from the passed object
 * at call time. It then fills the remaining slots of that menu size with one shared placeholder
 * pane. Only layout is produced here, so a map must be rebuilt to show changed values.
 */
package de.rentavio.GUIPlus.gui.staticItems;

import de.rentavio.GUIPlus.constants.Skulls;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.actions.Action;
import de.rentavio.GUIPlus.gui.item.GItem;
import de.rentavio.GUIPlus.gui.item.Item;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public abstract class EditItems {
    
    /**
     * One shared instance goes into every empty slot of every menu, so all placeholder slots hold
     * the same Item object; its display name is only a colour code, so the pane shows no readable
     * name.
     */
    private static Item placeholder = new Item(XMaterial.GRAY_STAINED_GLASS_PANE.parseItem()).setDisplayname("§c");
    
    /**
     * Buttons sit in slots 10 to 15 and 19, 20 and 26 of a three-row menu; a null permission or
     * alias is shown as "NONE", and the alias is shown with a leading slash.
     */
    public static HashMap<Integer, Item> getGUIItems(GUI gui) {
        HashMap<Integer, Item> items = new HashMap<>();
        // Set Name
        items.put(10, new Item(XMaterial.COMMAND_BLOCK.parseItem()).setDisplayname("§9Change Name").setLore(Arrays.asList("§3Change the Name of this GUI", "§3/gui open §b<Name>", "", "§c§lNot the Title!", "§7Current: §a" + gui.getId())));
        // Set Title
        items.put(11, new Item(XMaterial.IRON_HELMET.parseItem()).setDisplayname("§9Change Title").setLore(Arrays.asList("§3Change the Title of this GUI", "", "§7Current: §a" + gui.getTitle())));
        // Set Size
        items.put(12, new Item(XMaterial.OAK_SAPLING.parseItem()).setDisplayname("§9Change Size").setLore(Arrays.asList("§3Resize the Inventory (Max 54)", "", "§c§lItems out of size will be deleted", "§7Current: §a" + gui.getSize())));
        // Set Permission
        items.put(13, new Item(XMaterial.GOLDEN_HORSE_ARMOR.parseItem()).setDisplayname("§9Change Permission").setLore(Arrays.asList("§3Change the open Permission", "", "§7Current: §a" + (gui.getPermission() == null ? "NONE" : gui.getPermission()))));
        // Set Command Alias
        items.put(14, new Item(XMaterial.POPPY.parseItem()).setDisplayname("§9Change Command Alias").setLore(Arrays.asList("§3Change the Command Alias", "§bExample: §3/gui open warps §b-> §3/warp", "", "§7Current: §a" + (gui.getAlias() == null ? "NONE" : "/" + gui.getAlias()))));
        // Target Player Option
        items.put(15, new Item(XMaterial.PLAYER_HEAD.parseItem()).setDisplayname("§9Target Other Players").setLore(Arrays.asList("§3Add Target Name as Argument?", "§cRequires active Command Alias", "", "§7Current: §a" + gui.getTargetPlayerOption().getName(), "§8Disabled, Required or Optional")));
        // Copy Gui Half Copy
        items.put(19, new Item(XMaterial.OAK_SLAB.parseItem()).setDisplayname("§9Half Copy GUI").setLore(Arrays.asList("§3Copies just the design", "§3to the current GUI", "", "§cDeletes current GUI")));
        // Copy Gui Full Copy
        items.put(20, new Item(XMaterial.OAK_PLANKS.parseItem()).setDisplayname("§9Full Copy GUI").setLore(Arrays.asList("§3Copies the design and Actions", "§3to the current GUI", "", "§cDeletes current GUI")));
        // Set Edit Mode
        items.put(26, new Item(XMaterial.CRAFTING_TABLE.parseItem()).setDisplayname("§6§lEdit Items").setLore(Arrays.asList("§bLeft Click:", "§3Move items", "", "§bRight Click:", "§3Edit selected Item")));
        
        // Runs after all buttons are placed, so it only fills gaps in slots 0 to 26 and never
        // overwrites a button.
        for (int i=0; i<27; i++) {
            if (!items.containsKey(i)) {
                items.put(i, placeholder);
            }
        }
        
        return items;
    }
    
    /**
     * Settings buttons sit in the second row, the five click-action buttons in the fourth row, and
     * Back in the last slot (44); the skull-owner button in slot 12 is added only for player
     * heads.
     */
    public static HashMap<Integer, Item> getEditItemItems(GItem item) {
        HashMap<Integer, Item> items = new HashMap<>();
        // DisplayName
        items.put(10, new Item(XMaterial.POPPY.parseItem()).setDisplayname("§9Change Displayname"));
        items.put(11, new Item(XMaterial.DANDELION.parseItem()).setDisplayname("§9Edit Lores"));
        items.put(16, new Item(XMaterial.ENCHANTED_BOOK.parseItem()).setDisplayname("§9Toggle Glow").setGlowing(true));
        // Skull Owner
        Optional<XMaterial> skull = XMaterial.matchXMaterial(item.getItemStack().getType() + ":" + item.getItemStack().getDurability());
        // An empty match or any material other than PLAYER_HEAD leaves slot 12 to the placeholder
        // loop.
        if (skull.isPresent() && XMaterial.PLAYER_HEAD.equals(skull.get())) {
            // The cast relies on the player-head check above; a null meta or a head without an
            // owner keeps the default "NONE".
            SkullMeta meta = (SkullMeta) item.getItemStack().getItemMeta();
            String owner = "NONE";
            if (meta != null && meta.hasOwner()) {
                owner = meta.getOwner();
            }
            items.put(12, new Item(Skulls.SKULL.getItemStack()).setDisplayname("§9Skull Owner").setLore(Arrays.asList("§7Current Owner: §a" + owner, "§c", "§bUse §3%player% §bfor the Target/Viewer", "§b")));
        }
        // Actions
        items.put(27, new Item(XMaterial.WRITABLE_BOOK.parseItem()).setDisplayname("§6§lActions").setLore(Arrays.asList("§bActions get called if you click the Item", "§bYou can set different Requirements")));
        // The arrows use slots 28, 29, 31, 33 and 34, so slots 30 and 32 between them become
        // placeholders.
        items.put(28, new Item(Skulls.ARROW_LEFT.getItemStack()).setDisplayname("§9Left Click Action"));
        items.put(29, new Item(Skulls.ARROW_LEFT_UP.getItemStack()).setDisplayname("§9Shift Left Click Action"));
        items.put(31, new Item(Skulls.ARROW_UP.getItemStack()).setDisplayname("§9Middle Click Action"));
        items.put(33, new Item(Skulls.ARROW_RIGHT.getItemStack()).setDisplayname("§9Right Click Action"));
        items.put(34, new Item(Skulls.ARROW_RIGHT_UP.getItemStack()).setDisplayname("§9Shift Right Click Action"));
        // Back
        items.put(44, new Item(XMaterial.OAK_DOOR.parseItem()).setDisplayname("§cBack"));
        
        // Same gap filling as the GUI menu, but over five rows, slots 0 to 44.
        for (int i=0; i<45; i++) {
            if (!items.containsKey(i)) {
                items.put(i, placeholder);
            }
        }
        
        return items;
    }
    
    /**
     * Settings use slots 10 to 12, the currency switch slot 5, the prices slots 14 to 16, the
     * command info slot 28 and Back slot 44; slots 29 to 34 are reserved for commands.
     */
    public static HashMap<Integer, Item> getChangeActionItems(Action action) {
        HashMap<Integer, Item> items = new HashMap<>();
        // Change Permission
        items.put(10, new Item(XMaterial.GOLDEN_HORSE_ARMOR.parseItem()).setDisplayname("§9Change Permission").setLore(Arrays.asList("§3Change the Click Permission", "", "§aNONE §3for no Permission", "", "§7Current: §a" + (action.getPermission() == null ? "NONE" : action.getPermission()))));
        // Change Cooldown
        items.put(11, new Item(XMaterial.CLOCK.parseItem()).setDisplayname("§9Change Cooldown").setLore(Arrays.asList("", "§7Units", "§ams§7, §as§7, §am§7, §ah§7, §ad", "", "§7Current: §a" + action.getCooldownString())));
        // Change Toggle Close GUI
        items.put(12, new Item(XMaterial.CHEST.parseItem()).setDisplayname("§9Toggle Close GUI").setLore(Arrays.asList("§3GUI Close before execute Commands?", "", "§7Current: §a" + action.isCloseInv())));
        // Change Economy
        items.put(5, new Item(Skulls.ARROW_DOWN.getItemStack()).setDisplayname("§9Change Currency").setLore(Arrays.asList(action.getPrice().getEconomy().equals("Vault") ? "§aVault" : "§7Vault", action.getPrice().getEconomy().equals("PlayerPoints") ? "§aPlayerPoints" : "§7PlayerPoints")));
        // Change Money Price
        items.put(14, new Item(XMaterial.GOLD_NUGGET.parseItem()).setDisplayname("§9Change Money Price").setLore(Arrays.asList("§3Pay Money per Click", "", "§7Current: §a" + action.getPrice().getMoney())));
        // Change Item Price
        Map<ItemStack, Integer> itemPrice = action.getPrice().getItemComp();
        // The item-price lore is built as a growable list because its length depends on how many
        // item costs the action has.
        List<String> itemList = new ArrayList<>();
        itemList.add("§3Pay Items per Click");
        itemList.add("");
        itemList.add("§7Current: ");
        // A null price map shows "NONE"; an empty map leaves the lore ending at "Current: " with
        // no entries.
        if (itemPrice != null) {
            int i = 0;
            for (Map.Entry<ItemStack, Integer> entry : itemPrice.entrySet()) {
                // At most ten entries are listed; with 13 entries the eleventh pass finds i equal
                // to 10 and adds "and 3 more" (13 minus 10) before stopping.
                if (i >= 10) {
                    itemList.add("§7and §a" + (itemPrice.size() -10) + " more");
                    break;
                }
                itemList.add("§a" + entry.getValue() + "x " + entry.getKey().getType().name());
                i++;
            }
        } else {
            itemList.add("§cNONE");
        }
        items.put(15, new Item(XMaterial.DIAMOND.parseItem()).setDisplayname("§9Change Item Price").setLore(itemList));
        // Change Exp Price
        items.put(16, new Item(XMaterial.EXPERIENCE_BOTTLE.parseItem()).setDisplayname("§9Change Exp Price").setLore(Arrays.asList("§3Pay Exp per Click", "", "§7Current: §a" + action.getPrice().getXp() + (action.getPrice().isLvl() ? " Level" : " XP"))));
        // Commands
        items.put(28, new Item(XMaterial.WRITABLE_BOOK.parseItem()).setDisplayname("§6§lCommands INFO").setLore(Arrays.asList("§b<player> §3will be replaced with Target/Viewer", "§bServer Example: §3<server>kill <player>", "§bMessage Example: §3<msg>§a[SHOP] §7You bought §7...", "§bBungee Example: §3<connect>server", "§bPlayer OP Example: §3<op>heal", "§bSound Example(1.8): §3<sound>note.pling", "§bPrev. GUI Example: §3<back>", "§bPlayer Example: §3gui open test", "", "§bLeft Click:", "§3Edit", "", "§bRight Click:", "§3Delete")));
        // Back
        items.put(44, new Item(XMaterial.OAK_DOOR.parseItem()).setDisplayname("§cBack"));
        
        // Commands fill slots 29 to 34 in list order, at most six, and x ends one past the last
        // used slot; with two commands x ends at 31, while commands beyond six are not shown.
        int x = 29;
        for (String s : action.getCommands()) {
            if (x == 35) {
                break;
            }
            items.put(x++, new Item(XMaterial.BOOK.parseItem()).setDisplayname("§9Edit Command").setLore(Arrays.asList("§bCurrent Command: ", "§3" + s)));
        }
        // The add button takes the first free command slot, so two commands put it in slot 31;
        // with six commands x is 35 and no add button appears.
        if (x < 35) {
            items.put(x, new Item(Skulls.PLUS.getItemStack()).setDisplayname("§aAdd Command"));
        }
        
        for (int i=0; i<45; i++) {
            // Command slots are excluded here, so with two commands slots 32 to 34 stay absent
            // from the map instead of holding panes.
            if (!(items.containsKey(i) || (i >= 29 && i < 35))) {
                items.put(i, placeholder);
            }
        }
        
        return items;
    }

    /**
     * Returns the same shared pane used to fill every menu.
     */
    public static Item getPlaceholder() {
        return placeholder;
    }
    
}
