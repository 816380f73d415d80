/*
 * Four Drug objects are built as fields, and each adds itself to allDrugs from its constructor.
 * setup must run before use: it stores the config, replaces each drug's material and price with
 * configured values, and registers every Drug as a listener so its onEat sees interact events.
 * Drug.onEat then fires PlayerConsumeDrugEvent, which consumeDrug handles by applying potion
 * effects scaled by the item's class and taking a share of health.
 */
package com.branovio.drugs;

import com.branovio.main.Config;
import com.branovio.main.Main;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.EntityEffect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Drugs implements Listener {
	
	Config Config;
	
	public void setup(Config config) { 
		
		Config = config;
		
		// Setup each drug
		
		Cocaine.Item(config.getCocaineItem());					// what is the material for this item
		// Item(Material) only sets the material; the class stays at the constructor's value of 1.
		Cocaine.Price(config.getCocainePrice());				// whats the price of the item
		Marijuana.Item(config.getMarijuanaItem());
		Marijuana.Price(config.getMarijuanaPrice());
		Ecstacy.Item(config.getEcstacyItem());
		Ecstacy.Price(config.getEcstacyPrice());
		MagicMushroom.Item(config.getMagicMushroomItem());
		MagicMushroom.Price(config.getMagicMushroomPrice());
		
		// Register Events
		
		for(Drug d : allDrugs) {
			// Without this registration no drug item reacts to clicks, since each Drug handles its
			// own interact events.
			Bukkit.getServer().getPluginManager().registerEvents(d, Main.getProvidingPlugin(Main.class));
		}

	}
	
	// All drugs
	
	public ArrayList<Drug> allDrugs = new ArrayList<Drug>();
	/**
	 * allDrugs must stay declared above these fields: fields initialise in textual order, and the
	 * Drug constructor adds to the list, so moving it below would make it null here.
	 */
	Drug Cocaine = 			new Drug(this, "Cocaine", DrugType.Cocaine, Material.SUGAR, 1, 200);
	Drug Marijuana = 		new Drug(this, "Marijuana", DrugType.Marijuana, Material.SUGAR_CANE, 1, 500);
	Drug Ecstacy = 			new Drug(this, "Ecstacy", DrugType.Ecstacy, Material.REDSTONE, 1, 100);
	Drug MagicMushroom = 	new Drug(this, "Magic Mushroom", DrugType.MagicMushroom, Material.BROWN_MUSHROOM, 1, 150);
	
	// Falls back to the first drug if no name matches
	public Drug getDrugFromName(String name) {
		
		for(Drug d : allDrugs) {
			if(d.Name().equals(name)) {
				return d;
			}
		}
		
		// With the fields above, the fallback is Cocaine, the first added; names match
		// case-sensitively, so "cocaine" also falls back.
		return allDrugs.get(0);
	}
	
	// CONSUME THE DRUG
	@EventHandler
	public void consumeDrug(PlayerConsumeDrugEvent e) {
		
		// store player and drug
		Player p = e.getPlayer();
		Drug d = e.getDrug();
		int dClass = e.getDClass();
		
		// COCAINE SPEED
		if(d.Type() == DrugType.Cocaine)
		{
			// Duration is 600 ticks per class and the amplifier is dClass / 2 in integer division:
			// class 1 gives 600 ticks at amplifier 0, class 3 gives 1800 ticks at amplifier 1.
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600 * dClass, dClass / 2));
			// Removes a tenth of current health, so 20 becomes 18 and 5 becomes 4.5.
			double percent = (p.getHealth() * 0.1);
			p.setHealth(p.getHealth() - percent);
			p.playEffect(EntityEffect.HURT);
		}
		
		// MARIJUANA CONFUSION
		else if(d.Type() == DrugType.Marijuana)
		{
			p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 600 * dClass, dClass / 2));
			double percent = (p.getHealth() * 0.1);
			p.setHealth(p.getHealth() - percent);
			p.playEffect(EntityEffect.HURT);
		}
		
		// ECSTACY SPEED, REGENERATION, JUMP, HUNGER
		else if(d.Type() == DrugType.Ecstacy) 
		{
			p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 600 * dClass, dClass / 2));
			p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 600 * dClass, dClass / 2));
			p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 600 * dClass, dClass / 2));
			p.addPotionEffect(new PotionEffect(PotionEffectType.HUNGER, 600 * dClass, dClass / 2));
			// The stronger drugs remove a fifth instead: 20 becomes 16.
			double percent = (p.getHealth() * 0.2);
			p.setHealth(p.getHealth() - percent);
			p.playEffect(EntityEffect.HURT);
		}
		
		// MAGIC MUSHROOM BLINDNESS
		else if(d.Type() == DrugType.MagicMushroom) 
		{
			p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 600 * dClass, dClass / 2));
			p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 600 * dClass, dClass / 2));
			p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 600 * dClass, dClass / 2));
			double percent = (p.getHealth() * 0.2);
			p.setHealth(p.getHealth() - percent);
			p.playEffect(EntityEffect.HURT);
		}
		
	}
	
}
