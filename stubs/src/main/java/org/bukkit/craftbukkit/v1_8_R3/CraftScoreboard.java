// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A board with one objective, shown as the sidebar when its display slot is set.
 */
public class CraftScoreboard implements Scoreboard, Objective {
	private String displayName = "";
	private DisplaySlot slot;
	private final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

	public Objective registerNewObjective(String name, String criteria) {
		return this;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setDisplaySlot(DisplaySlot slot) {
		this.slot = slot;
	}

	public Score getScore(final String entry) {
		return score -> scores.put(entry, score);
	}

	// The title, then the entries from the highest score down
	public List<String> getSidebar() {
		List<String> lines = new ArrayList<String>();
		if (slot == DisplaySlot.SIDEBAR) {
			lines.add(displayName);
			List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(scores.entrySet());
			entries.sort((a, b) -> b.getValue() - a.getValue());
			for (Map.Entry<String, Integer> entry : entries) {
				lines.add(entry.getKey());
			}
		}
		return lines;
	}
}
