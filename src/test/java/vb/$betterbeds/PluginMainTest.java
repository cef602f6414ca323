package vb.$betterbeds;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginMainTest {
	static final ByteArrayOutputStream console = new ByteArrayOutputStream();
	static final Logger logger = Logger.getLogger("BB");
	static final List<String> log = new ArrayList<>();
	// The update check reads this file.
	static Path published = Path.of("missing");

	@TempDir
	Path plugins;

	static {
		System.setOut(new PrintStream(console, true, UTF_8));
		// The filter returns the result of add, which is true, so records are still logged as well
		// as captured.
		logger.setFilter(record -> log.add(record.getMessage()));
		// A JVM allows this factory to be set only once, so it is set in the static block; other
		// protocols get null and keep their default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
			protected URLConnection openConnection(URL url) throws IOException {
				return published.toUri().toURL().openConnection();
			}
		});
	}

	StandInServer start() throws Exception {
		return new StandInServer(plugins.toFile());
	}

	Path config() {
		return plugins.resolve("BB/config.yml");
	}

	@Test
	void enableAndDisable() throws Exception {
		start().stop();
		assertTrue(console.toString(UTF_8).contains("§c[BB] §fPlugin activated\n[§c[BB] §fConfig Saved, §c[BB] §fPlugin Disabled]"));
	}

	@Test
	void bedMessage() throws Exception {
		var server = start();
		var steve = server.join("Steve");
		var alex = server.join("Alex");
		// Alex's cancelled bed entry must produce no message, while Steve's entry reaches both
		// players.
		var cancelled = new PlayerBedEnterEvent(alex);
		cancelled.setCancelled(true);
		server.callEvent(cancelled);
		server.callEvent(new PlayerBedEnterEvent(steve));
		server.stop();
		assertEquals(List.of("§c[BB] §f§eSteve §fis sleeping"), steve.messages);
		assertEquals(steve.messages, alex.messages);
	}

	@Test
	void reloadCommandRereadsConfigWithoutPrefixInMessage() throws Exception {
		var server = start();
		var steve = server.join("Steve");
		Files.writeString(config(), "player-join-bed-event: '%player% sleeps'");
		server.dispatch(steve, "bb-reload");
		server.dispatch(Bukkit.getConsoleSender(), "bb-reload");
		server.callEvent(new PlayerBedEnterEvent(steve));
		server.stop();
		// The reload reply reaches a player on the action bar, while the console's reply is
		// printed to standard output.
		assertEquals(List.of("[ACTION_BAR] §c[BB] §fConfig Succesfully Reloaded", "Steve sleeps"), steve.messages);
		assertTrue(console.toString(UTF_8).contains("\n§c[BB] §fConfig Succesfully Reloaded"));
	}

	@Test
	void updateCheck() throws Exception {
		published = plugins.resolve("version");
		// Versions 1.0 and 2.0 give the first two expected log lines, and the deleted file makes
		// the connection fail, giving the third.
		for (String version : new String[] {"1.0", "2.0"}) {
			Files.writeString(published, version);
			start().stop();
		}
		Files.delete(published);
		start().stop();
		assertEquals(List.of("There is not a new update available.", "§c[BB] §fThere is a new update available.",
				"§cCannot look for updates: " + published + " (No such file or directory)"), log.subList(log.size() - 3, log.size()));
	}

	@Test
	void createList() {
		// createList turns an array, a collection, an iterator or a single value into a list.
		assertEquals(List.of(1, 2), PluginMain.createList(new int[] {1, 2}));
		assertEquals(List.of("a"), PluginMain.createList(List.of("a")));
		assertEquals(List.of("a"), PluginMain.createList(List.of("a").iterator()));
		assertEquals(List.of("a"), PluginMain.createList("a"));
	}

	@Test
	void createResourceFile() throws Exception {
		var server = start();
		Files.writeString(config(), "edited");
		// The edited config.yml is left as it is, while plugin.yml, which is absent, is written
		// from the bundled resource.
		PluginMain.createResourceFile("config.yml");
		PluginMain.createResourceFile("plugin.yml");
		server.stop();
		assertEquals("edited", Files.readString(config()));
		assertTrue(Files.readString(plugins.resolve("BB/plugin.yml")).contains("bb-reload"));
	}
}
