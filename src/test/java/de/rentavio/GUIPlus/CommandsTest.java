package de.rentavio.GUIPlus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_16_R3.CraftPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The /gui commands, alias commands, reload, stop and the saved files, played from the console.
 */
class CommandsTest {

	static final String SHOP = "inv:\n  id: shop\n  title: '&6Shop'\n  size: 27\n  targetPlayerOption: %s\n%s"
			+ "  items:\n    '4':\n      '7':\n        item:\n          type: DIAMOND\n          amount: 2\n";

	@TempDir
	Path folder;
	TestServer t;

	@BeforeEach
	void start() throws Exception {
		t = new TestServer(folder);
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	/** A saved GUI named shop, loaded by a reload; extra holds more lines of its section. */
	void shop(String target, String extra) throws Exception {
		t.write("inventorys/shop", String.format(SHOP, target, extra));
		t.line("gui reload");
	}

	@Test
	void startWritesFilesAndHooksThePlugins() throws Exception {
		assertTrue(Files.exists(t.file("messages.yml")));
		assertTrue(Files.exists(t.file("cooldowns.db")));
		t.line("gui list");
		assertEquals("NONE", t.said(null));
	}

	@Test
	void helpShowsTheSubcommandsTheSenderMayUse() {
		t.join("Steve", true);
		t.join("Alex", false);
		t.line("perm Alex gui.list");
		t.line("as Steve /gui").line("as Alex /gui");
		assertEquals(7, t.messages("Steve").size());
		assertEquals(1, t.messages("Alex").size());
		assertTrue(t.said("Alex").contains("/gui list"));
	}

	@Test
	void createOpensTheEditMenuAndSavesOnClose() throws Exception {
		t.join("Steve", true);
		t.line("as Steve /gui create shop");
		assertEquals("GUI: shop", t.title("Steve"));
		assertEquals(27, t.view("Steve").getTopInventory().getSize());
		assertTrue(t.slot("Steve", 12).endsWith("Current: 45"));
		t.line("close Steve");
		assertTrue(t.read("inventorys/shop").contains("size: 45"));
	}

	@Test
	void createIsRefusedWithoutNameFromConsoleForASecondGuiAndForNonOps() {
		t.join("Steve", true);
		t.join("Alex", false);
		t.line("as Steve /gui create");
		assertNull(t.said("Steve"));
		t.line("gui create shop");
		assertTrue(t.said(null).contains("Only a Player can use this Command"));
		t.line("as Steve /gui create shop").line("close Steve").line("as Steve /gui create other");
		assertTrue(t.said("Steve").contains("You can only create one GUI in the Demo"));
		t.line("perm Alex gui.create").line("as Alex /gui create other");
		assertTrue(t.said("Alex").contains("You need to be an Operator"));
	}

	@Test
	void listNamesTheLoadedGuisOrNone() throws Exception {
		t.line("gui list");
		assertEquals("NONE", t.said(null));
		shop("DISABLED", "");
		t.line("gui list");
		assertEquals("shop ", t.said(null));
	}

	@Test
	void openShowsTheGuiWithItsTitleSizeAndItems() throws Exception {
		shop("DISABLED", "");
		t.join("Steve", true);
		t.line("as Steve /gui open shop");
		assertEquals("Shop", t.title("Steve"));
		assertEquals(27, t.view("Steve").getTopInventory().getSize());
		assertEquals("DIAMOND x2", t.slot("Steve", 4));
		t.line("as Steve /gui open nothing");
		assertTrue(t.said("Steve").contains("This GUI does not exists"));
	}

	@Test
	void openChecksPermissionTargetAndLoadedData() throws Exception {
		shop("REQUIRED", "  permission: shop.open\n");
		t.join("Steve", true);
		t.line("perm Steve -shop.open").line("as Steve /gui open shop");
		assertTrue(t.said("Steve").contains("You don't have permission to open this GUI"));
		t.line("perm Steve shop.open").line("as Steve /gui open shop");
		assertTrue(t.said("Steve").contains("Usage: /gui open shop <player>"));
		t.line("as Steve /gui open shop Nobody");
		assertTrue(t.said("Steve").contains("The Player is not online"));
		t.line("join Alex").line("op Alex").line("as Alex /gui open shop Steve");
		assertTrue(t.said("Alex").contains("WAIT! Your Data has to load."));
		t.async();
		t.line("as Alex /gui open shop Steve");
		assertEquals("Shop", t.title("Alex"));
	}

	@Test
	void openforOpensTheGuiForAnotherPlayer() throws Exception {
		shop("DISABLED", "");
		t.join("Alex", false);
		t.line("gui openfor Alex shop");
		assertEquals("Shop", t.title("Alex"));
		assertTrue(t.said(null).contains("You opened the GUI for Alex"));
		t.line("gui openfor Nobody shop");
		assertTrue(t.said(null).contains("The player isn't online"));
	}

	@Test
	void editOpensTheEditMenu() throws Exception {
		shop("DISABLED", "");
		t.join("Steve", true);
		t.line("as Steve /gui edit shop");
		assertEquals("GUI: shop", t.title("Steve"));
		assertTrue(t.slot("Steve", 11).endsWith("Current: Shop"));
	}

	@Test
	void deleteClosesViewsAndRemovesFileAndAlias() throws Exception {
		shop("DISABLED", "  alias: market\n");
		t.join("Alex", false);
		t.join("Bob", false);
		t.line("gui openfor Alex shop").line("gui openfor Bob shop").line("gui delete shop");
		assertTrue(t.said(null).contains("You deleted the GUI shop"));
		assertEquals("Crafting", t.title("Alex"));
		assertEquals("Crafting", t.title("Bob"));
		assertFalse(Files.exists(t.file("inventorys/shop")));
		t.line("market");
		assertTrue(t.said(null).contains("Unknown command"));
		t.line("gui list");
		assertEquals("NONE", t.said(null));
	}

	@Test
	void reloadWorksWhileTwoPlayersHaveViewsOpen() throws Exception {
		shop("DISABLED", "");
		t.join("Alex", false);
		t.join("Bob", false);
		t.line("gui openfor Alex shop").line("gui openfor Bob shop").line("gui reload");
		assertTrue(t.said(null).contains("Reload complete"));
		assertEquals("Crafting", t.title("Alex"));
		assertEquals("Crafting", t.title("Bob"));
		t.line("gui list");
		assertEquals("shop ", t.said(null));
	}

	@Test
	void stopWithTwoOpenViewsRunsOnDisableToItsEndClosesBothViewsAndTheDatabase() throws Exception {
		shop("DISABLED", "");
		CraftPlayer steve = t.join("Steve", true);
		CraftPlayer alex = t.join("Alex", false);
		t.line("gui openfor Alex shop").line("as Steve /gui edit shop").line("click Steve 15");
		ClassLoader plugin = t.server.getPlugin("GUIPlus").getClass().getClassLoader();
		java.lang.reflect.Field connection = plugin.loadClass("de.rentavio.GUIPlus.storage.CooldownBacking")
				.getDeclaredField("connection");
		connection.setAccessible(true);
		t.server.stop();
		t.server = null;
		assertEquals("Crafting", ChatColor.stripColor(steve.getOpenInventory().getTitle()));
		assertEquals("Crafting", ChatColor.stripColor(alex.getOpenInventory().getTitle()));
		assertTrue(((Connection) connection.get(null)).isClosed());
	}

	@Test
	void tabCompletesTheSubcommandsThePlayerMayUse() {
		t.join("Steve", true);
		t.join("Alex", false);
		t.line("perm Alex gui.open");
		t.line("tab Steve /gui o").line("tab Alex /gui ");
		assertTrue(t.output().contains("[tab Steve] open, openfor") || t.output().contains("[tab Steve] openfor, open"));
		assertTrue(t.output().contains("[tab Alex] open\n"));
	}

	@Test
	void aliasOpensTheGuiWithOrWithoutTarget() throws Exception {
		shop("OPTIONAL", "  alias: market\n");
		t.join("Steve", true);
		t.line("market");
		assertFalse(t.output().contains("Unknown command"));
		t.line("as Steve /market");
		assertEquals("Shop", t.title("Steve"));
		t.line("as Steve /market Nobody");
		assertTrue(t.said("Steve").contains("The Player is not online"));
		t.line("gui delete shop");
		shop("REQUIRED", "  alias: market\n");
		t.line("as Steve /market");
		assertTrue(t.said("Steve").contains("Usage: /market <player>"));
		t.join("Alex", false);
		t.line("as Steve /market Alex");
		assertEquals("Shop", t.title("Steve"));
	}

	@Test
	void editedMessagesAreUsedAfterReloadAndRestart() throws Exception {
		t.join("Steve", true);
		String messages = t.read("messages.yml");
		t.write("messages.yml", messages.replace("'&cThis GUI does not exists'", "'&cNo such menu'"));
		t.line("gui reload").line("as Steve /gui open nothing");
		assertEquals("[GUIPlus] No such menu", t.said("Steve"));
		t.restart();
		t.join("Steve", true);
		t.line("as Steve /gui open nothing");
		assertEquals("[GUIPlus] No such menu", t.said("Steve"));
		t.write("messages.yml", t.read("messages.yml").replaceAll("(?m)^CMD_GUI_DELETE: .*$", ""));
		t.line("gui reload");
		assertTrue(t.read("messages.yml").contains("CMD_GUI_DELETE: '&eYou deleted the GUI &7%name%'"));
	}

	@Test
	void aMalformedMessagesFileKeepsTheTextsAndTheReloadGoesOn() throws Exception {
		t.write("messages.yml", "PREFIX: [unclosed\n");
		t.line("gui reload");
		assertEquals("[GUIPlus] Reload complete", t.said(null));
	}

	@Test
	void aGuiInTheOlderFlatLayoutLoadsAndIsRewritten() throws Exception {
		t.write("inventorys/shop", "inv:\n  id: shop\n  title: Shop\n  size: 9\n  items:\n    '2':\n      item:\n"
				+ "        type: EMERALD\n      leftaction:\n        commands:\n        - <msg>flat\n");
		t.line("gui reload");
		t.join("Steve", true);
		t.line("as Steve /gui open shop").line("click Steve 2");
		assertEquals("flat", t.said("Steve"));
		List<String> lines = Files.readAllLines(t.file("inventorys/shop"));
		int slot = lines.indexOf("    '2':");
		assertNotEquals(-1, slot);
		assertTrue(lines.get(slot + 1).matches("      '-?\\d+':"));
		assertEquals("        item:", lines.get(slot + 2));
	}
}
