/*
 * Shows a player a 27-slot inventory titled with the GUI's id and filled with that GUI's edit
 * items. The inventory field stays null until open runs, so update needs open first.
 */
package de.rentavio.GUIPlus.gui.adminInv;

import de.rentavio.GUIPlus.events.GUIClickEvent;
import de.rentavio.GUIPlus.gui.GUI;
import de.rentavio.GUIPlus.gui.staticItems.GUIEditItems;
import de.rentavio.GUIPlus.utils.InventoryUtils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Edit GUIs
 */
public class EditGUIView {

    private GUI gui;
    private Inventory inv;
    private Player player;

    public EditGUIView(GUI gui, Player player) {
        this.gui = gui;
        this.player = player;
    }

    public void onClick(GUIClickEvent event) {

    }

    public void open() {
        inv = InventoryUtils.createInventory(null, 27, "§9GUI: §b" + gui.getId());
        AdminInvBuilder.build(inv, GUIEditItems.getItems(gui));
        player.openInventory(inv);
    }

    public void update() {
        // Clearing first removes slots the rebuilt map no longer lists, since build only
        // overwrites the slots it is given.
        inv.clear();
        AdminInvBuilder.build(inv, GUIEditItems.getItems(gui));
        player.updateInventory();
    }

}
