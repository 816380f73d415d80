package com.branovio.drugs;

/**
 * Drugs.consumeDrug branches on these values, so a new value needs its own branch there.
 */
public enum DrugType { 
	
	Cocaine,		// speed effect
	Marijuana, 		// confusion effect
	Ecstacy,		// speed, regeneration, jump and hunger
	MagicMushroom 	// blindness, regeneration and jump
	
}
