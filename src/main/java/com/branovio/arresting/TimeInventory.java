/*
 * Lets an officer pick a jail term from a nine-slot chest menu and then jails the suspect that
 * officer is detaining. The constructor fills one shared menu with watch items labelled 2 to 10
 * years, and show opens that same inventory for whoever calls it. setup must hand over the
 * collaborators before events arrive, because both handlers reach the detaining and sentence maps,
 * the arrest sets, names and cells through them. A click on a menu slot moves the suspect from
 * arrested to detained, messages both players, teleports the suspect to a cell, records the term
 * and clears the officer's detaining entry. onInteractEvent blocks interactions for anyone holding
 * a sentence.
 */
package com.branovio.arresting;

import com.branovio.jobs.Villager_PoliceDetain;
import com.branovio.main.PlayerHandler;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TimeInventory implements Listener {
	/**
	 * Each field has the same name as its type, so an expression like
	 * Villager_PoliceDetain.sentence resolves to this field, because Java lets a variable name
	 * obscure a type name.
	 */
	Villager_PoliceDetain Villager_PoliceDetain;
	Arrest Arrest;
	PlayerHandler PlayerHandler;
	CellLocations CellLocations;

	/**
	 * Stores the four collaborators; the handlers below reach all shared state through them, so
	 * this must run before either handler receives an event.
	 */
	public void setup(Villager_PoliceDetain _Villager_PoliceDetain, Arrest _Arrest, PlayerHandler _PlayerHandler, CellLocations _CellLocations) {

		Villager_PoliceDetain = _Villager_PoliceDetain;
		Arrest = _Arrest;
		PlayerHandler = _PlayerHandler;
		CellLocations = _CellLocations;
	}

	/**
	 * Field initializers run before the constructor body, so this inventory already exists when
	 * the constructor fills it. The click handler matches the title by substring, which still
	 * works with the colour codes in front.
	 */
	private Inventory timeInventory = Bukkit.getServer().createInventory(null, 9,
			ChatColor.RED + "" + ChatColor.BOLD + "Time in Jail");

	/**
	 * Builds one watch per term, from 2 to 10 years. The click handler picks its branch by
	 * searching the display name for "N Years", so renaming these items changes which branch
	 * fires.
	 */
	public TimeInventory() {
		// 2 Years
		ItemStack two = new ItemStack(Material.WATCH);
		ItemMeta twoM = two.getItemMeta();
		twoM.setDisplayName(ChatColor.DARK_GRAY + "2 Years");
		twoM.setLore(Arrays.asList(ChatColor.GRAY + "" + ChatColor.ITALIC + "[This will be 2 minutes in real life]"));
		two.setItemMeta(twoM);
		// 3 years
		ItemStack three = new ItemStack(Material.WATCH);
		ItemMeta threeM = three.getItemMeta();
		threeM.setDisplayName(ChatColor.DARK_GRAY + "3 Years");
		threeM.setLore(Arrays.asList(ChatColor.GRAY + "" + ChatColor.ITALIC + "[This will be 3 minutes in real life]"));
		three.setItemMeta(threeM);
		// 4 years
		ItemStack four = new ItemStack(Material.WATCH);
		ItemMeta fourM = four.getItemMeta();
		fourM.setDisplayName(ChatColor.DARK_GRAY + "4 Years");
		fourM.setLore(Arrays.asList(ChatColor.GRAY + "" + ChatColor.ITALIC + "[This will be 4 minutes in real life]"));
		four.setItemMeta(fourM);
		// 5 years
		ItemStack five = new ItemStack(Material.WATCH);
		ItemMeta fiveM = five.getItemMeta();
		fiveM.setDisplayName(ChatColor.DARK_GRAY + "5 Years");
		fiveM.setLore(Arrays.asList(ChatColor.GRAY + "" + ChatColor.ITALIC + "[This will be 5 minutes in real life]"));
		five.setItemMeta(fiveM);
		// 6 years
		ItemStack six = new ItemStack(Material.WATCH);
		ItemMeta sixM = six.getItemMeta();
		sixM.setDisplayName(ChatColor.DARK_GRAY + "6 Years");
		sixM.setLore(Arrays.asList(ChatColor.GRAY + "" + ChatColor.ITALIC + "[This will be 6 minutes in real life]"));
		six.setItemMeta(sixM);
		// 7 Years
		ItemStack seven = new ItemStack(Material.WATCH);
		ItemMeta sevenM = seven.getItemMeta();
		sevenM.setDisplayName(ChatColor.DARK_GRAY + "7 Years");
		sevenM.setLore(Arrays.asList(ChatColor.GRAY + "" + ChatColor.ITALIC + "[This will be 7 minutes in real life]"));
		seven.setItemMeta(sevenM);
		// 8 Years
		ItemStack eight = new ItemStack(Material.WATCH);
		ItemMeta eightM = eight.getItemMeta();
		eightM.setDisplayName(ChatColor.DARK_GRAY + "8 Years");
		eightM.setLore(Arrays.asList(ChatColor.GRAY + "" + ChatColor.ITALIC + "[This will be 8 minutes in real life]"));
		eight.setItemMeta(eightM);
		// 9 Years
		ItemStack nine = new ItemStack(Material.WATCH);
		ItemMeta nineM = nine.getItemMeta();
		nineM.setDisplayName(ChatColor.DARK_GRAY + "9 Years");
		nineM.setLore(Arrays.asList(ChatColor.GRAY + "" + ChatColor.ITALIC + "[This will be 9 minutes in real life]"));
		nine.setItemMeta(nineM);
		// 10 Years
		ItemStack ten = new ItemStack(Material.WATCH);
		ItemMeta tenM = ten.getItemMeta();
		tenM.setDisplayName(ChatColor.DARK_GRAY + "10 Years");
		tenM.setLore(Arrays.asList(ChatColor.GRAY + "" + ChatColor.ITALIC + "[This will be 10 minutes in real life]"));
		ten.setItemMeta(tenM);

		// Slot i holds the term of i + 2 years, so all nine slots are filled, from 2 years in slot
		// 0 to 10 years in slot 8.
		timeInventory.setItem(0, two);
		timeInventory.setItem(1, three);
		timeInventory.setItem(2, four);
		timeInventory.setItem(3, five);
		timeInventory.setItem(4, six);
		timeInventory.setItem(5, seven);
		timeInventory.setItem(6, eight);
		timeInventory.setItem(7, nine);
		timeInventory.setItem(8, ten);

	}
	
	/**
	 * Every caller gets the same inventory object, so all viewers see and share the same nine
	 * items.
	 */
	public void show(Player p) {
		
		p.openInventory(timeInventory);
		
	}

	@EventHandler
	public void onInteractEvent(PlayerInteractEvent e) {

		// Any player with a key in sentence has their interaction cancelled, and the click handler
		// below adds that key for each suspect it jails.
		if (Villager_PoliceDetain.sentence.containsKey(e.getPlayer())) {
			
			e.setCancelled(true);
			
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		// This check passes for a click anywhere in the view while the menu is open, including the
		// player's own inventory below it. The check at the clicked inventory narrows that down.
		if (e.getInventory().getName().contains("Time in Jail")) {

			Player p = (Player) e.getWhoClicked();

			// The clicker must already have a detaining entry, because suspect is dereferenced on
			// the lines below without a check.
			Player suspect = Villager_PoliceDetain.detaining.get(p);

			// Both display names are looked up by UUID before any branch runs, so they are ready
			// for the messages.
			String name = PlayerHandler.getName(p.getUniqueId());
			String detainee = PlayerHandler.getName(suspect.getUniqueId());

			// Only clicks inside the menu itself are handled, and cancelling them keeps the watch
			// items from being taken out.
			if (e.getClickedInventory().getTitle().contains("Time in Jail")) {

				e.setCancelled(true);

				// 2 YEARS JAIL
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("2 Years")) {

					// The branches are independent ifs, not else-ifs, but no display name contains
					// another's "N Years" text, so at most one branch fires per click. For
					// example, "10 Years" does not contain "2 Years".
					Arrest.arrested.remove(suspect);

					// The suspect leaves arrested and enters detained before being moved, so the
					// two sets stay apart once the teleport happens.
					Arrest.detained.add(suspect);

					suspect.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have been detained by "
							+ name + " for breaking the law! Length: 2 years " + ChatColor.GRAY + ""
							+ ChatColor.ITALIC + "[2 minutes in real life]");

					p.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have detained " + detainee
							+ " for breaking the law! Length: 2 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[2 minutes in real life]");

					// A cell is chosen for this suspect and the suspect is sent there at once.
					Location cell = CellLocations.randomCell(suspect);

					suspect.teleport(cell);

					// Each branch stores 60 per year chosen, so 2 years gives 2 × 60 = 120,
					// matching the 2 real minutes in the lore.
					Villager_PoliceDetain.sentence.put(suspect, 120);

					// Removing the officer's entry ends the link between officer and suspect, so
					// the officer must detain again before using the menu.
					Villager_PoliceDetain.detaining.remove(p);

					// The menu closes only after all the bookkeeping is done, so a second click
					// cannot run on this same selection.
					p.closeInventory();

				}
				// 3 YEARS JAIL
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("3 Years")) {

					// The same steps as the 2-year branch follow, only with the 3-year term.
					Arrest.arrested.remove(suspect);

					Arrest.detained.add(suspect);

					suspect.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have been detained by "
							+ name + " for breaking the law! Length: 3 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[3 minutes in real life]");

					p.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have detained " + detainee
							+ " for breaking the law! Length: 3 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[3 minutes in real life]");

					Location cell = CellLocations.randomCell(suspect);

					suspect.teleport(cell);

					// 3 × 60 = 180.
					Villager_PoliceDetain.sentence.put(suspect, 180);

					Villager_PoliceDetain.detaining.remove(p);

					p.closeInventory();

				}
				// 4 YEARS JAIL
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("4 Years")) {

					Arrest.arrested.remove(suspect);

					Arrest.detained.add(suspect);

					suspect.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have been detained by "
							+ name + " for breaking the law! Length: 4 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[4 minutes in real life]");

					p.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have detained " + detainee
							+ " for breaking the law! Length: 4 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[4 minutes in real life]");

					Location cell = CellLocations.randomCell(suspect);

					suspect.teleport(cell);

					// 4 × 60 = 240.
					Villager_PoliceDetain.sentence.put(suspect, 240);

					Villager_PoliceDetain.detaining.remove(p);

					p.closeInventory();

				}

				// 5 YEARS JAIL
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("5 Years")) {

					Arrest.arrested.remove(suspect);

					Arrest.detained.add(suspect);

					suspect.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have been detained by "
							+ name + " for breaking the law! Length: 5 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[5 minutes in real life]");

					p.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have detained " + detainee
							+ " for breaking the law! Length: 5 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[5 minutes in real life]");

					Location cell = CellLocations.randomCell(suspect);

					suspect.teleport(cell);

					// 5 × 60 = 300.
					Villager_PoliceDetain.sentence.put(suspect, 300);

					Villager_PoliceDetain.detaining.remove(p);

					p.closeInventory();

				}
				// 6 YEARS JAIL
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("6 Years")) {

					Arrest.arrested.remove(suspect);

					Arrest.detained.add(suspect);

					suspect.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have been detained by "
							+ name + " for breaking the law! Length: 6 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[6 minutes in real life]");

					p.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have detained " + detainee
							+ " for breaking the law! Length: 6 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[6 minutes in real life]");

					Location cell = CellLocations.randomCell(suspect);

					suspect.teleport(cell);

					// 6 × 60 = 360.
					Villager_PoliceDetain.sentence.put(suspect, 360);

					Villager_PoliceDetain.detaining.remove(p);

					p.closeInventory();

				}

				// 7 YEARS JAIL
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("7 Years")) {

					Arrest.arrested.remove(suspect);

					Arrest.detained.add(suspect);

					suspect.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have been detained by "
							+ name + " for breaking the law! Length: 7 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[7 minutes in real life]");

					p.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have detained " + detainee
							+ " for breaking the law! Length: 7 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[7 minutes in real life]");

					Location cell = CellLocations.randomCell(suspect);

					suspect.teleport(cell);

					// 7 × 60 = 420.
					Villager_PoliceDetain.sentence.put(suspect, 420);

					Villager_PoliceDetain.detaining.remove(p);

					p.closeInventory();

				}

				// 8 YEARS JAIL
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("8 Years")) {

					Arrest.arrested.remove(suspect);

					Arrest.detained.add(suspect);

					suspect.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have been detained by "
							+ name + " for breaking the law! Length: 8 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[8 minutes in real life]");

					p.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have detained " + detainee
							+ " for breaking the law! Length: 8 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[8 minutes in real life]");

					Location cell = CellLocations.randomCell(suspect);

					suspect.teleport(cell);

					// 8 × 60 = 480.
					Villager_PoliceDetain.sentence.put(suspect, 480);

					Villager_PoliceDetain.detaining.remove(p);

					p.closeInventory();

				}

				// 9 YEARS JAIL
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("9 Years")) {

					Arrest.arrested.remove(suspect);

					Arrest.detained.add(suspect);

					suspect.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have been detained by "
							+ name + " for breaking the law! Length: 9 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[9 minutes in real life]");

					p.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have detained " + detainee
							+ " for breaking the law! Length: 9 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[9 minutes in real life]");

					Location cell = CellLocations.randomCell(suspect);

					suspect.teleport(cell);

					// 9 × 60 = 540.
					Villager_PoliceDetain.sentence.put(suspect, 540);

					Villager_PoliceDetain.detaining.remove(p);

					p.closeInventory();

				}

				// 10 YEARS JAIL
				if (e.getCurrentItem().getItemMeta().getDisplayName().contains("10 Years")) {

					// The last branch matches only "10 Years", and as in every branch the sets
					// change before messages, teleport and sentence.
					Arrest.arrested.remove(suspect);

					Arrest.detained.add(suspect);

					suspect.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have been detained by "
							+ name + " for breaking the law! Length: 10 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[10 minutes in real life]");

					p.sendMessage(ChatColor.RED + "Detain> " + ChatColor.WHITE + "You have detained " + detainee
							+ " for breaking the law! Length: 10 years " + ChatColor.GRAY + "" + ChatColor.ITALIC
							+ "[10 minutes in real life]");

					Location cell = CellLocations.randomCell(suspect);

					suspect.teleport(cell);

					// 10 × 60 = 600, the longest term on offer.
					Villager_PoliceDetain.sentence.put(suspect, 600);
					Villager_PoliceDetain.detaining.remove(p);

					// Closing here ends the menu session for the officer, as in each branch above.
					p.closeInventory();

				}

			}

		}
	}
}
