/*
 * Holds every job-villager handler and respawns all their villagers on reset. It also cancels
 * entity-caused damage to any entity in the shared Villagers list. resetVillagers first kills
 * every villager in the configured world, then lets each handler's createVillager add a new one.
 */
package com.branovio.jobs;

import com.branovio.bank.Villager_BankReceptionist;
import com.branovio.main.Config;
import com.branovio.phone.Villager_PhoneSeller;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class Villagers implements Listener{
	
	Config Config;
	Villager_Police Villager_Police;
	Villager_Government Villager_Government;
	Villager_GunDealer Villager_GunDealer;
	Villager_Thief Villager_Thief;
	Villager_Doctor Villager_Doctor;
	Villager_Chef Villager_Chef;
	Villager_PoliceDetain Villager_PoliceDetain;
	Villager_DoctorEquipment Villager_DoctorEquipment;
	Villager_PoliceEquipment Villager_PoliceEquipment;
	Villager_BankReceptionist Villager_BankReceptionist;
	Villager_PhoneSeller Villager_PhoneSeller;
	Villager_BlackMarket Villager_BlackMarket;
	
	public void setup(Config _Config, Villager_Police _Villager_Police, Villager_Government _Villager_Government, Villager_GunDealer _Villager_GunDealer,
			Villager_Thief _Villager_Thief, Villager_Doctor _Villager_Doctor, Villager_Chef _Villager_Chef,
			Villager_PoliceDetain _Villager_PoliceDetain,Villager_DoctorEquipment _Villager_DoctorEquipment, Villager_PoliceEquipment _Villager_PoliceEquipment,
			Villager_BankReceptionist _Villager_BankReceptionist, Villager_PhoneSeller _Villager_PhoneSeller, Villager_BlackMarket Villager_BlackMarket){
		Config = _Config;
		Villager_Police = _Villager_Police;
		Villager_Government = _Villager_Government;
		Villager_GunDealer = _Villager_GunDealer;
		Villager_Thief = _Villager_Thief;
		Villager_Doctor = _Villager_Doctor;
		Villager_Chef = _Villager_Chef;
		Villager_PoliceDetain = _Villager_PoliceDetain;
		Villager_DoctorEquipment = _Villager_DoctorEquipment;
		Villager_PoliceEquipment = _Villager_PoliceEquipment;
		Villager_BankReceptionist = _Villager_BankReceptionist;
		Villager_PhoneSeller = _Villager_PhoneSeller;
		this.Villager_BlackMarket = Villager_BlackMarket;
	}
	
	/**
	 * Shared registry that each createVillager call adds to. onEntityDamage compares against it by
	 * unique id, which a villager keeps when its chunk reloads.
	 */
	public ArrayList<Entity> Villagers = new ArrayList<>();
	
	/**
	 * Killing comes first so repeated resets do not stack duplicates in the world. The Villagers
	 * list is not cleared here, so it keeps the killed villagers' entries alongside the new ones.
	 */
	public void resetVillagers(){
		killVillagers();
		
		Villager_Police.createVillager();
		Villager_PoliceDetain.createVillager();
		Villager_PoliceEquipment.createVillager();
		Villager_Chef.createVillager();
		Villager_Government.createVillager();
		Villager_Doctor.createVillager();
		Villager_GunDealer.createVillager();
		Villager_Thief.createVillager();
		Villager_DoctorEquipment.createVillager();
		Villager_BankReceptionist.createVillager();
		Villager_PhoneSeller.createVillager();
		Villager_BlackMarket.createVillager();
	}
	
	public void killVillagers(){
		World w = Bukkit.getWorld(Config.getWorldName());
		// Every Villager in the world is affected, including ones no handler spawned.
		for(Entity e : w.getEntities()){
			if(e instanceof Villager){
				((Villager) e).setHealth(0.0);
			}
		}
	}
	
	/**
	 * Compares unique ids against each registered entity and keeps looping after a match, which
	 * only repeats the cancel. Damage with no causing entity, such as falling or fire, arrives as
	 * a different event and is not handled here.
	 */
	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent e){
		for(Entity entity : Villagers){
			if(entity.getUniqueId().equals(e.getEntity().getUniqueId())){
				e.setCancelled(true);
			}
		}
	}

}
