/*
 * Holds one configurable inventory menu with an id, title, size, permission, optional chat alias,
 * target-player option and a slot-to-item map. Two static collections are shared by all instances:
 * loadedGUIS, keyed by lowercased id, and aliases, the lowercased names with a command registered
 * through CommandUtil. deserialize rebuilds a GUI from a configuration map and serialize writes
 * the same keys, so the two must stay in step. delete undoes everything: open sessions, items,
 * alias command, stored data and registry entry.
 */
package de.rentavio.GUIPlus.gui;

import de.rentavio.GUIPlus.gui.item.GItem;
import de.rentavio.GUIPlus.gui.item.ItemManager;
import de.rentavio.GUIPlus.storage.GUIBacking;
import de.rentavio.GUIPlus.utils.CommandUtil;
import de.rentavio.GUIPlus.utils.InventoryUtils;
import de.rentavio.GUIPlus.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.MemorySection;

public class GUI {
	private static HashMap<String, GUI> loadedGUIS = new HashMap<>();
	
	/**
	 * Each entry matches a registered alias command; setAlias and delete keep the list and the
	 * commands in step.
	 */
	private static List<String> aliases = new ArrayList<>();
	
	private String id;
	private String title;
	private int size;
	private String permission;
	private String alias;
	private TargetPlayerOption targetPlayerOption = TargetPlayerOption.DISABLED;
	
	/**
	 * Slot index to item; serialize writes these keys and deserialize parses them back with
	 * Integer.parseInt.
	 */
	private HashMap<Integer, GItem> items = new HashMap<>();
	
	public GUI(String id) {
		this(id, "Default Title");
	}
	
	public GUI(String id, String title) {
		this(id, title, 54);
	}
	
	public GUI(String id, String title, int size) {
		this(id, title, size, null);
	}
	
	/**
	 * Every field goes through its setter, so the id is lowercased and the title and size pass
	 * through their conversions.
	 */
	public GUI(String id, String title, int size, String permission) {
		setId(id);
		setTitle(title);
		setSize(size);
		setPermission(permission);
		
		if(loadedGUIS.size() < 1) {
			loadedGUIS.put(getId(), this);
		}
	}
	
	public static List<String> getAliases() {
		return aliases;
	}
	
	public static HashMap<String, GUI> getLoadedGUIS() {
		return loadedGUIS;
	}
	
	/**
	 * Returns null when the map has no id; every other key is optional and overrides the
	 * constructor default. A size that is not an Integer fails the cast, and an unknown
	 * targetPlayerOption name makes valueOf throw.
	 */
	public static GUI deserialize(Map<String, Object> map) {
		GUI gui = null;
		boolean save = false;
		if(map.containsKey("id")) {
			String id = String.valueOf(map.get("id"));
			gui = new GUI(id);
		}
		
		if(gui == null) {return null;}
		
		if(map.containsKey("title")) {
			String title = String.valueOf(map.get("title"));
			if(title != null) {
				gui.setTitle(title);
			}
		}
    	
    	if(map.containsKey("size")) {
			int size = (int) map.get("size");
			gui.setSize(size);
		}
    	
    	if(map.containsKey("permission")) {
			String permission = String.valueOf(map.get("permission"));
			if(permission != null) {
				gui.setPermission(permission);
			}
		}
    	
    	if(map.containsKey("alias")) {
    		String alias = String.valueOf(map.get("alias"));
    		if(alias != null) {
    			gui.setAlias(alias);
    		}
    	}
    	
    	if(map.containsKey("targetPlayerOption")) {
    		String targetPlayerOption = String.valueOf(map.get("targetPlayerOption"));
    		if(targetPlayerOption != null) {
    			gui.setTargetPlayerOption(TargetPlayerOption.valueOf(targetPlayerOption));
    		}
    	}
    	
    	if(map.containsKey("items")) {
    		HashMap<Integer, GItem> items = new HashMap<>();
    		MemorySection section = (MemorySection) map.get("items");
    		if(section != null) {
    			// A slot section has one of two layouts: a flat item section holding an item key,
    			// or a section of item sections keyed by their numeric id.
    			for(Map.Entry<String, Object> x : section.getValues(false).entrySet()) {
    				Map<String, Object> itemSec = ((MemorySection) x.getValue()).getValues(false);
    				if(itemSec.containsKey("item")) {
    					// A flat item has no stored id, so it gets a fresh one from ItemManager
    					// and save is set, which writes the GUI back through GUIBacking once
    					// parsing ends.
    					GItem item = GItem.deserialize(itemSec, ItemManager.getNewItemId());
    					items.put(Integer.parseInt(x.getKey()), item);
    					save = true;
    				} else {
    					// Every nested entry is put under the same slot, so when a slot holds
    					// several, the one iterated last is kept.
    					for(Map.Entry<String, Object> y : itemSec.entrySet()) {
        					GItem item = GItem.deserialize(((MemorySection) y.getValue()).getValues(false), Long.parseLong(y.getKey()));
        					items.put(Integer.parseInt(x.getKey()), item);
        				}
    				}
    				
    			}
    		}
    		gui.setItems(items);
    	}
    	
    	if(save) {
    		new GUIBacking(gui.getId()).saveGUI(gui);
    	}
    	return gui;
	}

	/**
	 * Aliases are stored lowercased, so the argument is lowercased before a linear scan of the
	 * loaded GUIs; a null argument or no match returns null.
	 */
	public static GUI getByAlias(String alias) {
		if(alias != null) {
			alias = alias.toLowerCase();
			for(GUI gui : loadedGUIS.values()) {
				if(gui.alias != null && gui.alias.equals(alias)) {
					return gui;
				}
			}
		}
		return null;
	}
	
	public String getAlias() {
		return alias;
	}

	/**
	 * Unregisters the old alias command before registering the new one. Passing null clears the
	 * command, the list entry and the field.
	 */
	public void setAlias(String alias) {
		if(this.alias != null) {
			aliases.remove(this.alias);
			CommandUtil.unregisterCommand(this.alias);
			this.alias = null;
		}
		if(alias != null) {
			this.alias = alias.toLowerCase();
			aliases.add(this.alias);
			CommandUtil.createCommand(this.alias);
		}
	}
	
	public void setTargetPlayerOption(TargetPlayerOption option) {
		targetPlayerOption = option;
	}
	
	public TargetPlayerOption getTargetPlayerOption() {
		return targetPlayerOption;
	}
	
	public String getId() {
		return id;
	}

	/**
	 * A null id throws on toLowerCase; on the first call this.id is still null, and removing that
	 * key is a no-op.
	 */
	public void setId(String id) {
		loadedGUIS.remove(this.id);
		this.id = id.toLowerCase();
		if(loadedGUIS.size() < 1) {
			loadedGUIS.put(this.id, this);
		}
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = StringUtils.fixColors(title);
	}
	
	public int getSize() {
		return size;
	}
	
	public void setSize(int size) {
		this.size = InventoryUtils.convertSize(size);
	}
	
	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public HashMap<Integer, GItem> getItems() {
		return items;
	}
	
	public void setItems(HashMap<Integer, GItem> items) {
		this.items = items;
	}

	public void addItem(Integer slot, GItem item) {
		items.put(slot, item);
	}
	
	public void removeItem(Integer slot) {
		items.remove(slot);
	}
	
	public GItem getItem(Integer slot) {
		return items.get(slot);
	}
	
	/**
	 * Alias and permission may go in as null; targetPlayerOption is stored by constant name, the
	 * form deserialize passes to valueOf.
	 */
	public Map<String, Object> serialize() {
    	Map<String, Object> map = new HashMap<>();
    	map.put("id", id);
    	map.put("title", title);
    	map.put("size", size);
    	map.put("alias", alias);
    	map.put("permission", permission);
    	map.put("targetPlayerOption", targetPlayerOption.name());
    	
    	Map<Integer, Object> newItems = new HashMap<>();
    	if(items != null) {
    		for(Map.Entry<Integer, GItem> item : items.entrySet()) {
    			newItems.put(item.getKey(), item.getValue().serialize());
    		}
    	}
    	
    	map.put("items", newItems);
    	
    	return map;
    }
	
	public void delete() {
    	// Iterates a copy of the open sessions so openGUIs can change while inventories close
    	// without disturbing the loop.
    	for (GUIManager manager : new ArrayList<>(GUIManager.openGUIs.values())) {
    		if(manager.getGui().equals(this)) {
    			manager.getPlayer().closeInventory();
    		}
    	}
    	for(GItem item : items.values()) {
    		ItemManager.removeItem(item);
    	}
    	if(alias != null) {
    		aliases.remove(alias);
    		CommandUtil.unregisterCommand(alias);
    	}
    	GUIBacking.delete(id);
    	loadedGUIS.remove(id);
    }
	
	public enum TargetPlayerOption {
		DISABLED("Disabled"), REQUIRED("Required"), OPTIONAL("Optional");
		
		private String name;
		
		TargetPlayerOption(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
		
		public TargetPlayerOption getNext() {
			// Cycles in declaration order: DISABLED gives REQUIRED, REQUIRED gives OPTIONAL, and
			// OPTIONAL wraps to DISABLED because (2+1)%3 is 0.
			int i = (this.ordinal()+1)%3;
			return TargetPlayerOption.values()[i];
		}
	}

}
