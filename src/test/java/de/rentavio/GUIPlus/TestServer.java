package de.rentavio.GUIPlus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_16_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * The stand-in server with the plugin, in a folder of its own, played by console lines as the
 * README gives them. Async tasks run only when a test calls async().
 */
public class TestServer {

	public final Path folder;
	public CraftServer server;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public TestServer(Path folder) throws Exception {
		this.folder = folder;
		start();
	}

	private void start() throws Exception {
		server = new CraftServer(folder.toFile(), new PrintStream(out, true, "UTF-8"), true);
		server.start();
	}

	public void restart() throws Exception {
		// Pending async tasks run first, so their work is done before the server stops.
		async();
		server.stop();
		start();
	}

	/** One console line, then one tick, as the console runs them. */
	public TestServer line(String line) {
		server.runLine(line);
		// The tick runs tasks scheduled by the line, such as a menu reopened one tick later.
		ticks(1);
		return this;
	}

	public void ticks(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
	}

	public void async() {
		server.getScheduler().runAsyncTasks();
	}

	/** A player who joined, with the cooldown data loaded, made op unless stated. */
	public CraftPlayer join(String name, boolean op) {
		line("join " + name);
		if (op) {
			line("op " + name);
		}
		async();
		return player(name);
	}

	public CraftPlayer player(String name) {
		return server.getPlayerExact(name);
	}

	public List<String> messages(String name) {
		List<String> stripped = new ArrayList<>();
		// A null name reads the console's messages.
		for (String message : name == null ? server.getConsoleSender().getMessages() : player(name).getMessages()) {
			stripped.add(ChatColor.stripColor(message));
		}
		return stripped;
	}

	/** The last message the player (null: the console) got, without colour codes. */
	public String said(String name) {
		List<String> messages = messages(name);
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public InventoryView view(String name) {
		return player(name).getOpenInventory();
	}

	public String title(String name) {
		return ChatColor.stripColor(view(name).getTitle());
	}

	/** The raw slot of the open view as show prints it, or null when empty. */
	public String slot(String name, int raw) {
		InventoryView view = view(name);
		// A raw slot past the top inventory's size belongs to the player's inventory, and
		// convertSlot turns it into that inventory's own index.
		ItemStack item = view.getInventory(raw).getItem(view.convertSlot(raw));
		return item == null ? null : CraftServer.describe(item);
	}

	public String output() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public Path file(String path) {
		// Plugin files live under plugins/GUIPlus in the test's own folder.
		return folder.resolve("plugins/GUIPlus/" + path);
	}

	public String read(String path) throws IOException {
		return new String(Files.readAllBytes(file(path)), StandardCharsets.UTF_8);
	}

	public void write(String path, String text) throws IOException {
		Files.createDirectories(file(path).getParent());
		Files.write(file(path), text.getBytes(StandardCharsets.UTF_8));
	}

	public void stop() {
		// The server is null when the constructor failed before start set it.
		if (server != null) {
			// Async tasks still queued run before the stop, so their work is not lost.
			async();
			server.stop();
		}
	}
}
