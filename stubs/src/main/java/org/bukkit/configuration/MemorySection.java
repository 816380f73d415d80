// Stand-in for the game server: the Bukkit 1.8 API, only what the plug-in calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Values by dotted path: "a.b" is key b of the section at key a. A path with no value here reads
 * the default registered for it, if any.
 */
public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();
	private final MemorySection root;
	private final String fullPath;

	protected MemorySection() {
		root = this;
		fullPath = "";
	}

	private MemorySection(MemorySection parent, String key) {
		root = parent.root;
		fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
	}

	// The section that holds defaults for the paths of this tree; none for a plain section
	protected MemorySection getDefaults() {
		return null;
	}

	private Object getHere(String path) {
		MemorySection section = this;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.map.get(keys[i]);
			if (!(next instanceof MemorySection)) {
				return null;
			}
			section = (MemorySection) next;
		}
		return section.map.get(keys[keys.length - 1]);
	}

	private Object getDefault(String path) {
		MemorySection defaults = root.getDefaults();
		return defaults == null ? null : defaults.getHere(fullPath.isEmpty() ? path : fullPath + "." + path);
	}

	public Object get(String path) {
		Object value = getHere(path);
		return value != null ? value : getDefault(path);
	}

	public void set(String path, Object value) {
		MemorySection section = this;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			Object next = section.map.get(keys[i]);
			if (!(next instanceof MemorySection)) {
				next = new MemorySection(section, keys[i]);
				section.map.put(keys[i], next);
			}
			section = (MemorySection) next;
		}
		String key = keys[keys.length - 1];
		if (value == null) {
			section.map.remove(key);
		} else if (value instanceof Map) {
			// Unlike Bukkit, whose set stores a Map as it is, this stub turns it into a nested
			// section, so get returns a section rather than the map.
			MemorySection child = new MemorySection(section, key);
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				child.set(String.valueOf(entry.getKey()), entry.getValue());
			}
			section.map.put(key, child);
		} else {
			section.map.put(key, value);
		}
	}

	public Set<String> getKeys(boolean deep) {
		// Defaults are never listed here, whereas Bukkit adds default keys when copyDefaults is
		// on.
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			keys.add(entry.getKey());
			if (deep && entry.getValue() instanceof MemorySection) {
				for (String key : ((MemorySection) entry.getValue()).getKeys(true)) {
					keys.add(entry.getKey() + "." + key);
				}
			}
		}
		return keys;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		Object def = getDefault(path);
		return value instanceof Number ? ((Number) value).intValue() : def instanceof Number ? ((Number) def).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		Object def = getDefault(path);
		return value instanceof Boolean ? (Boolean) value : def instanceof Boolean && (Boolean) def;
	}

	public List<?> getList(String path) {
		Object value = get(path);
		Object def = getDefault(path);
		return value instanceof List ? (List<?>) value : def instanceof List ? (List<?>) def : null;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		List<?> values = getList(path);
		if (values != null) {
			for (Object value : values) {
				// Every element is kept as text here, null giving "null", whereas Bukkit keeps
				// only strings and primitive wrappers.
				list.add(String.valueOf(value));
			}
		}
		return list;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}
}
