/*
 * Sells food from numbered machines whose stock and cooldowns live in vms and restocks and are
 * saved in VendingMachines.yml. Right-clicking a machine's block while it is off cooldown opens a
 * menu titled with its coordinates, which clickItem parses to charge the bank and decrement the
 * stock. An emptied machine gets a cooldown that counter lowers every 20 ticks until restockVM
 * refills it at random and rewrites the file. setup must run before setup2, which loads the file
 * and starts counter.
 */
package com.branovio.world;

import com.branovio.main.Config;
import com.branovio.main.FileHandler;
import com.branovio.main.Main;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class VendingMachines implements Listener {
	
	Config Config;
	FileHandler FileHandler;
	
	public void setup(Config Config, FileHandler FileHandler) {
		this.Config = Config;
		this.FileHandler = FileHandler;
	}
	
	public void setup2() {
		loadVendingMachines();
		counter();
	}
	
	/**
	 * Machine id to a map from its location to item counts keyed by Material name; every path that
	 * fills it puts exactly one location per machine.
	 */
	public HashMap<Integer, HashMap<Location, HashMap<String, Integer>>> vms = new HashMap<Integer, HashMap<Location, HashMap<String, Integer>>>();
	
	/**
	 * Any exception, such as a file with no Vending Machines section or a non-numeric id, ends
	 * loading silently and keeps the machines read so far.
	 */
	public void loadVendingMachines() {
		File file = new File("plugins/CityRP/VendingMachines.yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		try {
			for (String vm : yml.getConfigurationSection("Vending Machines").getKeys(false)) {
				Location loc = (Location) yml.get("Vending Machines." + vm + ".Location");
				restocks.put(Integer.valueOf(vm), yml.getInt("Vending Machines." + vm + ".Restock"));
				HashMap<String, Integer> items = new HashMap<String, Integer>();
				for (String item : yml.getConfigurationSection("Vending Machines." + vm + ".Items").getKeys(false)) {
					items.put(item, yml.getInt("Vending Machines." + vm + ".Items." + item));
				}
				HashMap<Location, HashMap<String, Integer>> locs = new HashMap<Location, HashMap<String, Integer>>();
				locs.put(loc, items);
				vms.put(Integer.valueOf(vm), locs);
			}
		} catch (Exception e) {}
	}
	
	public void refreshVendingMachines() {
		File file = new File("plugins/CityRP/VendingMachines.yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Vending Machines", null);
		for (Integer vm : vms.keySet()) {
			HashMap<Location, HashMap<String, Integer>> locs = vms.get(vm);
			for (Location loc : locs.keySet()) {
				yml.set("Vending Machines." + vm + ".Location", loc);
				yml.set("Vending Machines." + vm + ".Restock", restocks.get(vm));
				HashMap<String, Integer> items = locs.get(loc);
				for (String item : items.keySet()) {
					int amount = items.get(item);
					yml.set("Vending Machines." + vm + ".Items." + item, amount);
					try {
						yml.save(file);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	public void removeVM(Integer vm) {
		vms.remove(vm);
		restocks.remove(vm);
		File file = new File("plugins/CityRP/VendingMachines.yml");
		YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
		yml.set("Vending Machines." + vm, null);
		try {
			yml.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * loc must equal the stored key, world included; an item the machine doesn't list makes the
	 * unboxing throw.
	 */
	public void removeItem(Location loc, String item) {
		Integer vm = getVMFromLocation(loc);
		HashMap<Location, HashMap<String, Integer>> locs = vms.get(vm);
		HashMap<String, Integer> items = locs.get(loc);
		int amount = items.get(item);
		amount--;
		items.put(item, amount);
		locs.put(loc, items);
		vms.put(vm, locs);
	}

	/**
	 * Matches block coordinates only, ignoring the world, and returns 0 when nothing matches;
	 * getNextVM never hands out 0, so onRightClickVM tests the result with containsKey.
	 */
	public int getVMFromLocation(Location loc) {
		for (Integer vm : vms.keySet()) {
			HashMap<Location, HashMap<String, Integer>> locs = vms.get(vm);
			for (Location l : locs.keySet()) {
				if (l.getBlockX() == loc.getBlockX()) {
					if (l.getBlockY() == loc.getBlockY()) {
						if (l.getBlockZ() == loc.getBlockZ()) {
							return vm;
						}
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * Returns the machine's single location key, or null when it has none.
	 */
	public Location getLocationFromVM(Integer vm) {
		HashMap<Location, HashMap<String, Integer>> locs = vms.get(vm);
		for (Location loc : locs.keySet()) {
			return loc;
		}
		return null;
	}
	
	/**
	 * One past the highest id, at least 1: ids {1, 4} give 5, none gives 1.
	 */
	public Integer getNextVM() {
		int next = 1;
		for (Integer vm : vms.keySet()) {
			next = Math.max(next, vm + 1);
		}
		return next;
	}

	public boolean isEmpty(Integer vm) {
		HashMap<Location, HashMap<String, Integer>> locs = vms.get(vm);
		boolean more = true;
		for (Location loc : locs.keySet()) {
			HashMap<String, Integer> items = locs.get(loc);
			for (String s : items.keySet()) {
				if (items.get(s) > 0) {
					more = false;
				}
			}
		}
		return more;
	}

	public void openVMInventory(Integer vm, Player p) {
		Location loc = getLocationFromVM(vm);
		// The title ends in "Vending Machine - x,y,z", the format clickItem relies on to find the
		// machine again.
		Inventory vmi = Bukkit.getServer().createInventory(null, 9, ChatColor.BLUE + ChatColor.BOLD.toString() + "Vending Machine" + " - " + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ());
		HashMap<String, Integer> items = vms.get(vm).get(loc);
		for (String s : items.keySet()) {
			if (vms.get(vm).get(loc).get(s) > 0) {
				// Counts are keyed by Material name(), so getMaterial turns them back into items
				// with the price in the lore.
				ItemStack stack = new ItemStack(Material.getMaterial(s));
				ItemMeta meta = stack.getItemMeta();
				stack.setAmount(vms.get(vm).get(loc).get(s));
				meta.setLore(Arrays.asList(ChatColor.GREEN + Config.getCurrency() + Config.getFoodPrice(s)));
				stack.setItemMeta(meta);
				vmi.addItem(stack);
			}
		}
		p.openInventory(vmi);
	}
	
	@EventHandler
	public void onRightClickVM(PlayerInteractEvent e) {
		if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
			Player p = e.getPlayer();
			Block b = e.getClickedBlock();
			Location loc = b.getLocation();
			Integer vm = getVMFromLocation(loc);
			// Ordinary blocks map to id 0 and are skipped; -1 marks a stocked machine.
			if (vms.containsKey(vm)) {
				if (getVMCooldown(vm) <= 0) {
					openVMInventory(vm, p);
				} else {
					p.sendMessage(ChatColor.BLUE + "Vending Machine> " + ChatColor.WHITE + "This vending machine will be restocked in " + restocks.get(vm) + " seconds");
				}
			}
		}
	}
	
	@EventHandler
	public void clickItem(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		if (!e.getInventory().getName().contains("Vending Machine - ")) {
			return;
		}
		// The player's own items are not for sale
		if (!e.getInventory().equals(e.getClickedInventory())) {
			e.setCancelled(true);
			return;
		}
		String name = e.getInventory().getName();
		// E.g. a title ending " - 10,64,-3" splits into 10, 64 and -3; the world comes from the
		// player since the title holds none.
		String[] split = name.split(" - ")[1].split(",");
		Location loc = new Location(p.getWorld(), Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
		int money = Integer.valueOf(FileHandler.getBankMoney(p.getUniqueId()));
		try {
			String item = e.getCurrentItem().getType().name();
			// The price shown in the lore plus 10: a food price of 5 costs 15.
			int cost = Config.getFoodPrice(item)+10;
			if (money >= cost) {
				// The count is taken first, so an item the machine doesn't stock costs nothing
				removeItem(loc, item);
				FileHandler.removeBankMoney(p.getUniqueId(), String.valueOf(cost));
				ItemStack clicked = e.getCurrentItem();
				// Read before the stack is set to 1 for handing out; a last unit rebuilds the menu
				// from vms, otherwise the shown stack drops by one.
				int amount = e.getCurrentItem().getAmount();
				ItemStack single = clicked;
				single.setAmount(1);
				p.getInventory().addItem(single);
				if (amount == 1) {
					openVMInventory(getVMFromLocation(loc), p);
				} else {
					clicked.setAmount(amount-1);
				} 
			} else {
				p.sendMessage(ChatColor.BLUE + "Vending Machine: " + ChatColor.WHITE + "You don't have enough money for this!");
			}
		} catch (Exception e2) {}
		// Checked after every click, bought or not; once empty, the menu closes and the restock
		// cooldown starts.
		if (isEmpty(getVMFromLocation(loc))) {
			p.closeInventory();
			p.sendMessage(ChatColor.BLUE + "Vending Machine: " + ChatColor.WHITE + "This vending machine is now empty!");
			setVMCooldown(getVMFromLocation(loc));
		}
		e.setCancelled(true);
	}
	
	/**
	 * Machine id to counter steps left until restock: above 0 counts down, 0 restocks on the next
	 * step, -1 means stocked and idle.
	 */
	public HashMap<Integer, Integer> restocks = new HashMap<Integer, Integer>();
	
	public void setVMCooldown(Integer vm) {
		// A configured time of 3 reaches 0 after three counter runs, and the fourth run restocks.
		int time = Config.getVendingMachinesRestockTime();
		restocks.put(vm, time);

	}
	
	public int getVMCooldown(Integer vm) {
		return restocks.get(vm);
	}

	public void restockVM(Integer vm, Location loc) {
		Random rnd = new Random();
		// 2 to 5 draws of apple, cooked beef or bread, each with 3 to 14 units; a repeated
		// material overwrites the earlier draw, so at most three kinds are stocked.
		int allItemsAmount = rnd.nextInt(4)+2;
		HashMap<String, Integer> items = new HashMap<String, Integer>();
		for (int i = 1; i <= allItemsAmount; i++) {
			Material m = Material.APPLE;
			int type = rnd.nextInt(3)+1;
			if (type == 1) {
				m = Material.APPLE;
			} else if (type == 2) {
				m = Material.COOKED_BEEF;
			} else {
				m = Material.BREAD;
			}
			int amount = rnd.nextInt(12)+3;
			items.put(m.name(), amount);
		}
		HashMap<Location, HashMap<String, Integer>> locs = new HashMap<Location, HashMap<String, Integer>>();
		locs.put(loc, items);
		restocks.put(vm, -1);
		vms.put(vm, locs);
		refreshVendingMachines();
	}
	
	// Runs every 20 ticks, counting down cooldowns and restocking machines that reach zero
	public void counter() {
		// A one-shot task that schedules the next one from run, which makes it repeat.
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(JavaPlugin.getProvidingPlugin(Main.class), new Runnable() {
			
			@Override
			public void run() {
				for (int vm : restocks.keySet()) {
					if (restocks.get(vm) > 0) {
						restocks.put(vm, restocks.get(vm)-1);
					} else if (restocks.get(vm) == 0) {
						restocks.put(vm, restocks.get(vm)-1);
						restockVM(vm, getLocationFromVM(vm));
					}
				}
				counter();
			}
		}, 20L);
	}
}
