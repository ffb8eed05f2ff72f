package de.rentavio.GUIPlus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_16_R3.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Clicks in an open GUI run the item's action for that click type, from a saved GUI file.
 */
class ActionsTest {

	static final String NO_COOLDOWN = "cooldown: 0, ";

	@TempDir
	Path folder;
	TestServer t;

	/** A slot section of the saved file: the item (id 100 + slot) and its actions, one a line. */
	static String item(int slot, String item, String... actions) {
		StringBuilder text = new StringBuilder("    '" + slot + "':\n      '" + (100 + slot) + "':\n        item: " + item + "\n");
		for (String action : actions) {
			text.append("        ").append(action).append("\n");
		}
		return text.toString();
	}

	@BeforeEach
	void start() throws Exception {
		t = new TestServer(folder);
		t.write("inventorys/shop", "inv:\n  id: shop\n  title: Shop\n  size: 27\n  alias: market\n  targetPlayerOption: OPTIONAL\n  items:\n"
				+ item(0, "{type: DIAMOND}", "leftaction: {commands: ['<msg>left']}", "shiftleftaction: {commands: ['<msg>shift left']}",
						"middleaction: {commands: ['<msg>middle']}", "rightaction: {commands: ['<msg>right']}",
						"shiftrightaction: {commands: ['<msg>shift right']}")
				+ item(1, "{type: CLOCK}", "leftaction: {permission: shop.buy, cooldown: 3600000, commands: ['<msg>bought']}")
				+ item(2, "{type: APPLE}", "leftaction: {cooldown: 999, commands: ['<msg>quick']}")
				+ item(3, "{type: GOLD_INGOT}", "leftaction: {" + NO_COOLDOWN + "commands: ['<msg>paid'], price: {items: "
						+ "[{type: DIAMOND, amount: 2}], money: 5.0, xp: 3, lvl: true}}")
				+ item(4, "{type: EMERALD}", "leftaction: {" + NO_COOLDOWN + "commands: ['<msg>paid'], price: {money: 3.0, xp: 20, "
						+ "economy: PlayerPoints}}")
				+ item(5, "{type: BOOK}", "leftaction: {" + NO_COOLDOWN + "commands: ['<msg>Hello <player>', '<server>gui list', "
						+ "'<connect>lobby', '<op>gui list', '<sound>entity.player.levelup', '<sound>nonsense', 'gui list']}")
				+ item(6, "{type: CHEST}", "leftaction: {" + NO_COOLDOWN + "closeInv: true, commands: ['<msg>closed']}")
				+ item(7, "{type: OAK_DOOR}", "leftaction: {" + NO_COOLDOWN + "commands: ['gui open shop']}",
						"rightaction: {" + NO_COOLDOWN + "commands: ['<back>']}", "middleaction: {" + NO_COOLDOWN
						+ "closeInv: true, commands: [market]}")
				+ item(8, "{type: DIAMOND_SWORD}", "leftaction: {" + NO_COOLDOWN + "commands: ['<msg>sword'], price: {items: "
						+ "[{type: DIAMOND_SWORD}]}}", "rightaction: {" + NO_COOLDOWN + "commands: ['<msg>any sword'], price: "
						+ "{checkDurability: false, items: [{type: DIAMOND_SWORD}]}}")
				+ item(9, "{type: ARROW, meta: {display-name: '%player_name%''s gem', lore: ['Level %player_level%']}}")
				+ item(10, "{type: PLAYER_HEAD, meta: {skull-owner: '%player%'}}"));
		t.line("gui reload");
	}

	@AfterEach
	void stop() {
		t.stop();
	}

	@Test
	void eachClickTypeRunsItsOwnActionAndNothingCanBeTakenOut() {
		t.join("Alex", false);
		t.line("give Alex stone 3").line("gui openfor Alex shop");
		for (String click : new String[] {"LEFT", "SHIFT_LEFT", "MIDDLE", "RIGHT", "SHIFT_RIGHT", "DOUBLE_CLICK"}) {
			t.line("click Alex 0 " + click);
		}
		t.line("click Alex 27 SHIFT_LEFT");
		List<String> messages = t.messages("Alex");
		assertEquals("[left, shift left, middle, right, shift right]", messages.subList(messages.size() - 5, messages.size()).toString());
		assertEquals("DIAMOND x1", t.slot("Alex", 0));
		assertNull(t.view("Alex").getCursor());
		assertEquals("STONE x3", t.slot("Alex", 27));
	}

	@Test
	void aMissingPermissionOrARunningCooldownStopsTheAction() {
		t.join("Alex", false);
		t.line("gui openfor Alex shop").line("click Alex 1");
		assertEquals("[GUIPlus] You don't have enough permissions", t.said("Alex"));
		t.line("perm Alex shop.buy").line("click Alex 1");
		assertEquals("bought", t.said("Alex"));
		t.line("click Alex 1");
		assertTrue(t.said("Alex").matches("\\[GUIPlus\\] You have to wait 59 minutes\\(s\\) 5\\d seconds\\(s\\)"), t.said("Alex"));
		t.line("click Alex 2").line("click Alex 2");
		assertEquals("quick", t.said("Alex"));
	}

	@Test
	void pricesAreTakenOnlyWhenItemsMoneyAndExpAllSuffice() {
		CraftPlayer alex = t.join("Alex", false);
		t.line("give Alex diamond 1").line("gui openfor Alex shop").line("click Alex 3");
		assertEquals("[GUIPlus] You don't have enough Items to afford this", t.said("Alex"));
		t.line("give Alex diamond 1").line("click Alex 3");
		assertEquals("[GUIPlus] You don't have enough Money to afford this", t.said("Alex"));
		t.line("money Alex 10").line("click Alex 3");
		assertEquals("[GUIPlus] You don't have enough Exp to afford this", t.said("Alex"));
		assertEquals("DIAMOND x2", t.slot("Alex", 27));
		t.line("level Alex 4").line("click Alex 3");
		assertEquals("paid", t.said("Alex"));
		assertNull(t.slot("Alex", 27));
		assertEquals(1, alex.getLevel());
		t.line("show Alex");
		assertTrue(t.output().contains("level 1 (0%), money 5.0, points 0"));

		t.line("points Alex 2").line("level Alex 3").line("click Alex 4");
		assertEquals("[GUIPlus] You don't have enough Money to afford this", t.said("Alex"));
		t.line("points Alex 5").line("level Alex 2").line("click Alex 4");
		assertEquals("[GUIPlus] You don't have enough Exp to afford this", t.said("Alex"));
		t.line("level Alex 3").line("click Alex 4").line("show Alex");
		assertEquals("paid", t.said("Alex"));
		assertTrue(t.output().contains("level 1 (0%), money 5.0, points 2"));
	}

	@Test
	void theDurabilityCheckDecidesWhetherAWornItemPays() {
		CraftPlayer alex = t.join("Alex", false);
		alex.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD, 1, (short) 40));
		t.line("gui openfor Alex shop").line("click Alex 8");
		assertEquals("[GUIPlus] You don't have enough Items to afford this", t.said("Alex"));
		t.line("click Alex 8 RIGHT");
		assertEquals("any sword", t.said("Alex"));
		assertNull(t.slot("Alex", 27));
	}

	/** The last greeting of the book's commands that the player got. */
	String hello(String name) {
		List<String> messages = new ArrayList<>(t.messages(name));
		messages.removeIf(message -> !message.startsWith("Hello"));
		return messages.get(messages.size() - 1);
	}

	@Test
	void commandTagsRunInOrderForTheTargetOrTheViewer() {
		t.join("Steve", true);
		t.join("Alex", false);
		t.line("gui openfor Alex shop").line("click Alex 5");
		assertEquals("[Hello Alex, shop , [GUIPlus] You don't have permission to perform this Command]", t.messages("Alex").toString());
		assertEquals("shop ", t.said(null));
		assertFalse(t.player("Alex").isOp());
		assertTrue(t.output().contains("[plugin message from Alex on BungeeCord] Connect lobby"));
		assertTrue(t.output().contains("[sound to Alex] ENTITY_PLAYER_LEVELUP"));
		t.line("as Steve /gui open shop Alex").line("click Steve 5");
		assertEquals("Hello Alex", hello("Steve"));
		t.line("click Steve 6");
		assertEquals("Crafting", t.title("Steve"));
		assertEquals("closed", t.said("Steve"));
	}

	@Test
	void backOpensThePreviousGuiAndAliasesOpenTheirGui() {
		t.join("Steve", true);
		t.join("Bob", false);
		t.line("as Steve /gui open shop Bob").line("click Steve 7").line("click Steve 5");
		assertEquals("Hello Steve", hello("Steve"));
		t.line("click Steve 7 RIGHT").line("click Steve 5");
		assertEquals("Hello Bob", hello("Steve"));
		t.line("click Steve 7 MIDDLE");
		assertEquals("Shop", t.title("Steve"));
	}

	long cooldownRows(String query, Object... values) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + t.file("cooldowns.db"));
				PreparedStatement statement = connection.prepareStatement(query)) {
			for (int i = 0; i < values.length; i++) {
				statement.setObject(i + 1, values[i]);
			}
			if (!statement.execute()) {
				return statement.getUpdateCount();
			}
			try (ResultSet result = statement.getResultSet()) {
				return result.next() ? result.getLong(1) : 0;
			}
		}
	}

	@Test
	void longCooldownsSurviveQuitJoinAndRestartAndEndedRowsAreDeleted() throws Exception {
		CraftPlayer steve = t.join("Steve", true);
		String uuid = steve.getUniqueId().toString();
		t.line("as Steve /gui open shop").line("click Steve 1");
		t.async();
		assertEquals(1, cooldownRows("SELECT COUNT(*) FROM cooldown WHERE uuid = ?", uuid));
		t.line("quit Steve");
		t.join("Steve", true);
		t.line("as Steve /gui open shop").line("click Steve 1");
		assertTrue(t.said("Steve").contains("You have to wait"));
		t.restart();
		t.join("Steve", true);
		t.line("as Steve /gui open shop").line("click Steve 1");
		assertTrue(t.said("Steve").contains("You have to wait"));

		t.line("quit Steve");
		cooldownRows("UPDATE cooldown SET time = ? WHERE uuid = ?", System.currentTimeMillis() - 7200000, uuid);
		cooldownRows("INSERT INTO cooldown VALUES (?, ?, ?, ?)", 999, uuid, System.currentTimeMillis(), 0);
		t.join("Steve", true);
		assertEquals(0, cooldownRows("SELECT COUNT(*) FROM cooldown WHERE uuid = ?", uuid));
		t.line("as Steve /gui open shop").line("click Steve 1");
		assertEquals("bought", t.said("Steve"));
	}

	@Test
	void placeholdersShowTheViewersOrTargetsValuesAndRefreshEverySecond() {
		t.join("Steve", true);
		t.join("Alex", false);
		t.line("gui openfor Alex shop");
		assertEquals("ARROW x1 'Alex's gem' lore: Level 0", t.slot("Alex", 9));
		assertEquals("PLAYER_HEAD x1 (head of Alex)", t.slot("Alex", 10));
		t.line("level Alex 5");
		t.ticks(20);
		assertEquals("ARROW x1 'Alex's gem' lore: Level 5", t.slot("Alex", 9));
		t.line("as Steve /market Alex");
		assertEquals("ARROW x1 'Alex's gem' lore: Level 5", t.slot("Steve", 9));
	}

	public static class Recorder implements Listener {
		final List<String> events = new ArrayList<>();

		@EventHandler
		public void on(Event event) {
			if (event.getEventName().startsWith("GUI")) {
				events.add(event.getEventName());
			}
		}
	}

	@Test
	void guiEventsReachTheListenersOfOtherPlugins() {
		Recorder recorder = new Recorder();
		t.server.getPluginManager().registerEvents(recorder, t.server.getPlugin("Vault"));
		t.join("Alex", false);
		t.line("gui openfor Alex shop").line("click Alex 2").line("close Alex");
		assertEquals("[GUIOpenEvent, GUIClickEvent, GUICloseEvent]", recorder.events.toString());
	}
}
