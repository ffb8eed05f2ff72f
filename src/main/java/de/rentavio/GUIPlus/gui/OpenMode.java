package de.rentavio.GUIPlus.gui;

/**
 * What a GUIManager shows: the GUI itself, its edit menu, the drag editor or the item editor.
 */
public enum OpenMode {
	VIEW, EDIT, DRAGEDITOR, EDIT_ITEMS
}
