/*
 * Describes what an action costs and can test and take it from a player: a list of items, an XP
 * amount counted either as levels or as raw experience, and money drawn from Vault or, for any
 * other economy name, from PlayerPoints. hasItem, hasMoney and hasXP only test; getPrice withdraws
 * without re-testing, and Action calls it only after all three tests pass. Items are compared
 * after getItemComp merges equal stacks into one amount-1 key with a summed count. deserialize and
 * serialize map this object to and from the YAML layout that Action nests under its price key.
 */
package de.rentavio.GUIPlus.gui.actions;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.utils.Experience;
import de.rentavio.GUIPlus.utils.ItemStackUtils;
import de.rentavio.GUIPlus.utils.Vault;
import de.rentavio.GUIPlus.utils.economy.PlayerPointsHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Price {
	/**
	 * Required items; may be null, and getItems replaces null with an empty list on first access.
	 */
	private List<ItemStack> items;
	private int xp;
	/**
	 * True counts xp as levels; false counts it as raw experience points.
	 */
	private boolean lvl;
	private float money;
	/**
	 * "Vault" by default; any other value selects PlayerPoints in hasMoney and getPrice.
	 */
	private String economy = "Vault";
	/**
	 * Passed to ItemStackUtils.isSimilar when inventory stacks are matched.
	 */
	private boolean checkDurability;

	// Constructor
	public Price() {
		this(0.0f);
	}

	public Price(float money) {
		this(money, null);
	}

	public Price(List<ItemStack> items) {
		this(0.0f, items);
	}

	/**
	 * Every other constructor ends here, so checkDurability is always true until it is set
	 * otherwise.
	 */
	public Price(float money, List<ItemStack> items) {
		this.money = money;
		this.items = items;

		this.checkDurability = true;
	}

	// ------------- Initialize -------------
	@SuppressWarnings("unchecked")
	public static Price deserialize(Map<String, Object> map) {
		// Absent keys keep the defaults, and item entries that are not a HashMap are skipped.
		// Numbers and booleans are parsed from their text, so a non-numeric money or xp value
		// throws NumberFormatException, and any boolean text other than "true" becomes false.
		Price price = new Price();

		if (map != null) {
			if (map.containsKey("items")) {
				List<ItemStack> neuItems = new ArrayList<ItemStack>();
				ArrayList<Object> list = (ArrayList<Object>) map.get("items");
				if (list != null)
					for (Object b : list)
						if (b instanceof HashMap<?, ?>) {
							HashMap<String, Object> m = (HashMap<String, Object>) b;
							neuItems.add(ItemStackUtils.deserializeItemStack(m));
						}
				price.setItems(neuItems);
			}
			if (map.containsKey("money"))
				price.setMoney(Float.parseFloat(map.get("money").toString()));
			if (map.containsKey("xp"))
				price.setXp(Integer.parseInt(map.get("xp").toString()));
			if (map.containsKey("lvl"))
				price.setLvl(Boolean.parseBoolean(map.get("lvl").toString()));
			if (map.containsKey("checkDurability"))
				price.setCheckDurability(Boolean.parseBoolean(map.get("checkDurability").toString()));
			if(map.containsKey("economy"))
				price.setEconomy(String.valueOf(map.get("economy")));
		}

		return price;
	}

	// ------------- Getter / Setter -------------
	// items
	public List<ItemStack> getItems() {
		if (items == null)
			items = new ArrayList<ItemStack>();
		return items;
	}

	public void setItems(List<ItemStack> items) {
		this.items = items;
	}

	/**
	 * Clones each stack with amount 1 as the map key and sums the amounts of equal keys; e.g.
	 * stacks of 16 and 32 of the same item give one key with 48. Returns null for a null or empty
	 * list.
	 */
	public HashMap<ItemStack, Integer> getItemComp() {
		if (items != null && !items.isEmpty()) {
			HashMap<ItemStack, Integer> neu = new HashMap<ItemStack, Integer>();

			for (ItemStack is : items) {
				int amount = is.getAmount();
				ItemStack clone = is.clone();
				clone.setAmount(1);

				if (neu.containsKey(clone)) {
					int old = neu.get(clone).intValue();
					amount += old;
					neu.put(clone, Integer.valueOf(amount));
				} else
					neu.put(clone, Integer.valueOf(amount));
			}
			return neu;
		}
		return null;
	}

	// xp
	public int getXp() {
		return xp;
	}

	public void setXp(int xp) {
		this.xp = xp;
	}

	public boolean isLvl() {
		return lvl;
	}

	public void setLvl(boolean lvl) {
		this.lvl = lvl;
	}

	// money
	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	// ------------- has -------------
	// hasItem
	public boolean hasItem(Player p) {
		// With the NBT option on, Bukkit's containsAtLeast decides for each merged item. Otherwise
		// a cloned inventory is used up stack by stack through ItemStackUtils.isSimilar, so a
		// stack counted for one requirement cannot count again for another.
		if (BukkitPlugin.getInstance().isUsenbt()) {
			HashMap<ItemStack, Integer> items = getItemComp();
			if (items != null && !items.isEmpty()) {
				for (Entry<ItemStack, Integer> item : items.entrySet())
					if (!p.getInventory().containsAtLeast(item.getKey(), item.getValue()))
						return false;
			}
			return true;
		} else {
			HashMap<ItemStack, Integer> items = getItemComp();
			if (items != null && !items.isEmpty()) {
				ItemStack[] content = copyInv(p.getInventory());
				for (Entry<ItemStack, Integer> item : items.entrySet()) {
					int left = item.getValue().intValue();
					// Example: need 20 and matching slots hold 16 then 10. The first slot is
					// cleared, leaving 4; the second drops to 6, and setting i to the length ends
					// the scan.
					for (int i = 0; i < content.length; i++)
						if (ItemStackUtils.isSimilar(content[i], item.getKey(), this.checkDurability)) {
							int has = content[i].getAmount();
							if (has > left) {
								content[i].setAmount(has - left);
								left = 0;
								i = content.length;
							} else if (has < left) {
								content[i] = null;
								left -= has;
							} else {
								content[i] = null;
								left = 0;
								i = content.length;
							}
						}
					if (left > 0)
						return false;
				}
			}
			return true;
		}
	}

	/**
	 * Clones each non-null stack so the simulated removal in hasItem never changes the player's
	 * real inventory.
	 */
	public ItemStack[] copyInv(Inventory inv) {
		ItemStack[] items = new ItemStack[inv.getContents().length];
		for (int i = 0; i < inv.getContents().length; i++)
			if (inv.getContents()[i] != null)
				items[i] = inv.getContents()[i].clone();
		return items;
	}

	// xp
	public boolean hasXP(Player p) {
		// Levels are compared with getLevel; otherwise total experience from Experience.getExp is
		// used.
		if (lvl)
			return p.getLevel() >= xp;
		else
			return Experience.getExp(p) >= xp;
	}

	// Money
	public boolean hasMoney(Player p) {
		// Zero money always passes. Otherwise the test fails when the selected economy hook is
		// missing; the compare is case-sensitive, so only exactly "Vault" selects Vault.
		if(economy.equals("Vault")) {
			return (this.money == 0.0F) || ((Vault.economy != null) && (Vault.economy.has(p, this.money)));
		} else {
			return (this.money == 0.0F) || ((PlayerPointsHook.getPlayerPointsAPI() != null)
					&& (PlayerPointsHook.getPlayerPointsAPI().look(p.getUniqueId()) >= this.money));
		}
	}

	// ------------- To YAML -------------
	public Map<String, Object> serialize() {
		Map<String, Object> map = new HashMap<String, Object>();
		List<Map<String, Object>> itemStrings = new ArrayList<Map<String, Object>>();

		if (items != null)
			for (ItemStack is : items)
				itemStrings.add(ItemStackUtils.serializeItemStack(is));

		map.put("items", itemStrings);
		map.put("money", this.money);
		map.put("xp", this.xp);
		map.put("lvl", this.lvl);
		map.put("checkDurability", this.checkDurability);
		map.put("economy", economy);
		return map;
	}

	/**
	 * Takes money first, then XP, then items, without checking affordability again, so the has
	 * tests must run first. PlayerPoints receives the money cast to int, which drops the fraction;
	 * e.g. 2.9 takes 2.
	 */
	public void getPrice(Player p) {
		if (economy.equals("Vault")) {
			if (Vault.economy != null && this.money > 0.0) {
				Vault.economy.withdrawPlayer(p, money);
			}
		} else {
			if (PlayerPointsHook.getPlayerPointsAPI() != null && this.money > 0.0F) {
				PlayerPointsHook.getPlayerPointsAPI().take(p.getUniqueId(), (int) this.money);
			}
		}

		if (xp > 0) {
			// Levels are subtracted directly; raw experience goes through Experience.changeExp
			// with a negative amount.
			if (lvl)
				p.setLevel(p.getLevel() - xp);
			else
				Experience.changeExp(p, -xp);
		}

		if (items != null) {
			HashMap<ItemStack, Integer> itemComp = getItemComp();
			if (itemComp != null) {
				for (Entry<ItemStack, Integer> item : itemComp.entrySet()) {
					// Edits the contents array and writes it back with setContents after each
					// merged item, so the next item reads the updated inventory; updateInventory
					// then sends the result to the client.
					ItemStack[] content = p.getInventory().getContents();
					int left = item.getValue().intValue();
					for (int x = 0; x < content.length; x++)
						if (content[x] != null && left > 0)
							if (ItemStackUtils.isSimilar(content[x], item.getKey(), this.checkDurability)) {
								int amount = content[x].getAmount();
								if (amount > left) {
									content[x].setAmount(amount - left);
									left = 0;
								} else if (amount == left) {
									content[x] = null;
									left = 0;
								} else if (amount < left) {
									content[x] = null;
									left -= amount;
								}
							}
					p.getInventory().setContents(content);
				}
				p.updateInventory();
			}
		}
	}

	// ------------- Clone -------------
	@Override
	public Price clone() {
		// Items are cloned one by one, so changing the copy's stacks leaves this price unchanged.
		Price price = new Price();
		price.setLvl(lvl);
		price.setXp(xp);
		price.setMoney(money);
		price.setEconomy(economy);
		price.setCheckDurability(checkDurability);

		if (items != null) {
			List<ItemStack> newItems = new ArrayList<ItemStack>();
			for (ItemStack is : items)
				newItems.add(is.clone());
			price.setItems(newItems);
		}
		return price;
	}

	public String getEconomy() {
		return economy;
	}

	public void setEconomy(String economy) {
		this.economy = economy;
	}

	public boolean isCheckDurability() {
		return checkDurability;
	}

	public void setCheckDurability(boolean checkDurability) {
		this.checkDurability = checkDurability;
	}
}
