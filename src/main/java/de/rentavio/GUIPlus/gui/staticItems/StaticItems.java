/*
 * Holds one shared gray glass pane item that fills unused menu slots.
 */
package de.rentavio.GUIPlus.gui.staticItems;

import de.rentavio.GUIPlus.gui.item.Item;
import com.cryptomorin.xseries.XMaterial;

public abstract class StaticItems {

    static Item PLACEHOLDER_ITEM = new Item(XMaterial.GRAY_STAINED_GLASS_PANE.parseItem()).setDisplayname("§c");
}
