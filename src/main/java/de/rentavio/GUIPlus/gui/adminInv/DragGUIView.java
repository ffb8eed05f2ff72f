/*
 * Declares an empty class with no fields or methods, holding no state.
 */
package de.rentavio.GUIPlus.gui.adminInv;

public class DragGUIView {

}
