// Spigot server stand-in: loads the plugin that plugin.yml names.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	public final PluginDescriptionFile description = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml"));
	public final File dataFolder;
	public final JavaPlugin plugin;
	public final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final List<Thread> tasks = new ArrayList<>();

	public StandInServer(File pluginsFolder) throws ReflectiveOperationException {
		Bukkit.server = this;
		pluginsFolder.mkdirs();
		dataFolder = new File(pluginsFolder, String.valueOf(description.get("name")));
		plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getConstructor().newInstance();
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("plugins"));
		Scanner console = new Scanner(System.in);
		String line;
		while (console.hasNextLine() && !(line = console.nextLine().trim()).equals("stop")) {
			String[] words = line.split(" ", 3);
			try {
				switch (words[0]) {
					case "join" -> server.join(words[1]);
					case "bed" -> server.callEvent(new PlayerBedEnterEvent(server.players.get(words[1])));
					case "cmd" -> server.dispatch(server.players.get(words[1]), words[2]);
					default -> server.dispatch(Bukkit.getConsoleSender(), line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	public StandInPlayer join(String name) {
		return players.computeIfAbsent(name, StandInPlayer::new);
	}

	public void callEvent(Object event) throws ReflectiveOperationException {
		for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
			// Handlers run in registration order whatever their priority, unlike Bukkit, which
			// orders them by priority.
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) {
				handler.getKey().invoke(handler.getValue(), event);
			}
		}
	}

	/**
	 * Every command line goes to the one loaded plugin whatever its first word, and a false result
	 * is ignored, unlike Bukkit, which routes commands through plugin.yml and shows usage on
	 * false.
	 */
	public void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void stop() throws InterruptedException {
		plugin.onDisable();
		for (Thread task : tasks) {
			task.join();
		}
	}

	public StandInServer getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.put(method, listener);
			}
		}
	}

	public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
		Thread thread = new Thread(task);
		tasks.add(thread);
		thread.start();
	}

	public static class StandInPlayer extends Player.Spigot implements Player {
		public final List<String> messages = new ArrayList<>();
		private final String name;

		StandInPlayer(String name) {
			this.name = name;
		}

		public String getDisplayName() {
			return name;
		}

		public Spigot spigot() {
			return this;
		}

		public void sendMessage(String message) {
			messages.add(message);
			System.out.println("[" + name + "] " + message);
		}

		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			sendMessage("[" + position + "] " + BaseComponent.toLegacyText(components));
		}
	}
}
