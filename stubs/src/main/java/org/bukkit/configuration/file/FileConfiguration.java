// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
	/**
	 * Holds defaults from the start, so they are never null; Bukkit creates its defaults only on
	 * the first addDefault.
	 */
	private final MemorySection defaults = new MemorySection() {
	};
	private final FileConfigurationOptions options = new FileConfigurationOptions();

	@Override
	protected MemorySection getDefaults() {
		return defaults;
	}

	public void addDefault(String path, Object value) {
		defaults.set(path, value);
	}

	public FileConfigurationOptions options() {
		return options;
	}

	public abstract String saveToString();

	public void save(File file) throws IOException {
		if (file.getAbsoluteFile().getParentFile() != null) {
			file.getAbsoluteFile().getParentFile().mkdirs();
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}
}
