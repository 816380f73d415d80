// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Reads and writes YAML through SnakeYAML. A location is kept as a map tagged "==": "org.bukkit.Location".
 */
public class YamlConfiguration extends FileConfiguration {
	private static final String LOCATION = "org.bukkit.Location";

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				Object root = new Yaml(new SafeConstructor(new LoaderOptions())).load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				// A top level that is not a map is skipped without a message here, whereas Bukkit
				// reports it as a load error.
				if (root instanceof Map) {
					for (Map.Entry<?, ?> entry : ((Map<?, ?>) root).entrySet()) {
						config.set(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
					}
				}
			} catch (Exception e) {
				System.err.println("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}

	@Override
	public String saveToString() {
		Map<String, Object> values = toYaml(this);
		if (options().copyDefaults()) {
			merge(values, toYaml(getDefaults()));
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		options.setAllowUnicode(true);
		return values.isEmpty() ? "" : new Yaml(options).dump(values);
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> values, Map<String, Object> defaults) {
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			Object value = values.get(entry.getKey());
			if (value == null) {
				values.put(entry.getKey(), entry.getValue());
			} else if (value instanceof Map && entry.getValue() instanceof Map && !((Map<String, Object>) value).containsKey("==")) {
				merge((Map<String, Object>) value, (Map<String, Object>) entry.getValue());
			}
		}
	}

	private static Map<String, Object> toYaml(MemorySection section) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (String key : section.getKeys(false)) {
			values.put(key, toYaml(section.get(key)));
		}
		return values;
	}

	private static Object toYaml(Object value) {
		if (value instanceof MemorySection) {
			return toYaml((MemorySection) value);
		}
		if (value instanceof Location) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			map.put("==", LOCATION);
			map.putAll(((Location) value).serialize());
			return map;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (List<?>) value) {
				list.add(toYaml(element));
			}
			return list;
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static Object fromYaml(Object value) {
		if (value instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				map.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
			}
			// Only a location map is rebuilt into an object; Bukkit also rebuilds other
			// serializable types it knows by their "==" tag, which here stay maps and become
			// sections.
			return LOCATION.equals(map.get("==")) ? Location.deserialize(map) : map;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<Object>();
			for (Object element : (List<?>) value) {
				list.add(fromYaml(element));
			}
			return list;
		}
		return value;
	}
}
