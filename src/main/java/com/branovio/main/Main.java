/*
 * Runs a role-play server plugin. On enable it reads the server's internal package version to pick
 * an action-bar implementation, and only when that version is recognised does it register every
 * feature object as a listener, hand those objects to each other through their setup calls, load
 * config, files and the world, and start the timed loops. Per-player stamina moves through a loop:
 * move events drain it while sprinting, stopping a sprint puts the player on the regeneration
 * list, a one-second task refills it, and a per-tick task shows it with health on the action bar.
 * Join and quit handlers log locations, manage roleplay names, spawns and the economy balance, and
 * clear arrest state. Block breaking and placing are blocked for anyone not in the edit list.
 */
package com.branovio.main;

import com.branovio.armourstands.InfoBoard;
import com.branovio.armourstands.Setup;
import com.branovio.armourstands.UpdateBoard;
import com.branovio.arresting.Arrest;
import com.branovio.arresting.CellLocations;
import com.branovio.arresting.TimeInventory;
import com.branovio.bank.Deposit;
import com.branovio.bank.Screen;
import com.branovio.bank.Villager_BankReceptionist;
import com.branovio.bank.Withdraw;
import com.branovio.damage.Bandage;
import com.branovio.damage.Bleeding;
import com.branovio.damage.Medkit;
import com.branovio.drugs.Drugs;
import com.branovio.guns.AK47;
import com.branovio.guns.AUG;
import com.branovio.guns.BarrettM82;
import com.branovio.guns.BerettaM9;
import com.branovio.guns.M16;
import com.branovio.guns.Shoot;
import com.branovio.guns.Taser;
import com.branovio.jobs.BlackMarket_Inventory;
import com.branovio.jobs.Chef_Inventory;
import com.branovio.jobs.Doors_Government;
import com.branovio.jobs.Government;
import com.branovio.jobs.GunDealer_Inventory;
import com.branovio.jobs.Roles;
import com.branovio.jobs.Salary;
import com.branovio.jobs.Villager_BlackMarket;
import com.branovio.jobs.Villager_Chef;
import com.branovio.jobs.Villager_Doctor;
import com.branovio.jobs.Villager_DoctorEquipment;
import com.branovio.jobs.Villager_Government;
import com.branovio.jobs.Villager_GunDealer;
import com.branovio.jobs.Villager_Police;
import com.branovio.jobs.Villager_PoliceDetain;
import com.branovio.jobs.Villager_PoliceEquipment;
import com.branovio.jobs.Villager_Thief;
import com.branovio.jobs.Villagers;
import com.branovio.phone.Contacts;
import com.branovio.phone.Emails;
import com.branovio.phone.MainScreen;
import com.branovio.phone.Notes;
import com.branovio.phone.Settings;
import com.branovio.phone.Villager_PhoneSeller;
import com.branovio.playtime.Playtime;
import com.branovio.scoreboard.ServerScoreboard;
import com.branovio.utils.ActionBar;
import com.branovio.utils.ActionBar_v1_10_R1;
import com.branovio.utils.ActionBar_v1_11_R1;
import com.branovio.utils.ActionBar_v1_12_R1;
import com.branovio.utils.ActionBar_v1_8_R3;
import com.branovio.utils.ActionBar_v1_9_R1;
import com.branovio.utils.ActionBar_v1_9_R2;
import com.branovio.world.Apartments;
import com.branovio.world.VendingMachines;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

/**
 * Listens for its own events as well as owning every component; all components are created with
 * the plugin object, so they already exist when onEnable passes them to one another.
 */
public class Main extends JavaPlugin implements Listener {
	
	/**
	 * Each field carries the same name as its type, so inside this class a bare name such as
	 * Config resolves to the instance field, not to the class.
	 */
	FileHandler FileHandler = new FileHandler();
	PlayerHandler PlayerHandler = new PlayerHandler();
	Commands Commands = new Commands();
	Chat Chat = new Chat();
	Pickpocket Pickpocket = new Pickpocket();
	StartRoleplay StartRoleplay = new StartRoleplay();
	Config Config = new Config();
	MainScreen MainScreen = new MainScreen();
	Contacts Contacts = new Contacts();
	Settings Settings = new Settings();
	Notes Notes = new Notes();
	Emails Emails = new Emails();
	Screen Screen = new Screen();
	Withdraw Withdraw = new Withdraw();
	Deposit Deposit = new Deposit();
	BerettaM9 BerettaM9 = new BerettaM9();
	AK47 AK47 = new AK47();
	BarrettM82 BarrettM82 = new BarrettM82();
	M16 M16 = new M16();
	AUG AUG = new AUG();
	Taser Taser = new Taser();
	Villagers Villagers = new Villagers();
	Villager_Police Villager_Police = new Villager_Police();
	Villager_PoliceDetain Villager_PoliceDetain = new Villager_PoliceDetain();
	Villager_PoliceEquipment Villager_PoliceEquipment = new Villager_PoliceEquipment();
	Villager_Chef Villager_Chef = new Villager_Chef();
	Villager_Government Villager_Government = new Villager_Government();
	Villager_Doctor Villager_Doctor = new Villager_Doctor();
	Villager_GunDealer Villager_GunDealer = new Villager_GunDealer();
	Villager_Thief Villager_Thief = new Villager_Thief();
	Villager_DoctorEquipment Villager_DoctorEquipment = new Villager_DoctorEquipment();
	Chef_Inventory Chef_Inventory = new Chef_Inventory();
	GunDealer_Inventory GunDealer_Inventory = new GunDealer_Inventory();
	Villager_BankReceptionist Villager_BankReceptionist = new Villager_BankReceptionist();
	Villager_PhoneSeller Villager_PhoneSeller = new Villager_PhoneSeller();
	Villager_BlackMarket Villager_BlackMarket = new Villager_BlackMarket();
	BlackMarket_Inventory BlackMarket_Inventory = new BlackMarket_Inventory();
	Doors_Government Doors_Government = new Doors_Government();
	Arrest Arrest = new Arrest();
	Bleeding Bleeding = new Bleeding();
	Bandage Bandage = new Bandage();
	Medkit Medkit = new Medkit();
	TimeInventory TimeInventory = new TimeInventory();
	Time Time = new Time();
	Playtime Playtime = new Playtime();
	Setup Setup = new Setup();
	Salary Salary = new Salary();
	UpdateBoard UpdateBoard = new UpdateBoard();
	CellLocations CellLocations = new CellLocations();
	Government Government = new Government();
	Shoot Shoot = new Shoot();
	VendingMachines VendingMachines = new VendingMachines();
	Apartments Apartments = new Apartments();
	Roles Roles = new Roles();
	Drugs Drugs = new Drugs();
	ServerScoreboard ServerScoreboard = new ServerScoreboard();
	InfoBoard InfoBoard = new InfoBoard();
	RealCommands RealCommands = new RealCommands();
	/**
	 * Left null until SetupVersion picks an implementation that matches the server version;
	 * updatePlayers relies on it being set.
	 */
	ActionBar ActionBar;
	
	/**
	 * Players in this list cannot move, because onPlayerMove cancels every move event they fire.
	 */
	public ArrayList<Player> nameChange = new ArrayList<Player>();
	/**
	 * Rebuilt from the player data files on each isTaken call, so it holds only what the last scan
	 * found.
	 */
	public ArrayList<String> takenNames = new ArrayList<String>();
	/**
	 * A player joins this list when they stop sprinting and leaves it when the regeneration task
	 * sees them sprinting; only listed players regain stamina.
	 */
	public ArrayList<Player> sprintCooldown = new ArrayList<Player>();
	/**
	 * Holds the board most recently built for each player; updateScoreboard replaces it on every
	 * call.
	 */
	public HashMap<Player, Scoreboard> stats = new HashMap<Player, Scoreboard>();
	/**
	 * Stamina per player on a 0 to 1000 scale; filled to 1000 on join and by updatePlayers when
	 * missing, and removed on quit unless maintenance is on.
	 */
	public HashMap<Player, Integer> stamina = new HashMap<Player, Integer>();
	
	/**
	 * When true, joins skip the broadcast, role handling and teleport, and quits skip all cleanup.
	 */
	public boolean underMaintenance;
	/**
	 * Holds the internal version segment, such as v1_12_R1, once SetupVersion has read it; stays
	 * empty if reading fails.
	 */
	public String VERSION = "";
	
	public void onEnable() {
		// An unsupported or unreadable version skips all registration and setup and disables the
		// plugin instead.
		if(SetupVersion()) {
			Bukkit.getConsoleSender().sendMessage("[CityRP] Using Spigot version [" + VERSION + "]");
			Bukkit.getConsoleSender().sendMessage("");
			// The plugin registers itself first so its own block, move, sprint, join, quit and
			// death handlers are active.
			getServer().getPluginManager().registerEvents(this, this);
			getServer().getPluginManager().registerEvents(Commands, this);
			getServer().getPluginManager().registerEvents(Chat, this);
			getServer().getPluginManager().registerEvents(Pickpocket, this);
			getServer().getPluginManager().registerEvents(StartRoleplay, this);
			getServer().getPluginManager().registerEvents(MainScreen, this);
			getServer().getPluginManager().registerEvents(Contacts, this);
			getServer().getPluginManager().registerEvents(Settings, this);
			getServer().getPluginManager().registerEvents(Notes, this);
			getServer().getPluginManager().registerEvents(Emails, this);
			getServer().getPluginManager().registerEvents(Screen, this);
			getServer().getPluginManager().registerEvents(Withdraw, this);
			getServer().getPluginManager().registerEvents(Deposit, this);
			getServer().getPluginManager().registerEvents(BerettaM9, this);
			getServer().getPluginManager().registerEvents(AK47, this);
			getServer().getPluginManager().registerEvents(BarrettM82, this);
			getServer().getPluginManager().registerEvents(M16, this);
			getServer().getPluginManager().registerEvents(AUG, this);
			getServer().getPluginManager().registerEvents(Taser, this);
			getServer().getPluginManager().registerEvents(Villagers, this);
			getServer().getPluginManager().registerEvents(Villager_Police, this);
			getServer().getPluginManager().registerEvents(Villager_PoliceDetain, this);
			getServer().getPluginManager().registerEvents(Villager_PoliceEquipment, this);
			getServer().getPluginManager().registerEvents(Villager_Chef, this);
			getServer().getPluginManager().registerEvents(Villager_Government, this);
			getServer().getPluginManager().registerEvents(Villager_Doctor, this);
			getServer().getPluginManager().registerEvents(Villager_GunDealer, this);
			getServer().getPluginManager().registerEvents(Villager_Thief, this);
			getServer().getPluginManager().registerEvents(Villager_DoctorEquipment, this);
			getServer().getPluginManager().registerEvents(Chef_Inventory, this);
			getServer().getPluginManager().registerEvents(GunDealer_Inventory, this);
			getServer().getPluginManager().registerEvents(Villager_BankReceptionist, this);
			getServer().getPluginManager().registerEvents(Villager_PhoneSeller, this);
			getServer().getPluginManager().registerEvents(Villager_BlackMarket, this);
			getServer().getPluginManager().registerEvents(BlackMarket_Inventory, this);
			getServer().getPluginManager().registerEvents(Doors_Government, this);
			getServer().getPluginManager().registerEvents(Arrest, this);
			getServer().getPluginManager().registerEvents(Bleeding, this);
			getServer().getPluginManager().registerEvents(Bandage, this);
			getServer().getPluginManager().registerEvents(Medkit, this);
			getServer().getPluginManager().registerEvents(TimeInventory, this);
			getServer().getPluginManager().registerEvents(VendingMachines, this);
			getServer().getPluginManager().registerEvents(Apartments, this);
			getServer().getPluginManager().registerEvents(Drugs, this);
			// The result is not checked here; onPlayerJoin calls setupEconomy again before
			// touching any account.
			setupEconomy();
			Config.loadConfig();
			// Each setup call gives a component the shared instances it works with; because all
			// instances exist already, a component may be handed one whose own setup runs later in
			// this list.
			PlayerHandler.setup(FileHandler, this);
			UpdateBoard.setup(Config);
			Setup.setup(UpdateBoard, InfoBoard);
			Arrest.setup(Villager_PoliceDetain, Config, Government, PlayerHandler, CellLocations);
			CellLocations.setup(Config);
			TimeInventory.setup(Villager_PoliceDetain, Arrest, PlayerHandler, CellLocations);
			Deposit.setup(FileHandler, Screen);
			Screen.setup(FileHandler, PlayerHandler, Config, Withdraw, Deposit);
			Villager_BankReceptionist.setup(Villagers, Config, this);
			Withdraw.setup(FileHandler, Screen);
			Bandage.setup(Bleeding);
			Bleeding.setup(Config, Shoot);
			AK47.setup(Shoot, Bleeding, Config, this, Villager_PoliceEquipment);
			AUG.setup(Shoot, Bleeding, Config, this, Villager_PoliceEquipment);
			BarrettM82.setup(Shoot, Bleeding, Config, this, Villager_PoliceEquipment);
			BerettaM9.setup(Shoot, Bleeding, Config, this, Villager_PoliceEquipment);
			M16.setup(Shoot, Bleeding, Config, this, Villager_PoliceEquipment);
			Shoot.setup(PlayerHandler, FileHandler);
			Taser.setup(Shoot, Bleeding, Config, this, Villager_PoliceEquipment);
			Chef_Inventory.setup(FileHandler, Config);
			Doors_Government.setup(Config, Government);
			Government.setup(FileHandler);
			GunDealer_Inventory.setup(FileHandler, Config);
			Salary.setup(FileHandler, Config);
			Villager_Chef.setup(FileHandler, PlayerHandler, Config, Villagers, this, Arrest, Roles);
			Villager_Doctor.setup(FileHandler, PlayerHandler, Config, Villagers, this, Arrest, Government, Roles);
			Villager_DoctorEquipment.setup(FileHandler, PlayerHandler, Config, Villagers, Government, Bleeding, this);
			Villager_Government.setup(FileHandler, PlayerHandler, Config, Villagers, this, Arrest, Government, Roles);
			Villager_GunDealer.setup(FileHandler, PlayerHandler, Config, Villagers, this, Arrest, Roles);
			Villager_Police.setup(FileHandler, PlayerHandler, Config, Villagers, this, Arrest, Government, Roles);
			Villager_PoliceDetain.setup(PlayerHandler, Config, Villagers, Arrest, Government, TimeInventory, this);
			Villager_PoliceEquipment.setup(FileHandler, this, Config, Villagers, Government);
			Villager_Thief.setup(FileHandler, PlayerHandler, Config, Villagers, this, Arrest, Roles);
			Villager_BlackMarket.setup(FileHandler, PlayerHandler, Config, Villagers, this, Arrest, Roles);
			Villagers.setup(Config, Villager_Police, Villager_Government, Villager_GunDealer, Villager_Thief, Villager_Doctor, 
					Villager_Chef, Villager_PoliceDetain, Villager_DoctorEquipment, Villager_PoliceEquipment, 
					Villager_BankReceptionist, Villager_PhoneSeller, Villager_BlackMarket);
			Chat.setup(FileHandler, PlayerHandler, this, Config, Contacts, MainScreen, Settings, Notes, Emails);
			Commands.setup(FileHandler, PlayerHandler, Config, Chat, this, Government, VendingMachines, BlackMarket_Inventory);
			FileHandler.setup(this, PlayerHandler, Config);
			Pickpocket.setup(FileHandler, PlayerHandler);
			StartRoleplay.setup(PlayerHandler, Config, this);
			Time.setup(FileHandler, PlayerHandler, this, Salary, Villagers, Config, Apartments);
			Contacts.setup(FileHandler, PlayerHandler, MainScreen);
			Emails.setup(FileHandler, PlayerHandler, MainScreen, Emails);
			MainScreen.setup(FileHandler, PlayerHandler, Contacts, Settings, Emails, Notes);
			Notes.setup(FileHandler, PlayerHandler, MainScreen);
			Settings.setup(FileHandler, PlayerHandler, MainScreen);
			Villager_PhoneSeller.setup(FileHandler, PlayerHandler, MainScreen, Config, Villagers, this);
			VendingMachines.setup(Config, FileHandler);
			Apartments.setup(FileHandler, Config);
			Roles.setup(Config);
			Drugs.setup(Config);
			BlackMarket_Inventory.setup(FileHandler, Drugs, Config);
			InfoBoard.setup(Config);
			ServerScoreboard.setup();
			RealCommands.setup(FileHandler);
			// Only the addmoney command is routed through an executor here.
			getCommand("addmoney").setExecutor(RealCommands);
			// Runs after FileHandler.setup has given the file handler the plugin, player handler
			// and config.
			FileHandler.createFiles();
			Roles.updateRoles();
			// This is a separate no-argument overload, called after the two-argument setup further
			// up has given Apartments its file handler and config.
			Apartments.setup();
			// Loads the configured world by name, or creates it when the server has not loaded it,
			// before the second-stage setups and timed tasks start.
			World world = Bukkit.getServer().getWorld(Config.getWorldName());
			if(world == null) {
				WorldCreator wc = new WorldCreator(Config.getWorldName());
				world = Bukkit.createWorld(wc);
			}
			Setup.setup2();
			VendingMachines.setup2();
			Villagers.resetVillagers();
			Time.counter();
			Pickpocket.countSecond();
			BarrettM82.zoom();
			Doors_Government.addDoors();
			Arrest.countCell();
			Bleeding.bleed();
			Playtime.countSecond();
			Villager_DoctorEquipment.updateKit();
			Taser.tazeCountdown();
			Taser.tazePeople();
			// These two loops are shown below; each reschedules itself at the end of its run, so
			// one call keeps it running until the plugin stops.
			updatePlayers();
			sprintingCooldown();
			Bukkit.getConsoleSender().sendMessage("");
			Bukkit.getConsoleSender().sendMessage("[CityRP] Has been enabled!");
			Bukkit.getConsoleSender().sendMessage("");
			Bukkit.getConsoleSender().sendMessage("[CityRP] Please report any bugs/ideas onto the CityRP MCMarket/Spigot page");
			Bukkit.getConsoleSender().sendMessage("");
			Bukkit.getConsoleSender().sendMessage("[CityRP] Copyright - Author/Studio - last update at: 15/03/2017");
			Bukkit.getConsoleSender().sendMessage("");
		}else {
			Bukkit.getConsoleSender().sendMessage("");
			Bukkit.getConsoleSender().sendMessage("[CityRP] Error occured when enabling CityRP...");
			Bukkit.getConsoleSender().sendMessage("[CityRP] ERROR: Spigot version [" + VERSION + "] is not supported by this plugin!");
			Bukkit.getConsoleSender().sendMessage("");
			Bukkit.getPluginManager().disablePlugin(this);
		}
	}
	
	/**
	 * Reads the fourth dot-separated part of the server implementation's package name. For a
	 * package such as org.bukkit.craftbukkit.v1_12_R1 the dots become commas, the split gives four
	 * parts, and index 3 is v1_12_R1, which maps to the matching action-bar class.
	 */
	public boolean SetupVersion() {
		try {
			VERSION = getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3];
		}catch(ArrayIndexOutOfBoundsException ex) {
			return false;
		}
		if(VERSION.equals("v1_8_R3")) {
			ActionBar = new ActionBar_v1_8_R3();
			return true;
		}else if(VERSION.equals("v1_9_R1")) {
			ActionBar = new ActionBar_v1_9_R1();
			return true;
		}else if(VERSION.equals("v1_9_R2")) {
			ActionBar = new ActionBar_v1_9_R2();
			return true;
		}else if(VERSION.equals("v1_10_R1")) {
			ActionBar = new ActionBar_v1_10_R1();
			return true;
		}else if(VERSION.equals("v1_11_R1")) {
			ActionBar = new ActionBar_v1_11_R1();
			return true;
		}else if(VERSION.equals("v1_12_R1")) {
			ActionBar = new ActionBar_v1_12_R1();
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Stays null when no economy provider is registered with the services manager.
	 */
	public Economy economy = null;
	/**
	 * Maps each player to the id of the most recent one-tick drain task, so that task can be
	 * cancelled once they stop sprinting.
	 */
	public HashMap<Player, Integer> scheduler = new HashMap<Player, Integer>();
	
	/**
	 * Returns true when an economy is available; a missing provider leaves any earlier economy in
	 * place, so after one success later calls keep returning true.
	 */
	private Boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);
        if(economyProvider != null) {
        	economy = economyProvider.getProvider();
        }
        return(economy != null);
}
	
	/**
	 * Removes the villagers, shuts down the armour stand boards and refreshes the vending machines
	 * when the server stops the plugin.
	 */
	public void onDisable() {
		Villagers.killVillagers();
		Setup.disable();
		VendingMachines.refreshVendingMachines();
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		// Only players in the command handler's edit list may break blocks; every other break is
		// cancelled.
		if(!Commands.Edit.contains(e.getPlayer())) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		// The same edit-list rule as breaking applies to placing.
		if(!Commands.Edit.contains(e.getPlayer())) {
			e.setCancelled(true);
		}
	}
	
	/**
	 * Runs once every 20 ticks, one second. Each run gives every non-sprinting player on the
	 * cooldown list 10 stamina, so refilling from 0 to 1000 takes 100 seconds, and sets the
	 * experience bar to the fraction, e.g. 500 shows as 0.5.
	 */
	public void sprintingCooldown() {
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			public void run() {
				for(Player p : Bukkit.getOnlinePlayers()) {
					if(p.isSprinting()) {
						// A player seen sprinting is taken off the list, so regeneration resumes
						// only after their next stop-sprinting event adds them back.
						sprintCooldown.remove(p);
					} else {
						if(sprintCooldown.contains(p)) {
							// Stamina stops at 1000.
							int s = stamina.get(p);
							if(s <= 1000) {
								s = Math.min(s + 10, 1000);
							}
							stamina.put(p, s);
							p.setExp(s / 1000F);
						}
					}
				}
				// This is a delayed task, not a repeating one, so rescheduling here is what keeps
				// the loop going.
				sprintingCooldown();
			}
		}, 20L);
	}
	
	/**
	 * Builds a fresh sidebar for every online player from the configured title and lines. Scores
	 * count down from size-1 so the first configured line sorts to the top: with four lines the
	 * scores are 3, 2, 1 and 0.
	 */
	public void updateScoreboard() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			String day = FileHandler.getDay();
			String role = FileHandler.getRole(p.getUniqueId());
			String salary = Config.getCurrency() + Salary.getSalary(role);
			String bankMoney = Config.getCurrency() + FileHandler.getBankMoney(p.getUniqueId());
			String curPlayers = String.valueOf(Bukkit.getOnlinePlayers().size());
			String maxPlayers = String.valueOf(Bukkit.getMaxPlayers());
			// The old board is dropped and a new one registered, so the Stats objective is created
			// once per board and never clashes with an existing one.
			stats.remove(p);
			Scoreboard board = Bukkit.getServer().getScoreboardManager().getNewScoreboard();
			stats.put(p, board);
			Objective objective = stats.get(p).registerNewObjective("Stats", "dummy");
			objective.setDisplaySlot(DisplaySlot.SIDEBAR);
			objective.setDisplayName(ServerScoreboard.getTitle().replaceAll("&", "§"));
			ArrayList<String> lines = ServerScoreboard.getLines();
			int pos = lines.size()-1;
			for(String s : lines) {
				if(s == null || s.equals("")) {
					// Pad blank lines so each one is a distinct score entry
					for(int x = 0; x < pos; x++) {
						s = s + " ";
					}
					Score score = objective.getScore(s);
					score.setScore(pos);
				}else {
					// Turns ampersand colour codes into section signs, then fills in the day,
					// role, salary, bank balance and player counts for this player.
					s = s.replace("&", "§");
					s = s.replace("%DAY%", day);
					s = s.replace("%ROLE%", role);
					s = s.replace("%SALARY%", salary);
					s = s.replace("%BANKMONEY%", bankMoney);
					s = s.replace("%PLAYERS%", curPlayers);
					s = s.replace("%MAXPLAYERS%", maxPlayers);
					Score score = objective.getScore(s);
					score.setScore(pos);
				}
				pos--;
			}
			p.setScoreboard(stats.get(p));
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		// Players waiting on a name change are frozen in place.
		if(nameChange.contains(e.getPlayer())) {
			e.setCancelled(true);
		}
		try {
			final Player p = e.getPlayer();
			// A player with no stamina entry makes this unboxing throw; the empty catch below
			// swallows it, so such move events do nothing more.
			int s = stamina.get(p);
			if(!p.isSprinting()) {
				// Cancels the last drain scheduled for this player, using -1 when none is stored.
				Bukkit.getScheduler().cancelTask(scheduler.getOrDefault(p, -1));
			}else {
				// At zero stamina the player is forced out of sprinting and given slowness at
				// amplifier 4 and jump at amplifier 200, each for 60 ticks, three seconds.
				if(s == 0) {
					p.setSprinting(false);
					p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 60, 4));
					p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 60, 200));
				}
				// Each move event while sprinting schedules one drain of 4 stamina a tick later.
				// At that rate a full 1000 lasts 250 drains. Players in edit mode keep their
				// stamina. Each player's most recent task id is stored in scheduler.
				scheduler.put(p, Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					public void run() {
						int s = stamina.get(p);
						if(s > 0) {
							if(!Commands.Edit.contains(p)) {
								s = Math.max(s - 4, 0);
							}
							p.setExp(s / 1000F);
							stamina.put(p, s);
						}
					}
				}, 1L));
			}
		}catch (Exception e1) {}
	}
	
	/**
	 * At zero stamina an attempt to start sprinting is cancelled and sprinting is forced off; any
	 * event that stops sprinting adds the player to the regeneration list.
	 */
	@EventHandler
	public void onPlayerToggleSprint(PlayerToggleSprintEvent e) {
		Player p = e.getPlayer();
		int s = stamina.get(p);
		if(s == 0) {
			if(e.isSprinting()) {
				e.setCancelled(true);
			}
			p.setSprinting(false);
		}
		if(!e.isSprinting()) {
			sprintCooldown.add(p);
		}
	}
	
	/**
	 * Runs every tick and reschedules itself. For each online player it sets a missing stamina
	 * entry to 1000, shows stamina and health on the action bar, deletes an empty email file and
	 * syncs the pickpocket cooldown list.
	 */
	public void updatePlayers() {
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			public void run() {
				for(Player p : Bukkit.getOnlinePlayers()) {
					if(!stamina.containsKey(p)) {
						stamina.put(p, 1000);
					}
					// Stamina is shown with its last digit dropped
					String s = String.valueOf(stamina.get(p));
					// Dropping the last digit shows 1000 as 100 and 455 as 45; a single digit such
					// as 5 leaves an empty string and a single negative digit leaves a minus sign,
					// and both are shown as 0.
					String sP = s.substring(0, s.length()-1);
			        if(sP.equals("")) {
			        	sP = "0";
			        }
			        if(sP.equals("-")) {
			        	sP = "0";
			        }
			        // Health on the 0 to 20 scale is shown as 0 to 100, e.g. 13.5 becomes 67.5 and
			        // rounds to 68.
			        double h = p.getHealth() * 5;
					h = Math.round(h);
					if(p.getHealth() == 20) {
						h = 100;
					}
					int health = (int) h;
					ActionBar.sendActionBar(p, ChatColor.BLUE + "" + ChatColor.BOLD + "Stamina: " + ChatColor.WHITE + "" + ChatColor.BOLD + sP + ChatColor.GRAY + "" + ChatColor.BOLD + " - " 
										+ ChatColor.BLUE + "" +ChatColor.BOLD + "Health: " + ChatColor.WHITE + "" + ChatColor.BOLD + health);
					String number = FileHandler.getPhoneNumber(p.getUniqueId());
					File file = new File("plugins/CityRP/Phone/" + number + "/Emails.txt");
					// An email file whose first line is null, meaning it has no content, is
					// deleted.
					if(file.exists()) {
						try {
							FileReader fr = new FileReader("plugins/CityRP/Phone/" + number + "/Emails.txt");
							BufferedReader br = new BufferedReader(fr);
							String line = br.readLine();
							br.close();
							if(line == null) {
								file.delete();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
					String cooldownTime = FileHandler.getPickpocketTime(p.getUniqueId());
					// A stored time of 0:0 ends the cooldown: a player still listed is told once
					// and removed; any other time keeps the player on the list.
					if(cooldownTime.equals("0:0")) {
						if(Pickpocket.cooldown.contains(p)) {
							p.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + "Pickpocket> " + ChatColor.WHITE + "" + ChatColor.BOLD + "You can now pickpocket again!");
						}
						if(Pickpocket.cooldown.contains(p)) {
							Pickpocket.cooldown.remove(p);
						}
					}else {
						if(!Pickpocket.cooldown.contains(p)) {
							Pickpocket.cooldown.add(p);
						}
					}
				}
				updatePlayers();
			}
		}, 1L);
	}
	
	/**
	 * Scans every file in the player data folder and collects each file's Roleplay Name value,
	 * then tests the given name against them with exact, case-sensitive equality. Files without
	 * that key add null to the list.
	 */
	public boolean isTaken(String name) {
		takenNames.clear();
		File dir = new File("plugins/CityRP/PlayerData");
		for(File file : dir.listFiles()) {
			if(file.isFile()) {
				YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
				takenNames.add(yml.getString("Roleplay Name"));
			}
		}
		if(takenNames.contains(name)) {
			return true;
		}else {
			return false;
		}
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		if(!underMaintenance) {
			Player p = e.getPlayer();
			String pName = PlayerHandler.getName(p.getUniqueId());
			Location loc = p.getLocation();
			FileHandler.writeActionLog(pName, "Left the game at the location [" + (int) loc.getX() + "," + (int) loc.getY() + "," + (int) loc.getZ() + "]");
			e.setQuitMessage(null);
			Bukkit.broadcastMessage(ChatColor.BLUE + pName + ChatColor.WHITE + " left the game");
			stamina.remove(p);
			if(Villager_PoliceDetain.sentence.containsKey(p)) {
				Villager_PoliceDetain.sentence.remove(p);
				// Removing the prisoner's entry returns their cell, which is then freed from the
				// used cells.
				CellLocations.usedCells.remove(CellLocations.prisonerCells.remove(p));
			}
			if(Villager_PoliceDetain.detaining.containsKey(p)) {
				Villager_PoliceDetain.detaining.remove(p);
			}
			if(Arrest.arrested.contains(p)) {
				Arrest.arrested.remove(p);
			}
			if(Arrest.detained.contains(p)) {
				Arrest.detained.remove(p);
			}
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		// Every player whose balance is exactly 0 when joining receives 500, whether or not the
		// account is new.
		if(setupEconomy() ) {
            if(!economy.hasAccount(e.getPlayer())) {
            	economy.createPlayerAccount(e.getPlayer());
            }
            if(economy.getBalance(e.getPlayer()) == 0) {
            	economy.depositPlayer(e.getPlayer(), 500);
            }
    }
		// Player files are created and the join logged even while maintenance is on.
		FileHandler.createPlayerFiles(e.getPlayer().getUniqueId());
		String name = PlayerHandler.getName(e.getPlayer().getUniqueId());
		Location joinLocation = e.getPlayer().getLocation();
		FileHandler.writeActionLog(name, "Joined the game at the location [" + (int) joinLocation.getX() + "," + (int) joinLocation.getY() + "," + (int) joinLocation.getZ() + "]");
		e.setJoinMessage(null);
		Player p = e.getPlayer();
		if(!underMaintenance) {
			if(e.getPlayer().hasPlayedBefore()) {
				String pName = PlayerHandler.getName(p.getUniqueId());
				e.setJoinMessage(null);
				Bukkit.broadcastMessage(ChatColor.BLUE + pName + ChatColor.WHITE + " joined the game");
				if(!Config.saveRoles()) {
					FileHandler.setRole(p, "Citizen");
				}
				Roles.updateRoles();
				stamina.put(p, 1000);
				updateScoreboard();
				p.setGameMode(GameMode.ADVENTURE);
				// A stored roleplay name that differs from the account name sends the player to a
				// random server spawn and gives them a watch if they have none; a name equal to
				// the account name resets it and sends them to the starting location.
				if(!pName.equals(p.getName())) {
					FileHandler.createPlayerFiles(p.getUniqueId());
					Random random = new Random();
					ArrayList<Location> locs = Config.getServerSpawnLocations();
			    	// An index from 0 to size-1. The spawn list must not be empty, because
			    	// nextInt(0) throws IllegalArgumentException.
			    	int chance = random.nextInt(locs.size());
			    	Location loc = locs.get(chance);
					p.teleport(loc);
					boolean watch = false;
					// Any watch anywhere in the inventory counts, so only a player with none is
					// given the named Time watch.
					for(ItemStack stack : p.getInventory().getContents()) {
						if(stack != null) {
							if(stack.getType() == Material.WATCH) {
								watch = true;
							}
						}
					}
					if(watch == false) {
						ItemStack item = new ItemStack(Material.WATCH);
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Time: ");
						item.setItemMeta(meta);
						e.getPlayer().getInventory().addItem(item);
					}
				}else {
					PlayerHandler.setName(p.getUniqueId(), p.getName());
					Location loc = Config.getStartingLocation();
					p.teleport(loc);
				}
			}else {
				FileHandler.createPlayerFiles(p.getUniqueId());
				// A first-time player gets their account name as the stored name and starts at the
				// configured starting location.
				PlayerHandler.setName(p.getUniqueId(), p.getName());
				Location loc = Config.getStartingLocation();
				p.teleport(loc);
			}
		}
	}
	
	/**
	 * Deaths are written to the action log under the roleplay name, and the public death message
	 * is suppressed.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent e) {
		String name = PlayerHandler.getName(e.getEntity().getUniqueId());
		FileHandler.writeActionLog(name, "Died.");
		e.setDeathMessage(null);
	}
	
	/**
	 * Resets every online player: full health, stamina 1000 with a full experience bar, files
	 * created, role reset to Citizen unless roles are saved, scoreboards rebuilt, and the tab list
	 * name set to roleplay name then account name.
	 */
	public void join(Boolean first) {
		for(Player p : Bukkit.getOnlinePlayers()) {
			p.setHealth(20);
			String name = PlayerHandler.getName(p.getUniqueId());
			stamina.remove(p);
			FileHandler.createFiles();
			FileHandler.createPlayerFiles(p.getUniqueId());
			stamina.put(p, 1000);
			p.setExp(1F);
			if(!Config.saveRoles()) {
				FileHandler.setRole(p, "Citizen");
			}
			Roles.updateRoles();
			updateScoreboard();
			p.setPlayerListName(ChatColor.DARK_GREEN + name + " - " + p.getName());
		}
	}

}
