/*
 * Deposits gold-nugget coins into a player's bank balance through a 27-slot chest menu.
 * showDepositScreen builds the menu under a name in the deposit map, fills it with four paper
 * amount buttons and a barrier Back button, and opens it. onInventoryClick handles clicks in any
 * inventory whose title contains "Deposit - ". For an amount button it scans the player's
 * inventory for the first named nugget stack that can cover the amount, takes coins, hands change
 * back through Screen.give, and credits FileHandler.giveBankMoney. setup must run before any
 * screen is shown or click handled, because both collaborators are dereferenced directly.
 */
package com.branovio.bank;

import com.branovio.main.FileHandler;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Deposit implements Listener {
	/**
	 * Collaborator assigned by setup; null until setup has been called.
	 */
	FileHandler FileHandler;
	Screen Screen;
	/**
	 * Stores the two collaborators that the click handler and the Back button depend on.
	 */
	public void setup(FileHandler FileHandler, Screen Screen){
		this.FileHandler = FileHandler;
		this.Screen = Screen;
	}
	/**
	 * Maps each name passed to showDepositScreen to the menu inventory built for it.
	 */
	public HashMap<String, Inventory> deposit = new HashMap<String, Inventory>();
	/**
	 * Button items from the most recent showDepositScreen call; each call overwrites them.
	 */
	private ItemStack back;
	private ItemStack ten;
	private ItemStack fifty;
	private ItemStack hundred;
	private ItemStack thousand;
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		// Matching uses contains on the title, so any inventory whose title includes this text is
		// handled here.
		if(e.getInventory().getName().contains("Deposit - ")){
			// Cancelling up front stops items from being taken or moved whichever slot is clicked,
			// since the event's inventory is the top one of the open view.
			e.setCancelled(true);
			// Air or a null item ends handling here, and so does an item without a display name;
			// the meta calls below rely on a named item.
			if(e.getCurrentItem() != null && e.getCurrentItem().getType() != Material.AIR && e.getCurrentItem().getItemMeta().hasDisplayName()){
				// £10 button: the first named gold nugget found in the player's inventory pays,
				// with change when it is a larger coin.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£10")){
					Player p = (Player) e.getWhoClicked();
					e.setCancelled(true);
					ItemStack[] stacks = p.getInventory().getContents();
					// Slots are scanned in inventory order and each branch breaks after one
					// deposit, so at most one stack pays per click. If no stack matches, nothing
					// is credited and no message is sent.
					for(ItemStack stack : stacks){
						if(stack != null){
							if(stack.getType() == Material.GOLD_NUGGET && stack.getItemMeta().hasDisplayName()){
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£10")){
									// removeItem with the stack itself takes that many matching
									// nuggets; the copy built below holds one fewer and is added
									// back. Example: 7 £10 coins are removed and 6 are re-added,
									// so net one coin leaves.
									p.getInventory().removeItem(stack);
									ItemStack item = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta = item.getItemMeta();
									// With a single coin the amount stays 1 and the re-add below
									// is skipped, so the coin is not recreated.
									if(stack.getAmount() > 1){
										item.setAmount(stack.getAmount() - 1);
									}
									meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£10");
									item.setItemMeta(meta);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item);
									}
									FileHandler.giveBankMoney(p.getUniqueId(), "10");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £10");
									break;
								}
								// Paying £10 with a £50 coin returns four £10 coins: 50 = 10
								// credited + 40 change.
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£50")){
									p.getInventory().removeItem(stack);
									ItemStack item = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta = item.getItemMeta();
									if(stack.getAmount() > 1){
										item.setAmount(stack.getAmount() - 1);
									}
									meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
									item.setItemMeta(meta);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item);
									}
									ItemStack item1 = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta1 = item1.getItemMeta();
									item1.setAmount(4);
									meta1.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£10");
									item1.setItemMeta(meta1);
									Screen.give(p, item1);
									FileHandler.giveBankMoney(p.getUniqueId(), "10");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £10");
									break;
								}
								// Paying £10 with a £100 coin returns one £50 and four £10 coins:
								// 100 = 10 + 50 + 40.
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£100")){
									p.getInventory().removeItem(stack);
									ItemStack item3 = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta3 = item3.getItemMeta();
									if(stack.getAmount() > 1){
										item3.setAmount(stack.getAmount() - 1);
									}
									meta3.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
									item3.setItemMeta(meta3);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item3);
									}
									ItemStack item = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta = item.getItemMeta();
									meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
									item.setItemMeta(meta);
									ItemStack item1 = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta1 = item1.getItemMeta();
									item1.setAmount(4);
									meta1.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£10");
									item1.setItemMeta(meta1);
									Screen.give(p, item);
									Screen.give(p, item1);
									FileHandler.giveBankMoney(p.getUniqueId(), "10");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £10");
									break;
								}
								// Paying £10 with a £1000 coin returns one £50, four £10 and nine
								// £100 coins: 1000 = 10 + 50 + 40 + 900.
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000")){
									p.getInventory().removeItem(stack);
									ItemStack item3 = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta3 = item3.getItemMeta();
									if(stack.getAmount() > 1){
										item3.setAmount(stack.getAmount() - 1);
									}
									meta3.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000");
									item3.setItemMeta(meta3);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item3);
									}
									ItemStack item = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta = item.getItemMeta();
									meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
									item.setItemMeta(meta);
									ItemStack item1 = new ItemStack(Material.GOLD_NUGGET);
									item1.setAmount(4);
									ItemMeta meta1 = item1.getItemMeta();
									meta1.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£10");
									item1.setItemMeta(meta1);
									ItemStack item2 = new ItemStack(Material.GOLD_NUGGET);
									item2.setAmount(9);
									ItemMeta meta2 = item2.getItemMeta();
									meta2.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
									item2.setItemMeta(meta2);
									Screen.give(p, item);
									Screen.give(p, item1);
									Screen.give(p, item2);
									FileHandler.giveBankMoney(p.getUniqueId(), "10");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £10");
									break;
								}
							}
						}
					}
				}
				// £50 button: the same scan, but £10 coins pay only from a single stack of at
				// least five.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£50")){
					Player p = (Player) e.getWhoClicked();
					e.setCancelled(true);
					ItemStack[] stacks = p.getInventory().getContents();
					for(ItemStack stack : stacks){
						if(stack != null){
							if(stack.getType() == Material.GOLD_NUGGET && stack.getItemMeta().hasDisplayName()){
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£10")){
									// A stack of fewer than five £10 coins is skipped and the loop
									// moves to the next slot; coins spread over several smaller
									// stacks are not added together.
									if(stack.getAmount() >= 5){
										// first(stack) finds the first slot holding a stack equal
										// to this one, amount included, and that slot is cleared;
										// the remainder is re-added below. Example: 8 coins clear
										// the slot and 3 come back.
										p.getInventory().setItem(p.getInventory().first(stack), null);
										ItemStack item = new ItemStack(Material.GOLD_NUGGET);
										ItemMeta meta = item.getItemMeta();
										if(stack.getAmount() > 5){
											item.setAmount(stack.getAmount() - 5);
										}
										meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£10");
										item.setItemMeta(meta);
										if(stack.getAmount() > 5){
											p.getInventory().addItem(item);
										}
										FileHandler.giveBankMoney(p.getUniqueId(), "50");
										p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £50");
										break;
									}
								}
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£50")){
									p.getInventory().removeItem(stack);
									ItemStack item = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta = item.getItemMeta();
									if(stack.getAmount() > 1){
										item.setAmount(stack.getAmount() - 1);
									}
									meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
									item.setItemMeta(meta);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item);
									}
									FileHandler.giveBankMoney(p.getUniqueId(), "50");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £50");
									break;
								}
								// Paying £50 with a £100 coin returns one £50 coin as change.
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£100")){
									p.getInventory().removeItem(stack);
									ItemStack item3 = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta3 = item3.getItemMeta();
									if(stack.getAmount() > 1){
										item3.setAmount(stack.getAmount() - 1);
									}
									meta3.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
									item3.setItemMeta(meta3);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item3);
									}
									ItemStack item = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta = item.getItemMeta();
									meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
									item.setItemMeta(meta);
									Screen.give(p, item);
									FileHandler.giveBankMoney(p.getUniqueId(), "50");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £50");
									break;
								}
								// Paying £50 with a £1000 coin returns one £50 and nine £100
								// coins: 1000 = 50 + 50 + 900.
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000")){
									p.getInventory().removeItem(stack);
									ItemStack item3 = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta3 = item3.getItemMeta();
									if(stack.getAmount() > 1){
										item3.setAmount(stack.getAmount() - 1);
									}
									meta3.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000");
									item3.setItemMeta(meta3);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item3);
									}
									ItemStack item = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta = item.getItemMeta();
									meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
									item.setItemMeta(meta);
									ItemStack item1 = new ItemStack(Material.GOLD_NUGGET);
									item1.setAmount(9);
									ItemMeta meta1 = item1.getItemMeta();
									meta1.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
									item1.setItemMeta(meta1);
									Screen.give(p, item);
									Screen.give(p, item1);
									FileHandler.giveBankMoney(p.getUniqueId(), "50");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £50");
									break;
								}
							}
						}
					}
				}
				// £100 button: ten £10 coins, two £50 coins or one £100 coin from a single stack,
				// or a £1000 coin with change.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£100")){
					Player p = (Player) e.getWhoClicked();
					e.setCancelled(true);
					ItemStack[] stacks = p.getInventory().getContents();
					for(ItemStack stack : stacks){
						if(stack != null){
							if(stack.getType() == Material.GOLD_NUGGET && stack.getItemMeta().hasDisplayName()){
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£10")){
									// Needs ten £10 coins in one stack. Example: 12 clears the
									// slot and re-adds 2.
									if(stack.getAmount() >= 10){
										p.getInventory().setItem(p.getInventory().first(stack), null);
										ItemStack item = new ItemStack(Material.GOLD_NUGGET);
										ItemMeta meta = item.getItemMeta();
										if(stack.getAmount() > 10){
											item.setAmount(stack.getAmount() - 10);
										}
										meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£10");
										item.setItemMeta(meta);
										if(stack.getAmount() > 10){
											p.getInventory().addItem(item);
										}
										FileHandler.giveBankMoney(p.getUniqueId(), "100");
										p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £100");
										break;
									}
								}
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£50")){
									// Needs two £50 coins in one stack. Example: 3 clears the slot
									// and re-adds 1.
									if(stack.getAmount() >= 2){
										p.getInventory().setItem(p.getInventory().first(stack), null);
										ItemStack item = new ItemStack(Material.GOLD_NUGGET);
										ItemMeta meta = item.getItemMeta();
										if(stack.getAmount() > 2){
											item.setAmount(stack.getAmount() - 2);
										}
										meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
										item.setItemMeta(meta);
										if(stack.getAmount() > 2){
											p.getInventory().addItem(item);
										}
										FileHandler.giveBankMoney(p.getUniqueId(), "100");
										p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £100");
										break;
									}
								}
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£100")){
									p.getInventory().removeItem(stack);
									ItemStack item = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta = item.getItemMeta();
									if(stack.getAmount() > 1){
										item.setAmount(stack.getAmount() - 1);
									}
									meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
									item.setItemMeta(meta);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item);
									}
									FileHandler.giveBankMoney(p.getUniqueId(), "100");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £100");
									break;
								}
								// Paying £100 with a £1000 coin returns nine £100 coins: 1000 =
								// 100 + 900.
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000")){
									p.getInventory().removeItem(stack);
									ItemStack item3 = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta3 = item3.getItemMeta();
									if(stack.getAmount() > 1){
										item3.setAmount(stack.getAmount() - 1);
									}
									meta3.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000");
									item3.setItemMeta(meta3);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item3);
									}
									ItemStack item2 = new ItemStack(Material.GOLD_NUGGET);
									item2.setAmount(9);
									ItemMeta meta2 = item2.getItemMeta();
									meta2.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
									item2.setItemMeta(meta2);
									Screen.give(p, item2);
									FileHandler.giveBankMoney(p.getUniqueId(), "100");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £100");
									break;
								}
							}
						}
					}
				}
				// £1000 button: only £50, £100 and £1000 stacks are considered, so £10 coins
				// cannot pay for this amount.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000")){
					Player p = (Player) e.getWhoClicked();
					e.setCancelled(true);
					ItemStack[] stacks = p.getInventory().getContents();
					for(ItemStack stack : stacks){
						if(stack != null){
							if(stack.getType() == Material.GOLD_NUGGET && stack.getItemMeta().hasDisplayName()){
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£50")){
									// Needs twenty £50 coins in one stack: 20 × 50 = 1000.
									// Example: 25 clears the slot and re-adds 5.
									if(stack.getAmount() >= 20){
										p.getInventory().setItem(p.getInventory().first(stack), null);
										ItemStack item = new ItemStack(Material.GOLD_NUGGET);
										ItemMeta meta = item.getItemMeta();
										if(stack.getAmount() > 20){
											item.setAmount(stack.getAmount() - 20);
										}
										meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
										item.setItemMeta(meta);
										if(stack.getAmount() > 20){
											p.getInventory().addItem(item);
										}
										FileHandler.giveBankMoney(p.getUniqueId(), "1000");
										p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £1000");
										break;
									}
								}
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£100")){
									// Needs ten £100 coins in one stack: 10 × 100 = 1000.
									if(stack.getAmount() >= 10){
										p.getInventory().setItem(p.getInventory().first(stack), null);
										ItemStack item = new ItemStack(Material.GOLD_NUGGET);
										ItemMeta meta = item.getItemMeta();
										if(stack.getAmount() > 10){
											item.setAmount(stack.getAmount() - 10);
										}
										meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
										item.setItemMeta(meta);
										if(stack.getAmount() > 10){
											p.getInventory().addItem(item);
										}
										FileHandler.giveBankMoney(p.getUniqueId(), "1000");
										p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £1000");
										break;
									}
								}
								// An exact £1000 coin is taken one at a time, with no change.
								if(stack.getItemMeta().getDisplayName().equals(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000")){
									p.getInventory().removeItem(stack);
									ItemStack item = new ItemStack(Material.GOLD_NUGGET);
									ItemMeta meta = item.getItemMeta();
									if(stack.getAmount() > 1){
										item.setAmount(stack.getAmount() - 1);
									}
									meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000");
									item.setItemMeta(meta);
									if(stack.getAmount() > 1){
										p.getInventory().addItem(item);
									}
									FileHandler.giveBankMoney(p.getUniqueId(), "1000");
									p.sendMessage(ChatColor.BLUE + "Bank> " + ChatColor.WHITE + "You deposited £1000");
									break;
								}
							}
						}
					}
				}
				// Back recovers the menu name from the title and opens the bank screen for it.
				if(e.getCurrentItem().getItemMeta().getDisplayName().equals(ChatColor.RED + "" + ChatColor.BOLD + "Back")){
					Player p = (Player) e.getWhoClicked();
					e.setCancelled(true);
					String name = e.getInventory().getName();
					// replaceAll treats its argument as a regular expression; these patterns
					// contain no special characters, so they match literally.
					name = name.replaceAll("Deposit - ", "");
					// §9 and §l are the blue and bold codes that showDepositScreen puts in front
					// of the title. Example: "§9§lDeposit - Savings" becomes "Savings". The same
					// codes are also removed if they appear inside the name itself.
					name = name.replaceAll("§9", "");
					name = name.replaceAll("§l", "");
					Screen.showBankScreen(p, name);
				}
				e.setCancelled(true);
			}
		}
	}
	/**
	 * Builds the deposit menu for name, stores it in the deposit map and opens it for the player.
	 */
	public void showDepositScreen(Player p, String name){
		// Because the entry is removed first, the containsKey test that follows is always true, so
		// the menu and its buttons are rebuilt on every call.
		deposit.remove(name);
		if(!deposit.containsKey(name)){
			// 27 slots give three rows of nine. The "Deposit - " text in the title is what
			// onInventoryClick matches on, and the blue bold prefix is what the Back branch strips
			// off.
			deposit.put(name, Bukkit.getServer().createInventory(null, 27, ChatColor.BLUE + "" + ChatColor.BOLD + "Deposit - " + name));
			ten = ten();
			fifty = fifty();
			hundred = hundred();
			thousand = thousand();
			back = back();
			// Slot 8 is the right end of the top row; slots 10, 12, 14 and 16 are spaced across
			// the middle row.
			deposit.get(name).setItem(8, back);
			deposit.get(name).setItem(10, ten);
			deposit.get(name).setItem(12, fifty);
			deposit.get(name).setItem(14, hundred);
			deposit.get(name).setItem(16, thousand);
		}
		
		p.openInventory(deposit.get(name));
	}
	/**
	 * Paper button whose white bold "£10" name must equal the string the click handler compares.
	 * The £10 coins scanned in the player's inventory carry the same name, but they are gold
	 * nuggets.
	 */
	private ItemStack ten(){
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£10");
		item.setItemMeta(meta);
		return item;
	}
	/**
	 * Paper button named "£50", matched by the £50 branch of the click handler.
	 */
	private ItemStack fifty(){
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£50");
		item.setItemMeta(meta);
		return item;
	}
	/**
	 * Paper button named "£100", matched by the £100 branch of the click handler.
	 */
	private ItemStack hundred(){
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£100");
		item.setItemMeta(meta);
		return item;
	}
	/**
	 * Paper button named "£1000", matched by the £1000 branch of the click handler.
	 */
	private ItemStack thousand(){
		ItemStack item = new ItemStack(Material.PAPER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "£1000");
		item.setItemMeta(meta);
		return item;
	}
	/**
	 * Barrier button whose red bold "Back" name is matched by the click handler to return to the
	 * bank screen.
	 */
	private ItemStack back(){
		ItemStack item = new ItemStack(Material.BARRIER);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Back");
		item.setItemMeta(meta);
		return item;
	}
}
