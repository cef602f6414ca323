// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> values;

	public FileConfiguration(InputStream stream) {
		values = new Yaml().load(stream);
	}

	/**
	 * Only top-level keys are found, while Bukkit also resolves dotted paths into nested sections.
	 */
	public Object get(String path) {
		return values.get(path);
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}
}
