// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * The server: worlds, players, the plug-in that plugin.yml names, its listeners, commands and
 * tasks, and the services plug-ins register. What it shows is printed, colour codes stripped, and
 * kept in output.
 */
public class CraftServer implements Server, PluginManager, ServicesManager, ScoreboardManager {
	private final PrintStream out;
	private final List<String> output = new ArrayList<String>();
	private final CraftScheduler scheduler = new CraftScheduler(this);
	private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
	private final Map<UUID, CraftPlayer> players = new LinkedHashMap<UUID, CraftPlayer>();
	private final Set<UUID> ops = new HashSet<UUID>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<Class<?>, RegisteredServiceProvider<?>>();
	private Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private JavaPlugin plugin;
	private boolean enabled;

	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			print("[console] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(Permission perm) {
			return true;
		}
	};

	private static class Handler {
		final Listener listener;
		final Method method;
		final Plugin plugin;

		Handler(Listener listener, Method method, Plugin plugin) {
			this.listener = listener;
			this.method = method;
			this.plugin = plugin;
		}
	}

	public CraftServer(PrintStream out) {
		this.out = out;
		Bukkit.setServer(this);
	}

	public void print(String line) {
		line = ChatColor.stripColor(line);
		output.add(line);
		out.println(line);
	}

	public List<String> getOutput() {
		return output;
	}

	public void error(String what, Throwable e) {
		print("[error] " + what + ": " + e);
		e.printStackTrace();
	}

	// Loads plugin.yml from the class path, creates the main class it names and enables it
	public void loadPlugin() {
		Map<?, ?> description = (Map<?, ?>) new Yaml(new SafeConstructor(new LoaderOptions())).load(CraftServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
		commands = new HashMap<String, PluginCommand>();
		if (description.get("commands") != null) {
			for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
				commands.put(String.valueOf(name), new PluginCommand(String.valueOf(name)));
			}
		}
		try {
			plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
			plugin.init(this, String.valueOf(description.get("name")), commands);
			enabled = true;
			plugin.onEnable();
		} catch (Throwable e) {
			error("Error occurred while enabling " + description.get("name"), e instanceof InvocationTargetException ? e.getCause() : e);
			disablePlugin(plugin);
		}
	}

	public JavaPlugin getPlugin() {
		return plugin;
	}

	public void disablePlugin(Plugin disabled) {
		if (disabled != null && disabled == plugin && enabled) {
			enabled = false;
			try {
				plugin.onDisable();
			} catch (Throwable e) {
				error("Error occurred while disabling " + plugin.getName(), e);
			}
			scheduler.cancelTasks(plugin);
			handlers.removeIf(h -> h.plugin == disabled);
		}
	}

	public void reload() {
		disablePlugin(plugin);
		loadPlugin();
	}

	public void registerEvents(Listener listener, Plugin owner) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				handlers.add(new Handler(listener, method, owner));
			}
		}
	}

	public void callEvent(Event event) {
		// Handlers run in the order they were registered, and each gets every event of its
		// parameter type. Bukkit instead sorts them by EventPriority and skips ignoreCancelled
		// handlers for cancelled events.
		for (Handler h : new ArrayList<Handler>(handlers)) {
			if (h.method.getParameterTypes()[0].isInstance(event)) {
				try {
					h.method.invoke(h.listener, event);
				} catch (InvocationTargetException e) {
					error("Could not pass event " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	// As an economy plug-in registers the service it provides
	public <T> void register(Class<T> service, T provider) {
		// Only one provider is kept per service, so a later registration replaces the earlier one.
		// Bukkit keeps every provider and returns the one with the highest priority.
		services.put(service, new RegisteredServiceProvider<T>(provider));
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) services.get(service);
	}

	public Scoreboard getNewScoreboard() {
		return new CraftScoreboard();
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<CraftPlayer>(players.values());
	}

	public CraftPlayer getPlayer(String name) {
		// Only an exact name, ignoring case, matches here. Bukkit's getPlayer(String) also takes
		// the closest online name that starts with the given text.
		for (CraftPlayer p : players.values()) {
			if (p.getName().equalsIgnoreCase(name)) {
				return p;
			}
		}
		return null;
	}

	public Player getPlayer(UUID id) {
		return players.get(id);
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		if (name == null) {
			throw new IllegalArgumentException("Name cannot be null");
		}
		Player online = getPlayer(name);
		return online != null ? online : offlinePlayer(name, offlineUUID(name));
	}

	// A player known by id alone, such as from a file, has no name here
	public OfflinePlayer getOfflinePlayer(UUID id) {
		Player online = getPlayer(id);
		return online != null ? online : offlinePlayer(null, id);
	}

	private OfflinePlayer offlinePlayer(final String name, final UUID id) {
		return new OfflinePlayer() {
			public String getName() {
				return name;
			}

			public UUID getUniqueId() {
				return id;
			}

			public boolean hasPlayedBefore() {
				return playerData(id).exists();
			}

			public boolean equals(Object o) {
				return o instanceof OfflinePlayer && id.equals(((OfflinePlayer) o).getUniqueId());
			}

			public int hashCode() {
				return id.hashCode();
			}
		};
	}

	// The saved data of a player who has played before, in the server's folder
	private static File playerData(UUID id) {
		return new File("world/playerdata/" + id + ".dat");
	}

	// As a server in offline mode derives a player's id from the name
	public static UUID offlineUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public CraftWorld getWorld(String name) {
		return worlds.get(name);
	}

	public World createWorld(WorldCreator creator) {
		CraftWorld world = worlds.get(creator.name());
		if (world == null) {
			world = new CraftWorld(this, creator.name());
			worlds.put(creator.name(), world);
		}
		return world;
	}

	public Collection<CraftWorld> getWorlds() {
		return worlds.values();
	}

	// The first world, where players join
	public CraftWorld getDefaultWorld() {
		return worlds.isEmpty() ? (CraftWorld) createWorld(new WorldCreator("world")) : worlds.values().iterator().next();
	}

	public int broadcastMessage(String message) {
		print("[broadcast] " + message);
		for (CraftPlayer p : players.values()) {
			p.receive(message);
		}
		return players.size();
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public CraftScheduler getScheduler() {
		return scheduler;
	}

	public ServicesManager getServicesManager() {
		return this;
	}

	public ScoreboardManager getScoreboardManager() {
		return this;
	}

	public int getMaxPlayers() {
		// This is a fixed 20, where the real server reads max-players from its settings.
		return 20;
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner is ignored, whereas the real server keeps it as the inventory's holder.
		return new CraftInventory(size, title);
	}

	public boolean isOp(UUID id) {
		return ops.contains(id);
	}

	public void setOp(String name) {
		ops.add(offlineUUID(name));
	}

	public void tick() {
		for (CraftWorld world : worlds.values()) {
			world.tick();
		}
		scheduler.tick();
	}

	public CraftPlayer join(String name) {
		UUID id = offlineUUID(name);
		CraftWorld world = getDefaultWorld();
		File data = playerData(id);
		CraftPlayer player = new CraftPlayer(this, name, id, new Location(world, 0.5, 64, 0.5), data.exists());
		players.put(id, player);
		world.addEntity(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, name + " joined the game");
		callEvent(event);
		if (event.getJoinMessage() != null) {
			broadcastMessage(event.getJoinMessage());
		}
		try {
			data.getParentFile().mkdirs();
			data.createNewFile();
		} catch (IOException e) {
			error("Could not save the data of " + name, e);
		}
		return player;
	}

	public void quit(CraftPlayer player) {
		PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
		callEvent(event);
		players.remove(player.getUniqueId());
		player.remove();
		if (event.getQuitMessage() != null) {
			broadcastMessage(event.getQuitMessage());
		}
	}

	public void chat(CraftPlayer player, String message) {
		PlayerChatEvent event = new PlayerChatEvent(player, message, new LinkedHashSet<Player>(players.values()));
		callEvent(event);
		if (!event.isCancelled()) {
			for (Player p : event.getRecipients()) {
				// The original text goes out in a fixed format, so a listener's changes to the
				// event's message or format have no effect, unlike on the real server.
				p.sendMessage("<" + player.getName() + "> " + message);
			}
		}
	}

	// A line a player types that starts with a slash
	public void command(CraftPlayer player, String message) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message, new LinkedHashSet<Player>(players.values()));
		callEvent(event);
		if (!event.isCancelled()) {
			// The typed line is used rather than the event's message, so a listener cannot rewrite
			// the command as it can on the real server.
			dispatchCommand(player, message.substring(1));
		}
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		// Only the command names from plugin.yml are looked up, not the aliases declared there as
		// on the real server.
		PluginCommand command = enabled ? commands.get(words[0].toLowerCase()) : null;
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (Throwable e) {
			error("Unhandled exception executing command '" + words[0] + "' in plugin " + plugin.getName(), e);
		}
		return true;
	}

	public void stop() {
		disablePlugin(plugin);
	}
}
