// Bukkit API stand-in.
package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Unlike Bukkit's class, this one extends FileConfiguration, so raw keys are readable.
 */
public class PluginDescriptionFile extends FileConfiguration {
	public PluginDescriptionFile(InputStream stream) {
		super(stream);
	}

	public String getVersion() {
		return String.valueOf(get("version"));
	}
}
