/*
 * Runs a server plugin that, on enable, registers itself as its own event listener, writes the
 * default config and checks off the main thread whether a newer release is published. When a
 * player enters a bed and no listener cancelled it, every online player gets the configured bed
 * message with %player% replaced by the sleeper's display name, prefixed only when the
 * prefix-in-message key is set. The static instance is set in onEnable, so getInstance and the
 * static helpers depend on that call having happened first. The bb-reload command rereads the
 * config so later messages use the new values.
 */
package vb.$betterbeds;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener { 
	/**
	 * Holds the running plugin; it stays null until onEnable assigns it.
	 */
	private static PluginMain instance;
	public PluginMain() {}

	public void onEnable() {
		PluginMain.instance = this;
		this.getDataFolder().mkdir();
		this.getServer().getPluginManager().registerEvents(this, this);
		this.saveDefaultConfig();
		try {
			// String.valueOf turns a missing prefix key into the text "null" instead of throwing.
			Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get("prefix"))) + "Plugin activated");
			// The lookup runs asynchronously so network I/O does not block the server thread; its
			// only result is a log line.
			Bukkit.getScheduler().runTaskAsynchronously(PluginMain.getInstance(), () -> {
				// Compare the installed version with the latest one published on Spigot
				try (InputStream in = new URL("https://api.spigotmc.org/legacy/update.php?resource=91414").openStream();
						Scanner sc = new Scanner(in)) {
					if (sc.hasNext()) {
						// Only the first whitespace-delimited token of the reply is read; an empty
						// reply logs nothing.
						final String newVersion = sc.next();
						// The comparison ignores case, and any mismatch, older or newer, is logged
						// as an available update.
						if (PluginMain.getInstance().getDescription().getVersion().equalsIgnoreCase(newVersion)) {
							PluginMain.getInstance().getLogger().info("There is not a new update available.");
						} else {
							PluginMain.getInstance().getLogger().info("§c[BB] §fThere is a new update available.");
						}
					}
				}
				catch (IOException exception) {
					PluginMain.getInstance().getLogger().info("§cCannot look for updates: " + exception.getMessage());
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	  public void onDisable() {
	    try {
	      // Both lines go out as one message in List.toString form, e.g. "[<prefix>Config Saved,
	      // <prefix>Plugin Disabled]".
	      Bukkit.getConsoleSender().sendMessage(Arrays.asList(
	            ChatColor.translateAlternateColorCodes('&',String.valueOf(getInstance().getConfig().get("prefix")))+"Config Saved",
	            ChatColor.translateAlternateColorCodes('&',String.valueOf(getInstance().getConfig().get("prefix")))+"Plugin Disabled").toString());

	    } catch (Exception e) {
	      e.printStackTrace();
	    } 
	  }
	  
	  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		    if (cmd.getName().equalsIgnoreCase("bb-reload")) {
		      try {
		        getInstance().reloadConfig();
		        final String reloaded = ChatColor.translateAlternateColorCodes('&', "&c[BB] &fConfig Succesfully Reloaded");
		        // Players see the confirmation on the action bar; the console and other senders
		        // get a chat line.
		        if (sender instanceof Player) {
		          ((Player)sender).spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(reloaded));
		        } else {
		          sender.sendMessage(reloaded);
		        }
		      } catch (Exception e) {
		        e.printStackTrace();
		      } 
		    } 
		    // Returning true for every command means the server never prints the command's usage
		    // text.
		    return true;
		  }

		  public static void procedure(final String procedure, final List procedureArgs) throws Exception {}

		  public static Object function(final String function, final List functionArgs) throws Exception {
		    return null;
		  }

		  /**
		   * Flattens an array, collection or iterator into a new list of its elements, and wraps
		   * any other object as a one-element list; an int[]{1, 2} becomes [1, 2] with boxed
		   * values. A null argument throws NullPointerException at getClass.
		   */
		  public static List createList(final Object object) {
		    final List list = new ArrayList<>();
		    if (object.getClass().isArray()) {
		      for (int i = Array.getLength(object), j = 0; j < i; ++j) {
		        list.add(Array.get(object, j));
		      }
		    }
		    else if (object instanceof Collection) {
		      list.addAll((Collection)object);
		    }
		    else if (object instanceof Iterator) {
		      ((Iterator)object).forEachRemaining(list::add);
		    }
		    else {
		      list.add(object);
		    }
		    return list;
		  }
		  
		  /**
		   * Copies a bundled resource into the data folder only when no file exists there, so
		   * edited copies are kept; nested names get their parent folders created.
		   */
		  public static void createResourceFile(final String resourceName) {
		    final Path path = getInstance().getDataFolder().toPath().resolve(resourceName);
		    if (Files.notExists(path)) {
		      try (InputStream resource = PluginMain.class.getResourceAsStream("/" + resourceName)) {
		        Files.createDirectories(path.getParent());
		        Files.copy(resource, path);
		      }
		      catch (IOException e) {
		        e.printStackTrace();
		      }
		    }
		  }
		  
		  public static PluginMain getInstance() {
			    return instance;
			}
		  
		  
		  /**
		   * MONITOR runs after every other priority, so the cancelled check sees the final
		   * outcome.
		   */
		  @EventHandler(priority = EventPriority.MONITOR)
		  public void onPlayerBedEnter(final PlayerBedEnterEvent event) throws Exception {
		    if (event.isCancelled()) {
		      return;
		    }
		    // The key's presence, not its value, picks the branch, so a value of false still adds
		    // the prefix.
		    if (getInstance().getConfig().isSet("prefix-in-message")) {
		      // The online players are copied into a new list before each one is sent the message.
		      for (final Object player : createList(Bukkit.getOnlinePlayers())) {
		        ((CommandSender) player).sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("prefix"))) + ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("player-join-bed-event")).replace("%player%", event.getPlayer().getDisplayName())));
		      }
		    }
		    else {
		      for (final Object player : createList(Bukkit.getOnlinePlayers())) {
		        ((CommandSender) player).sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(getInstance().getConfig().get("player-join-bed-event")).replace("%player%", event.getPlayer().getDisplayName())));
		      }
		    }
		  }  
}
