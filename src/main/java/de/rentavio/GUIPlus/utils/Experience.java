package de.rentavio.GUIPlus.utils;

import org.bukkit.entity.Player;

/**
 * Converts between a player's level with its progress bar and total experience points, along the
 * game's level curve.
 */
public class Experience {

	/**
	 * Points needed to get from the given level to the next one.
	 */
	private static int getExpToNext(int level) {
		if (level <= 15) {
			return 2 * level + 7;
		}
		if (level <= 30) {
			return 5 * level - 38;
		}
		return 9 * level - 158;
	}

	private static int getExpAtLevel(int level) {
		int exp = 0;
		for (int i = 0; i < level; i++) {
			exp += getExpToNext(i);
		}
		return exp;
	}

	public static int getExp(Player p) {
		return getExpAtLevel(p.getLevel()) + Math.round(getExpToNext(p.getLevel()) * p.getExp());
	}

	/**
	 * Adds the amount, negative to take, to the player's total points; the total never drops
	 * below 0.
	 */
	public static void changeExp(Player p, int amount) {
		int exp = Math.max(0, getExp(p) + amount);
		int level = 0;
		while (exp >= getExpToNext(level)) {
			exp -= getExpToNext(level);
			level++;
		}
		p.setLevel(level);
		p.setExp((float) exp / getExpToNext(level));
	}
}
