/*
 * Builds the 27-slot editor menu for one GUI as a map from slot index to item, with control items
 * whose lore shows the GUI's current name, title, size, permission, alias and target-player
 * option. Every other index from 0 to 26 gets the shared placeholder, so the returned map always
 * has exactly 27 entries.
 */
package de.rentavio.GUIPlus.gui.staticItems;

import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.item.Item;
import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;
import java.util.HashMap;

public class GUIEditItems {

    /**
     * Lore is read from the GUI's getters at call time. A null gui, or a null target-player
     * option, throws NullPointerException.
     */
    public static HashMap<Integer, Item> getItems(GUI gui) {
        HashMap<Integer,  Item> output = new HashMap<>();

        output.put(10, new Item(XMaterial.COMMAND_BLOCK.parseItem()).setDisplayname("§9Change Name").setLore(Arrays.asList(
                "§3Change the Name of this GUI",
                "§3/gui open §b<Name>",
                "",
                "§c§lNot the Title!",
                "§7Current: §a" + gui.getId()
        )));

        output.put(11, new Item(XMaterial.IRON_HELMET.parseItem()).setDisplayname("§9Change Title").setLore(Arrays.asList(
                "§3Change the Title of this GUI",
                "",
                "§7Current: §a" + gui.getTitle()
        )));

        output.put(12, new Item(XMaterial.OAK_SAPLING.parseItem()).setDisplayname("§9Change Size").setLore(Arrays.asList(
                "§3Resize the Inventory (Max 54)",
                "",
                "§c§lItems out of size will be deleted",
                "§7Current: §a" + gui.getSize()
        )));

        // A null permission shows as NONE. Plain concatenation would print the text null instead.
        output.put(13, new Item(XMaterial.GOLDEN_HORSE_ARMOR.parseItem()).setDisplayname("§9Change Permission").setLore(Arrays.asList(
                "§3Change the open Permission",
                "",
                "§7Current: §a" + (gui.getPermission() == null ? "NONE" : gui.getPermission())
        )));

        // A set alias gets a leading slash, so warp shows as /warp. A null alias shows NONE.
        output.put(14, new Item(XMaterial.POPPY.parseItem()).setDisplayname("§9Change Command Alias").setLore(Arrays.asList(
                "§3Change the Command Alias",
                "§bExample: §3/gui open warps §b-> §3/warp",
                "",
                "§7Current: §a" + (gui.getAlias() == null ? "NONE" : ("/" + gui.getAlias()))
        )));

        output.put(15, new Item(XMaterial.PLAYER_HEAD.parseItem()).setDisplayname("§9Target Other Players").setLore(Arrays.asList(
                "§3Add Target Name as Argument?",
                "§cRequires active Command Alias",
                "",
                "§7Current: §a" + gui.getTargetPlayerOption().getName(),
                "§8Disabled, Required or Optional"
        )));

        // Slots 19 and 20 hold the two copy options, and both lores warn that the current GUI is
        // deleted.
        output.put(19, new Item(XMaterial.OAK_SLAB.parseItem()).setDisplayname("§9Half Copy GUI").setLore(Arrays.asList(
                "§3Copies just the design",
                "§3to the current GUI",
                "",
                "§cDeletes current GUI"
        )));

        output.put(20, new Item(XMaterial.OAK_PLANKS.parseItem()).setDisplayname("§9Full Copy GUI").setLore(Arrays.asList(
                "§3Copies the design and Actions",
                "§3to the current GUI",
                "",
                "§cDeletes current GUI"
        )));

        output.put(26, new Item(XMaterial.CRAFTING_TABLE.parseItem()).setDisplayname("§6§lEdit Items").setLore(Arrays.asList(
                "§bLeft Click:",
                "§3Move items",
                "",
                "§bRight Click:",
                "§3Edit selected Item"
        )));

        // Runs after the controls are placed, and containsKey keeps the loop from overwriting
        // them. Every filler slot shares one placeholder instance.
        for(int i = 0; i < 27; i++) {

            if(!output.containsKey(i)) {
                output.put(i, StaticItems.PLACEHOLDER_ITEM);
            }
        }


        return output;
    }
}
