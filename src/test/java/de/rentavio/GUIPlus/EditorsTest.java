/*
 * Plays the plugin's GUI editors through a TestServer, where every console line is followed by one
 * tick. Before each test, op player Steve joins and creates the GUI shop, and each test then
 * clicks straight into the menu that command leaves open. Results are read back as slot text, view
 * titles, chat messages and the saved files under the plugin folder. The change helper pairs one
 * click with one chat answer and reads the same slot afterwards.
 */
package de.rentavio.GUIPlus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The edit menu, drag editor, item editor and action editor, played with clicks and chat.
 */
class EditorsTest {

	/**
	 * A fresh temporary folder per test, so no saved GUI or plugin file carries over from another
	 * test.
	 */
	@TempDir
	Path folder;
	TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = new TestServer(folder);
		// join also runs the async tasks, so Steve's data is loaded before the first command.
		t.join("Steve", true);
		t.line("as Steve /gui create shop");
	}

	@AfterEach
	void stop() {
		// TestServer.stop runs pending async tasks before stopping, so work queued during the test
		// still finishes.
		t.stop();
	}

	/** Clicks the edit menu's slot, types the text in chat, and returns the slot as reopened. */
	String change(int slot, String text) {
		// The click and the answer are two console lines, each with its own tick, and the slot is
		// read only after both.
		t.line("click Steve " + slot).line("as Steve " + text);
		return t.slot("Steve", slot);
	}

	@Test
	void editMenuChangesNameTitleSizePermissionAndAlias() throws Exception {
		assertTrue(change(10, "market").endsWith("Current: market"));
		assertTrue(change(11, "&aMy Shop").endsWith("Current: My Shop"));
		// Sizes round up to whole rows of nine, so 10 becomes 18.
		assertTrue(change(12, "10").endsWith("Current: 18"));
		assertTrue(change(13, "shop.use").endsWith("Current: shop.use"));
		assertTrue(change(14, "warp").endsWith("Current: /warp"));
		// After the reload the GUI is found again from its saved file, and /warp opens it under
		// its new alias and title.
		t.line("close Steve").line("gui reload").line("as Steve /warp");
		assertEquals("My Shop", t.title("Steve"));
		assertEquals(18, t.view("Steve").getTopInventory().getSize());
		// The file is saved under the new name, market.
		assertTrue(t.read("inventorys/market").contains("permission: shop.use"));
	}

	@Test
	void editMenuRefusesLongTitlesLargeSizesNonNumbersAndTakenNames() {
		// Thirty-three characters, one over the limit of 32.
		change(11, "123456789012345678901234567890123");
		assertTrue(t.messages("Steve").contains("[GUIPlus] The Max-Size of the Title is 32"));
		change(12, "60");
		assertTrue(t.messages("Steve").contains("[GUIPlus] The Max-Size is 54"));
		// After the refused answers the size is still 45, the size shop has after creation.
		assertTrue(change(12, "many").endsWith("Current: 45"));
		assertTrue(t.messages("Steve").contains("[GUIPlus] This is not a valid Number"));
		// Renaming to a name in use is refused, so shop keeps its name.
		assertTrue(change(10, "shop").endsWith("Current: shop"));
		assertTrue(t.messages("Steve").contains("[GUIPlus] This Name already exists"));
	}

	@Test
	void noneClearsPermissionAndAlias() throws Exception {
		change(13, "shop.use");
		change(14, "warp");
		assertTrue(change(13, "NONE").endsWith("Current: NONE"));
		assertTrue(change(14, "NONE").endsWith("Current: NONE"));
		t.line("close Steve");
		// NONE removes the alias from the saved file as well as from the menu.
		assertFalse(t.read("inventorys/shop").contains("alias"));
		// Without "as Steve" the line runs from the console, which is why said(null) reads the
		// console's messages.
		t.line("gui reload").line("warp");
		assertTrue(t.said(null).contains("Unknown command"));
	}

	@Test
	void targetOptionCyclesInTheOpenMenu() throws Exception {
		t.line("click Steve 15");
		assertTrue(t.slot("Steve", 15).contains("Current: Required"));
		t.line("click Steve 15");
		assertTrue(t.slot("Steve", 15).contains("Current: Optional"));
		t.line("click Steve 15");
		assertTrue(t.slot("Steve", 15).contains("Current: Disabled"));
	}

	@Test
	void copiesTakeTheNamedGuiAndRefuseAnUnknownOne() throws Exception {
		// Puts one diamond into slot 3 of shop through the drag editor before the copy is tried.
		t.line("click Steve 26").line("give Steve diamond 1").line("click Steve 45").line("click Steve 3").line("close Steve");
		t.line("as Steve /gui edit shop");
		change(20, "shop");
		assertEquals("GUI: shop", t.title("Steve"));
		change(19, "nothing");
		assertTrue(t.said("Steve").contains("This GUI does not exists"));
		t.line("close Steve").line("as Steve /gui open shop");
		// The diamond placed earlier is still in slot 3 after both copy answers.
		assertEquals("DIAMOND x1", t.slot("Steve", 3));
	}

	@Test
	void dragEditorPlacesMovesAndTakesOutItems() throws Exception {
		t.line("click Steve 26");
		assertEquals("GUI: shop", t.title("Steve"));
		// Raw slots 0 to 44 are the GUI, so raw slots 45 and up belong to Steve's own inventory.
		assertEquals(45, t.view("Steve").getTopInventory().getSize());
		t.line("give Steve diamond 5").line("give Steve stone 10").line("give Steve emerald 4");
		t.line("click Steve 45").line("click Steve 0");
		// A right-click takes half of the ten stones, so five go to slot 1 and five stay at 46.
		t.line("click Steve 46 RIGHT").line("click Steve 1");
		t.line("click Steve 0").line("click Steve 9");
		// The five stones go back into Steve's inventory at raw slot 48, which leaves slot 1 of
		// the GUI empty.
		t.line("click Steve 1").line("click Steve 48");
		// Dragging the four emeralds over two slots splits them two and two.
		t.line("click Steve 47").line("drag Steve 20 21");
		t.line("close Steve").line("as Steve /gui open shop");
		assertEquals("DIAMOND x5", t.slot("Steve", 9));
		assertEquals("EMERALD x2", t.slot("Steve", 20));
		assertEquals("EMERALD x2", t.slot("Steve", 21));
		assertNull(t.slot("Steve", 0));
		assertNull(t.slot("Steve", 1));
		assertEquals("STONE x5", t.slot("Steve", 46));
		assertEquals("STONE x5", t.slot("Steve", 48));
	}

	@Test
	void itemEditorChangesNameLoreSkullOwnerAndGlow() throws Exception {
		t.line("click Steve 26").line("give Steve player_head 1").line("give Steve diamond 1");
		t.line("click Steve 45").line("click Steve 0").line("click Steve 46").line("click Steve 1");
		t.line("click Steve 1 RIGHT");
		assertEquals("Edit Item", t.title("Steve"));
		// Fails only when the diamond's editor offers a skull owner option.
		assertNull(t.slot("Steve", 12).contains("Skull Owner") ? "head option on a diamond" : null);
		t.line("click Steve 44").line("click Steve 0 RIGHT");
		assertTrue(t.slot("Steve", 12).contains("Skull Owner"));
		t.line("click Steve 10").line("as Steve &bHead");
		t.line("click Steve 11").line("click Steve 2").line("as Steve first");
		t.line("click Steve 3").line("as Steve second");
		t.line("click Steve 2").line("as Steve 1st");
		assertEquals("BOOK x1 'Edit Lore' lore: Current Lore:  | 1st", t.slot("Steve", 2));
		t.line("click Steve 0 RIGHT").line("click Steve 1");
		assertEquals("Lores", t.title("Steve"));
		t.line("click Steve 3 RIGHT").line("click Steve 8");
		assertEquals("Edit Item", t.title("Steve"));
		// %player% stays literal in the editor and is replaced by the viewer's name only when the
		// GUI opens.
		t.line("click Steve 12").line("as Steve %player%");
		// Slot 16 toggles the glow, so the second click turns it off again.
		t.line("click Steve 16");
		assertEquals("PLAYER_HEAD x1 'Head' lore: 1st (glows) (head of %player%)", t.slot("Steve", 4));
		t.line("click Steve 16");
		assertFalse(t.slot("Steve", 4).contains("glows"));
		// Each of these slots opens the Action view, and slot 44 leads back to Edit Item.
		for (int slot : new int[] {28, 29, 31, 33, 34}) {
			t.line("click Steve " + slot);
			assertEquals("Action", t.title("Steve"));
			t.line("click Steve 44");
		}
		t.line("click Steve 44");
		assertEquals("GUI: shop", t.title("Steve"));
		t.line("close Steve").line("gui reload");
		// TestServer runs async tasks only when asked, so they run here, before the GUI opens.
		t.async();
		t.line("as Steve /gui open shop");
		// The glow is gone and %player% has become Steve.
		assertEquals("PLAYER_HEAD x1 'Head' lore: 1st (head of Steve)", t.slot("Steve", 0));
	}

	@Test
	void actionEditorChangesEveryPartOfTheAction() throws Exception {
		t.line("click Steve 26").line("give Steve diamond 1").line("click Steve 45").line("click Steve 0");
		t.line("click Steve 0 RIGHT").line("click Steve 28");
		assertTrue(change(10, "shop.buy").endsWith("Current: shop.buy"));
		assertTrue(change(10, "NONE").endsWith("Current: NONE"));
		// A number without a unit is refused.
		change(11, "5");
		assertEquals("[GUIPlus] This is not a valid Timeunit", t.said("Steve"));
		change(11, "-5s");
		assertEquals("[GUIPlus] Negative Cooldowns aren't allowed", t.said("Steve"));
		// 2h is saved in milliseconds: 2 × 3600 × 1000 = 7200000.
		assertTrue(change(11, "2h").endsWith("Current: 2h "));
		t.line("click Steve 12");
		assertTrue(t.slot("Steve", 12).endsWith("Current: true"));
		t.line("click Steve 5");
		change(14, "-1");
		assertEquals("[GUIPlus] Negative Prices aren't allowed", t.said("Steve"));
		assertTrue(change(14, "2.5").endsWith("Current: 2.5"));
		// The L suffix means levels, saved as xp: 5 together with lvl: true.
		assertTrue(change(16, "5L").endsWith("Current: 5 Level"));

		t.line("click Steve 15");
		assertEquals("Item Price", t.title("Steve"));
		t.line("click Steve 1").line("give Steve emerald 3").line("click Steve 45").line("click Steve 9").line("click Steve 8");
		assertTrue(t.slot("Steve", 15).contains("3x EMERALD"));
		// The gold ingots replace the emeralds, since only GOLD_INGOT is found at slot 15 after
		// reopening.
		t.line("click Steve 15").line("give Steve gold_ingot 2").line("click Steve 45").line("click Steve 10").line("close Steve");

		t.line("as Steve /gui edit shop").line("click Steve 26").line("click Steve 0 RIGHT").line("click Steve 28");
		assertTrue(t.slot("Steve", 15).contains("2x GOLD_INGOT"));
		change(29, "<msg>one");
		change(30, "<msg>two");
		// Answering slot 29 again replaces the first command instead of adding one.
		assertTrue(change(29, "<msg>uno").endsWith("| <msg>uno"));
		// A right-click removes the second command, and Add Command takes its place.
		t.line("click Steve 30 RIGHT");
		assertTrue(t.slot("Steve", 30).contains("Add Command"));
		for (int slot = 30; slot < 35; slot++) {
			change(slot, "<msg>" + slot);
		}
		assertTrue(t.slot("Steve", 34).endsWith("| <msg>34"));
		// Once slot 34 holds a command, no further Add Command slot is offered.
		assertFalse(t.slot("Steve", 35).contains("Add Command"));
		t.line("click Steve 44");
		assertEquals("Edit Item", t.title("Steve"));
		t.line("close Steve");
		String saved = t.read("inventorys/shop");
		for (String part : new String[] {"cooldown: 7200000", "closeInv: true", "economy: PlayerPoints", "money: 2.5",
				"xp: 5", "lvl: true", "checkDurability: false", "type: GOLD_INGOT", "- <msg>uno"}) {
			assertTrue(saved.contains(part), part);
		}
	}
}
