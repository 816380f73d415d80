package com.branovio.drugs;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Each drug is its own listener and is registered separately by Drugs.setup.
 */
public class Drug implements Listener {
	
	/**
	 * Adds itself to drugs.allDrugs first, so list order follows construction order.
	 */
	public Drug(Drugs drugs, String Name, DrugType Type, Material Material, int Class, int Price) { 
		
		drugs.allDrugs.add(this);
	
		this.Drugs = drugs;
		this.Name = Name;
		this.Type = Type;
		this.Material = Material;
		this.Class = Class;
		this.Price = Price;
	}
	
	// The drugs this one belongs to, and their config
	private Drugs Drugs;
	
	// The drug's name: cocaine, marijuana, etc
	private String Name;
	public String Name() { return Name; }
	public void Name(String Name) { this.Name = Name; }
	
	// A drug's type can be any of the DrugType values such as Cocaine, Marijuana, etc
	private DrugType Type;
	public DrugType Type() { return Type; }
	public void Type(DrugType Type) { this.Type = Type;}
	
	// The item type that this drug is made from
	private Material Material;
	public Material Material() { return Material; }
	public void Material(Material Material) { this.Material = Material; }
	
	// The class of the drug can be any integer
	private int Class;
	public int Class() { return Class; }
	public void Class(int Class) { this.Class = Class; }
	
	// The price of the drug
	private int Price;
	public int Price() { return Price; }
	public void Price(int Price) { this.Price = Price; }
	
	// Can be used anywhere to return an ItemStack based on this Drug's material
	public ItemStack Item() {
		ItemStack i = new ItemStack(Material);
		ItemMeta im = i.getItemMeta();
		// The name is a white prefix plus Name, a space and Class, for example "Cocaine 1". onEat
		// reads the class back from it.
		im.setDisplayName(ChatColor.WHITE + Name + " " + Class);
		i.setItemMeta(im);
		return i;
	}
	
	// Sets the material this Drug's item is made from
	public void Item(Material Material) { this.Material = Material; }
	
	@EventHandler
	public void onEat(PlayerInteractEvent e) {
		// Reacts to any interact action, not just right-clicks. The item is null when the hand is
		// empty. Nothing is taken while drugs are disabled.
		if(e.getItem() != null && Drugs.Config.getDrugsEnabled()) {
			if(e.getItem().getType() == Material) {
				// Each item keeps the class it was bought with, so any class of this drug matches.
				if(e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().getDisplayName().startsWith(ChatColor.WHITE + Name + " ")) {
					// The prefix is used as a regular expression and removed, leaving only the
					// class digits for Integer.valueOf.
					String theClass = e.getItem().getItemMeta().getDisplayName().replaceAll(ChatColor.WHITE + Name + " ", "");
					PlayerConsumeDrugEvent event = new PlayerConsumeDrugEvent(e.getPlayer(), this, Integer.valueOf(theClass));
					ItemStack dose = e.getItem().clone();
					dose.setAmount(1);
					e.getPlayer().getInventory().removeItem(dose);
					Bukkit.getServer().getPluginManager().callEvent(event);
				}
			}
		}
	}

}
