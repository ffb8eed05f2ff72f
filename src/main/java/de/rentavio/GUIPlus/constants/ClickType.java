package de.rentavio.GUIPlus.constants;

/**
 * The click types an item can hold an action for. The id is what the cooldown table stores.
 */
public enum ClickType {
	LEFT(0), RIGHT(1), MIDDLE(2), SHIFT_LEFT(3), SHIFT_RIGHT(4);

	private final int id;

	ClickType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns null for an id no click type has.
	 */
	public static ClickType getClickTypeById(int id) {
		for (ClickType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}
}
