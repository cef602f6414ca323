// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
	private final StandInServer server = Bukkit.getServer();
	private FileConfiguration config;

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public File getDataFolder() {
		return server.dataFolder;
	}

	public StandInServer getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return server.description;
	}

	public Logger getLogger() {
		return Logger.getLogger(String.valueOf(server.description.get("name")));
	}

	/**
	 * Unlike Bukkit, this does not create the data folder first.
	 */
	public void saveDefaultConfig() {
		try (InputStream resource = getClass().getResourceAsStream("/config.yml")) {
			if (Files.notExists(configFile())) {
				Files.copy(resource, configFile());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * A missing file throws here, whereas Bukkit loads an empty configuration.
	 */
	public void reloadConfig() {
		try (InputStream stream = Files.newInputStream(configFile())) {
			config = new FileConfiguration(stream);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private Path configFile() {
		return getDataFolder().toPath().resolve("config.yml");
	}
}
