// Stand-in for the game server: the console that starts the stand-in server with the plug-in and plays it, a line a verb.
package console;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld.CraftBlock;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Starts the server, registers the in-memory economy, then loads and enables the plug-in from
 * plugin.yml. Each line names a verb; see the README. Time moves only on tick.
 */
public class Console {
	private final CraftServer server;

	public Console(PrintStream out) {
		server = new CraftServer(out);
		server.register(Economy.class, new MemoryEconomy());
		server.loadPlugin();
	}

	public CraftServer getServer() {
		return server;
	}

	public static void main(String[] args) throws IOException {
		Console console = new Console(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && console.run(line)) {
		}
		console.server.stop();
	}

	// Runs one line; false once it says stop
	public boolean run(String line) {
		String[] w = line.trim().split(" +");
		try {
			switch (w[0]) {
			case "":
				break;
			case "stop":
				server.stop();
				return false;
			case "join":
				server.join(w[1]);
				break;
			case "quit":
				server.quit(player(w[1]));
				break;
			case "op":
				server.setOp(w[1]);
				break;
			case "tick":
				for (int i = Integer.parseInt(w[1]); i > 0; i--) {
					server.tick();
				}
				break;
			case "console":
				server.dispatchCommand(server.getConsoleSender(), rest(line, 1));
				break;
			case "give":
				ItemStack item = new ItemStack(Material.valueOf(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1);
				if (!rest(line, 4).isEmpty()) {
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(rest(line, 4));
					item.setItemMeta(meta);
				}
				player(w[1]).getInventory().addItem(item);
				break;
			case "inv":
				server.print("[" + w[1] + " inventory] " + ((CraftInventory) player(w[1]).getInventory()).describe());
				break;
			case "setblock":
				block(server.getWorld(server.getPlugin().getConfig().getString("World_Name")), w, 1).setType(Material.valueOf(w[4]));
				break;
			case "status":
				CraftPlayer p = player(w[1]);
				Location l = p.getLocation();
				server.print("[" + p.getName() + " status] health " + p.getHealth() + ", exp " + p.getExp() + ", " + p.getGameMode() + ", " + l.getWorld().getName() + " " + l.getX() + ","
						+ l.getY() + "," + l.getZ() + ", effects: " + p.describeEffects() + ", list name: " + p.getPlayerListName() + ", sidebar: " + String.join(" | ", p.getSidebar()));
				break;
			case "entities":
				for (CraftWorld world : server.getWorlds()) {
					for (Entity e : world.getEntities()) {
						String flags = "";
						for (String flag : new String[] { "NoAI", "Silent", "Invulnerable" }) {
							flags += ((CraftEntity) e).getHandle().hasFlag(flag) ? " " + flag : "";
						}
						server.print("[entity] " + e.getType() + " \"" + e.getName() + "\" " + world.getName() + " " + e.getLocation().getX() + "," + e.getLocation().getY() + "," + e.getLocation().getZ() + flags);
					}
				}
				break;
			default:
				act(player(w[0]), w, line);
			}
		} catch (RuntimeException e) {
			server.print("[console] " + e);
		}
		return true;
	}

	// What a player does
	private void act(CraftPlayer p, String[] w, String line) {
		if (w[1].startsWith("/")) {
			server.command(p, rest(line, 1));
			return;
		}
		switch (w[1]) {
		case "chat":
			server.chat(p, rest(line, 2));
			break;
		case "hold":
			p.setHeldItemSlot(Integer.parseInt(w[2]));
			break;
		case "tp":
			Location from = p.getLocation();
			Location to = new Location(from.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), from.getYaw(), from.getPitch());
			if (!call(new PlayerMoveEvent(p, from, to))) {
				p.moveTo(to);
			}
			break;
		case "rightclick":
		case "leftclick":
			CraftBlock block = w.length > 4 ? block((CraftWorld) p.getWorld(), w, 2) : null;
			boolean right = w[1].equals("rightclick");
			Action action = block == null ? (right ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR) : (right ? Action.RIGHT_CLICK_BLOCK : Action.LEFT_CLICK_BLOCK);
			ItemStack hand = p.getItemInHand();
			// An unrefused right-click opens or shuts a door
			if (!call(new PlayerInteractEvent(p, action, hand.getType() == Material.AIR ? null : hand, block)) && action == Action.RIGHT_CLICK_BLOCK && block.getType().name().endsWith("_DOOR")) {
				block.setOpen(!block.isOpen());
				server.print("[" + p.getName() + " door] " + (block.isOpen() ? "opened " : "shut ") + block.getX() + "," + block.getY() + "," + block.getZ());
			}
			break;
		case "interact":
			call(new PlayerInteractEntityEvent(p, entity(rest(line, 2))));
			break;
		case "lookat":
			Location eye = p.getEyeLocation();
			Location at = entity(rest(line, 2)).getLocation().add(0, 1, 0);
			double dx = at.getX() - eye.getX(), dy = at.getY() - eye.getY(), dz = at.getZ() - eye.getZ();
			Location l = p.getLocation();
			p.moveTo(new Location(l.getWorld(), l.getX(), l.getY(), l.getZ(), (float) Math.toDegrees(Math.atan2(-dx, dz)), (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)))));
			break;
		case "hit":
			String target = rest(line, 2);
			double damage = 1;
			if (target.matches(".* [0-9.]+")) {
				damage = Double.parseDouble(target.substring(target.lastIndexOf(' ') + 1));
				target = target.substring(0, target.lastIndexOf(' '));
			}
			Entity victim = entity(target);
			// Health drops by the damage given on the line, not by the event's damage after
			// listeners, and armour is ignored. So a listener that changes the damage instead of
			// cancelling has no effect here. On a real server, the entity takes the event's final
			// damage.
			if (!call(new EntityDamageByEntityEvent(p, victim, damage)) && victim instanceof CraftLivingEntity) {
				CraftLivingEntity living = (CraftLivingEntity) victim;
				living.setHealth(Math.max(0, living.getHealth() - damage));
			}
			break;
		case "click":
			if (!p.hasInventoryOpen()) {
				throw new IllegalStateException(p.getName() + " has no inventory open");
			}
			call(new InventoryClickEvent(p.getOpenInventory(), Integer.parseInt(w[2])));
			break;
		case "close":
			p.closeInventory();
			break;
		case "sprint":
			if (!call(new PlayerToggleSprintEvent(p, w[2].equals("on")))) {
				p.setSprinting(w[2].equals("on"));
			}
			break;
		case "sneak":
			// Sneaking is set without a PlayerToggleSneakEvent, which a real server fires when a
			// player toggles sneaking, so no listener sees or can cancel it here.
			p.setSneaking(w[2].equals("on"));
			break;
		case "break":
			CraftBlock broken = block((CraftWorld) p.getWorld(), w, 2);
			if (!call(new BlockBreakEvent(broken, p))) {
				broken.setType(Material.AIR);
			}
			break;
		case "place":
			CraftBlock placed = block((CraftWorld) p.getWorld(), w, 2);
			if (!call(new BlockPlaceEvent(placed, p))) {
				placed.setType(Material.valueOf(w[5]));
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown verb " + w[1]);
		}
	}

	// Calls the event; true when it was cancelled
	private boolean call(Event event) {
		server.callEvent(event);
		return event.isCancelled();
	}

	private CraftPlayer player(String name) {
		CraftPlayer p = server.getPlayer(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	// A player by name, else the first entity whose custom name holds the text
	private Entity entity(String target) {
		if (server.getPlayer(target) != null) {
			return server.getPlayer(target);
		}
		for (CraftWorld world : server.getWorlds()) {
			for (Entity e : world.getEntities()) {
				if (e.getCustomName() != null && ChatColor.stripColor(e.getCustomName()).toLowerCase().contains(target.toLowerCase())) {
					return e;
				}
			}
		}
		throw new IllegalArgumentException("No entity " + target);
	}

	private static CraftBlock block(CraftWorld world, String[] w, int from) {
		return world.getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
	}

	// The line after its first words
	private static String rest(String line, int words) {
		String[] parts = line.trim().split(" +", words + 1);
		return parts.length > words ? parts[words] : "";
	}
}
