/*
 * Wraps an item stack as a menu item with a numeric id, keeping its display name and lore in
 * fields, along with flags that record whether either holds placeholders. The constructor reads
 * the name and lore from the stack, sets the flags when the plugin reports PlaceholderAPI
 * available, and registers the item with ItemManager. getItem builds a copy for one player,
 * filling in a "%player%" skull owner and placeholders, while the template stack keeps the raw
 * text. The stack and five click actions are written by serialize and read back by deserialize
 * under fixed keys.
 */
package de.rentavio.GUIPlus.gui.item;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.gui.actions.Action;
import de.rentavio.GUIPlus.utils.ItemStackUtils;
import de.rentavio.GUIPlus.utils.StringUtils;
import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class GItem extends Item {

	/**
	 * Key under which ItemManager stores this item and under which serialize writes it.
	 */
	private long id;
	private String displayname;
	/**
	 * True only when PlaceholderAPI was available and the name held a placeholder; getItem
	 * substitutes the name only when this is set.
	 */
	private boolean displaynamePlaceholder;
	private List<String> lore;
	private boolean lorePlaceholder;
	/**
	 * Each stays null until its getter or setter runs; null ones serialize as null values.
	 */
	private Action onLeftClick, onRightClick, onMiddleClick, onShiftLeftClick, onShiftRightClick;

	public GItem(ItemStack itemStack) {
		// Reserves a random id that is not yet in use; registration in the other constructor
		// releases the reservation.
		this(itemStack, ItemManager.getNewItemId());
	}

	public GItem(ItemStack itemStack, long id) {
		super(itemStack);
		this.id = id;

		// Read raw from the stack's meta, with no colour fixing, unlike setDisplayname.
		this.displayname = getDisplayname();
		this.lore = super.getLore();

		// A stack without lore yields null; the empty list goes through setLore so the field is
		// not null after construction.
		if (lore == null) {
			lore = new ArrayList<>();
			setLore(lore);
		}

		if (BukkitPlugin.getInstance().getPlaceholderAPI()) {
			displaynamePlaceholder = PlaceholderAPI.containsPlaceholders(displayname);
			for (String s : lore) {
				if (PlaceholderAPI.containsPlaceholders(s)) {
					lorePlaceholder = true;
					break;
				}
			}
		}

		// Registration is the last step, after the fields are filled; it also drops the id from
		// ItemManager's reserved list.
		ItemManager.registerItem(this);
	}

	/**
	 * Rebuilds an item under the given id from a map whose values are configuration sections;
	 * returns null when the map is null or has no "item" entry. Each action key that is present is
	 * cast to a section and passed to Action.deserialize.
	 */
	public static GItem deserialize(Map<String, Object> map, long id) {
		if (map != null && map.containsKey("item")) {
			ItemStack is = ItemStackUtils.deserializeItemStack(((MemorySection) map.get("item")).getValues(false));
			GItem item = new GItem(is, id);

			if (map.containsKey("leftaction"))
				item.setOnLeftClick(Action.deserialize(((MemorySection) map.get("leftaction")).getValues(false)));

			if (map.containsKey("rightaction"))
				item.setOnRightClick(Action.deserialize(((MemorySection) map.get("rightaction")).getValues(false)));

			if (map.containsKey("middleaction"))
				item.setOnMiddleClick(Action.deserialize(((MemorySection) map.get("middleaction")).getValues(false)));

			if (map.containsKey("shiftleftaction"))
				item.setOnShiftLeftClick(Action.deserialize(((MemorySection) map.get("shiftleftaction")).getValues(false)));

			if (map.containsKey("shiftrightaction"))
				item.setOnShiftRightClick(Action.deserialize(((MemorySection) map.get("shiftrightaction")).getValues(false)));

			return item;
		}

		return null;
	}

	public ItemStack getItem(Player p) {
		// Works on a clone so per-player names, lore and skull owners never reach the shared
		// template stack.
		Item i = this.clone();
		// The lookup key is the type and durability joined by a colon, so legacy material and data
		// pairs can still resolve to PLAYER_HEAD.
		Optional<XMaterial> skull = XMaterial.matchXMaterial(getItemStack().getType() + ":" + getItemStack().getDurability());

		if (skull.isPresent() && XMaterial.PLAYER_HEAD.equals(skull.get())) {
			SkullMeta meta = (SkullMeta) getItemStack().getItemMeta();
			if (meta != null) {
				if (meta.getOwner() != null) {
					// Only the literal owner "%player%", in any letter case, is replaced with the
					// viewer's name, and the meta is written to the clone.
					if (meta.getOwner().equalsIgnoreCase("%player%")) {
						meta.setOwner(p.getName());
						i.getItemStack().setItemMeta(meta);
					}
				}
			}
		}

		// The stored raw text is converted for this player only, so the template keeps its
		// placeholders for the next viewer.
		if (BukkitPlugin.getInstance().getPlaceholderAPI()) {
			if (displayname != null && displaynamePlaceholder)
				i.setDisplayname(StringUtils.convertText(p, displayname));
			if (lore != null && lorePlaceholder)
				i.setLore(StringUtils.convertList(p, lore));
		}

		return i.getItemStack();
	}

	/**
	 * The flag is computed from the text before colour fixing; the fixed text is stored and
	 * written to the stack.
	 */
	public GItem setDisplayname(String displayname) {
		if (BukkitPlugin.getInstance().getPlaceholderAPI())
			displaynamePlaceholder = PlaceholderAPI.containsPlaceholders(displayname);
		this.displayname = StringUtils.fixColors(displayname);
		super.setDisplayname(this.displayname);
		return this;
	}

	/**
	 * index must be between 0 and the lore size, as List.add requires; for example, lore [a, b]
	 * with index 1 and line x gives [a, x, b]. The flag can be raised here but not cleared.
	 */
	public void addLoreLine(int index, String line) {
		if (lore == null)
			lore = new ArrayList<>();
		lore.add(index, StringUtils.fixColors(line));
		if (BukkitPlugin.getInstance().getPlaceholderAPI() && PlaceholderAPI.containsPlaceholders(line))
			lorePlaceholder = true;
		super.setLore(lore);
	}

	public List<String> getLore() {
		return lore;
	}

	/**
	 * The flag is checked on the list as given, before colour fixing, and is only ever set to true
	 * here, never cleared.
	 */
	public GItem setLore(List<String> lore) {
		this.lore = StringUtils.fixColors(lore);

		if (BukkitPlugin.getInstance().getPlaceholderAPI()) {
			for (String s : lore) {
				if (PlaceholderAPI.containsPlaceholders(s)) {
					lorePlaceholder = true;
					break;
				}
			}
		}

		super.setLore(this.lore);
		return this;
	}

	/**
	 * Each action getter creates an empty Action on its first call, so callers never get null;
	 * that Action is then stored and also serialized.
	 */
	public Action getOnLeftClick() {
		if (onLeftClick == null) {
			onLeftClick = new Action();
		}
		return onLeftClick;
	}

	public void setOnLeftClick(Action action) {
		this.onLeftClick = action;
	}

	public Action getOnRightClick() {
		if (onRightClick == null) {
			onRightClick = new Action();
		}
		return onRightClick;
	}

	public void setOnRightClick(Action onRightClick) {
		this.onRightClick = onRightClick;
	}

	public Action getOnShiftLeftClick() {
		if (onShiftLeftClick == null) {
			onShiftLeftClick = new Action();
		}
		return onShiftLeftClick;
	}

	public void setOnShiftLeftClick(Action onShiftLeftClick) {
		this.onShiftLeftClick = onShiftLeftClick;
	}

	public Action getOnShiftRightClick() {
		if (onShiftRightClick == null) {
			onShiftRightClick = new Action();
		}
		return onShiftRightClick;
	}

	public void setOnShiftRightClick(Action onShiftRightClick) {
		this.onShiftRightClick = onShiftRightClick;
	}

	public Action getOnMiddleClick() {
		if (onMiddleClick == null) {
			onMiddleClick = new Action();
		}
		return onMiddleClick;
	}

	public void setOnMiddleClick(Action onMiddleClick) {
		this.onMiddleClick = onMiddleClick;
	}

	/**
	 * Writes the stored name and lore back onto the stack; Item's setters skip null values.
	 */
	public void update() {
		super.setDisplayname(this.displayname);
		super.setLore(this.lore);
	}

	/**
	 * Returns a one-entry map from this item's id to its section. "item" holds the serialized
	 * stack, and each action key holds null if that action was never set or fetched.
	 */
	public Map<Long, Object> serialize() {
		Map<Long, Object> map = new HashMap<>();
		Map<String, Object> m = new HashMap<>();

		m.put("item", ItemStackUtils.serializeItemStack(this.getItemStack()));
		m.put("leftaction", onLeftClick == null ? null : onLeftClick.serialize());
		m.put("rightaction", onRightClick == null ? null : onRightClick.serialize());
		m.put("middleaction", onMiddleClick == null ? null : onMiddleClick.serialize());
		m.put("shiftleftaction", onShiftLeftClick == null ? null : onShiftLeftClick.serialize());
		m.put("shiftrightaction", onShiftRightClick == null ? null : onShiftRightClick.serialize());
		map.put(getId(), m);
		return map;
	}

	public long getId() {
		return id;
	}

	public boolean isDisplaynamePlaceholder() {
		return displaynamePlaceholder;
	}

	public boolean isLorePlaceholder() {
		return lorePlaceholder;
	}


}
