/*
 * Handles every chat line a player types: depending on which prompt the player is in, the line
 * becomes a chosen character name, a phone number for a new contact, a passcode to unlock or set,
 * a note or email title and body, a text to another player's phone, or plain speech heard only
 * within eight blocks. The handler reads prompt state held in Main and in the phone classes'
 * collections, acts on it, and takes the player out of that state once the step is done or
 * cancelled. Speech and texts pass through replace, which lowercases the line, masks an offensive
 * word, strips some symbols, expands shorthand and adds closing punctuation. Staff listed in
 * AllChat or AllTexts get copies, and texts and email-prompt replies are appended to a log file.
 * Each path ends with the original event cancelled, so players see only the messages sent here,
 * and setup must run before any chat arrives.
 */
package com.branovio.main;

import com.branovio.phone.Contacts;
import com.branovio.phone.Emails;
import com.branovio.phone.MainScreen;
import com.branovio.phone.Notes;
import com.branovio.phone.Settings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;

/**
 * Bukkit listener whose single event method, onPlayerChat, decides what a chat line means for its
 * sender, using the collaborators that setup hands in.
 */
public class Chat implements Listener {

	/**
	 * Collaborators, null until setup runs; onPlayerChat dereferences them. Because a variable
	 * name takes precedence over a type name, calls written as FileHandler.getPhoneNumber or
	 * PlayerHandler.getName go through these injected instances.
	 */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Main Main;
	Config Config;
	Contacts Contacts;
	MainScreen MainScreen;
	Settings Settings;
	Notes Notes;
	Emails Emails;	
	
	/**
	 * Stores the references it is given and does nothing else, so it must be called before the
	 * listener receives chat, or the handler fails on the first null collaborator.
	 */
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Main _Main, Config _Config, Contacts _Contacts, MainScreen _MainScreen, Settings _Settings, Notes _Notes, Emails _Emails) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Main = _Main;
		Config = _Config;
		Contacts = _Contacts;
		MainScreen = _MainScreen;
		Settings = _Settings;
		Notes = _Notes;
		Emails = _Emails;
	}

	// The anti-swear replace string
	public String replace(String message, boolean capital) {
		String msg = "";
		msg = message;
		
		msg = msg.toLowerCase();
		
		// Replaces one offensive word and its digit and symbol spellings with six asterisks, the
		// same length as the word. The spaced forms come first, then forms at one edge, then bare
		// forms anywhere, so the word is also masked inside longer runs of text. The pattern
		// characters are literals in these regexes.
		msg = msg.replaceAll(" nigger ", " ****** ");
		msg = msg.replaceAll(" n!gger ", " ****** ");
		msg = msg.replaceAll(" nigg3r ", " ****** ");
		msg = msg.replaceAll(" n!gg3r ", " ****** ");
		msg = msg.replaceAll("nigger ", "****** ");
		msg = msg.replaceAll("n!gger ", "****** ");
		msg = msg.replaceAll("nigg3r ", "****** ");
		msg = msg.replaceAll("n!gg3r ", "****** ");
		msg = msg.replaceAll(" nigger", " ******");
		msg = msg.replaceAll(" n!gger", " ******");
		msg = msg.replaceAll(" nigg3r", " ******");
		msg = msg.replaceAll(" n!gg3r", " ******");
		msg = msg.replaceAll("nigger", "******");
		msg = msg.replaceAll("n!gger", "******");
		msg = msg.replaceAll("nigg3r", "******");
		msg = msg.replaceAll("n!gg3r", "******");
		
		// Deletes these characters entirely, before the shorthand rules, so "(lol)" becomes "lol"
		// and is then expanded to "haha". A line made only of such characters ends up empty here
		// and leaves the method as ".", which callers treat as nothing to send.
		msg = msg.replace("|", "");
		msg = msg.replace("(", "");
		msg = msg.replace(")", "");
		msg = msg.replace("^", "");
		msg = msg.replace("^", "");
		msg = msg.replace("~", "");
		msg = msg.replace("[", "");
		msg = msg.replace("]", "");
		msg = msg.replace("{", "");
		msg = msg.replace("}", "");
		msg = msg.replace("`", "");
		msg = msg.replace("¬", "");
		msg = msg.replace("\\", "");
		msg = msg.replace(";", "");
		msg = msg.replace("<", "");
		msg = msg.replace(">", "");
		msg = msg.replace("_", "");
		
		// Each shorthand word gets up to five rules: the word between spaces anywhere, the whole
		// message equal to the word, the word after a space at the end, the word after any word
		// boundary at the end, and the word at the start. The word-boundary end rule catches text
		// like "no,dont", which becomes "no,don't". The anchored rules change at most one
		// occurrence each, and later rules see the output of earlier ones.
		msg = msg.replaceAll(" dont ", " don't ");
		if(msg.equals("dont")) { msg = msg.replaceAll("dont", "don't"); }
		if(msg.endsWith(" dont")) { msg = msg.replaceAll(" dont$", " don't"); }
		if(msg.endsWith("dont")) { msg = msg.replaceAll("\\bdont$", "don't"); }
		if(msg.startsWith("dont ")) { msg = msg.replaceAll("^dont ", "don't "); }
		
		msg = msg.replaceAll(" cant ", " can't ");
		if(msg.equals("cant")) { msg = msg.replaceAll("cant", "can't"); }
		if(msg.endsWith(" cant")) { msg = msg.replaceAll(" cant$", " can't"); }
		if(msg.endsWith("cant")) { msg = msg.replaceAll("\\bcant$", "can't"); }
		if(msg.startsWith("cant ")) { msg = msg.replaceAll("^cant ", "can't "); }
		
		msg = msg.replaceAll(" wont ", " won't ");
		if(msg.equals("wont")) { msg = msg.replaceAll("wont", "won't"); }
		if(msg.endsWith(" wont")) { msg = msg.replaceAll(" wont$", " won't"); }
		if(msg.endsWith("wont")) { msg = msg.replaceAll("\\bwont$", "won't"); }
		if(msg.startsWith("wont ")) { msg = msg.replaceAll("^wont ", "won't "); }
		
		msg = msg.replaceAll(" arent ", " aren't ");
		if(msg.equals("arent")) { msg = msg.replaceAll("arent", "aren't"); }
		if(msg.endsWith(" arent")) { msg = msg.replaceAll(" arent$", " aren't"); }
		if(msg.endsWith("arent")) { msg = msg.replaceAll("\\barent$", "aren't"); }
		if(msg.startsWith("arent ")) { msg = msg.replaceAll("^arent ", "aren't "); }
		
		msg = msg.replaceAll(" whats ", " what's ");
		if(msg.equals("whats")) { msg = msg.replaceAll("whats", "what's"); }
		if(msg.endsWith(" whats")) { msg = msg.replaceAll(" whats$", " what's"); }
		if(msg.endsWith("whats")) { msg = msg.replaceAll("\\bwhats$", "what's"); }
		if(msg.startsWith("whats ")) { msg = msg.replaceAll("^whats ", "what's "); }
		
		msg = msg.replaceAll(" couldnt ", " couldnt ");
		if(msg.equals("couldnt")) { msg = msg.replaceAll("couldnt", "couldn't"); }
		if(msg.endsWith(" couldnt")) { msg = msg.replaceAll(" couldnt$", " couldn't"); }
		if(msg.endsWith("couldnt")) { msg = msg.replaceAll("\\bcouldnt$", "couldn't"); }
		if(msg.startsWith("couldnt ")) { msg = msg.replaceAll("^couldnt ", "couldn't "); }
		
		msg = msg.replaceAll(" wouldnt ", " wouldn't ");
		if(msg.equals("wouldnt")) { msg = msg.replaceAll("wouldnt", "wouldn't"); }
		if(msg.endsWith(" wouldnt")) { msg = msg.replaceAll(" wouldnt$", " wouldn't"); }
		if(msg.endsWith("wouldnt")) { msg = msg.replaceAll("\\bwouldnt$", "wouldn't"); }
		if(msg.startsWith("wouldnt ")) { msg = msg.replaceAll("^wouldnt ", "wouldn't "); }
		
		msg = msg.replaceAll(" shouldnt ", " shouldn't ");
		if(msg.equals("shouldnt")) { msg = msg.replaceAll("shouldnt", "shouldn't"); }
		if(msg.endsWith(" shouldnt")) { msg = msg.replaceAll(" shouldnt$", " shouldn't"); }
		if(msg.endsWith("shouldnt")) { msg = msg.replaceAll("\\bshouldnt$", "shouldn't"); }
		if(msg.startsWith("shouldnt ")) { msg = msg.replaceAll("^shouldnt ", "shouldn't "); }
		
		msg = msg.replaceAll(" havent ", " haven't ");
		if(msg.equals("havent")) { msg = msg.replaceAll("havent", "haven't"); }
		if(msg.endsWith(" havent")) { msg = msg.replaceAll(" havent$", " haven't"); }
		if(msg.endsWith("havent")) { msg = msg.replaceAll("\\bhavent$", "haven't"); }
		if(msg.startsWith("havent ")) { msg = msg.replaceAll("^havent ", "haven't "); }
		
		msg = msg.replaceAll(" havnt ", " haven't ");
		if(msg.equals("havnt")) { msg = msg.replaceAll("havnt", "haven't"); }
		if(msg.endsWith(" havnt")) { msg = msg.replaceAll(" havnt$", " haven't"); }
		if(msg.endsWith("havnt")) { msg = msg.replaceAll("\\bhavnt$", "haven't"); }
		if(msg.startsWith("havnt ")) { msg = msg.replaceAll("^havnt ", "haven't "); }
		
		msg = msg.replaceAll(" doesnt ", " doesn't ");
		if(msg.equals("doesnt")) { msg = msg.replaceAll("doesnt", "doesn't"); }
		if(msg.endsWith(" doesnt")) { msg = msg.replaceAll(" doesnt$", " doesn't"); }
		if(msg.endsWith("doesnt")) { msg = msg.replaceAll("\\bdoesnt$", "doesn't"); }
		if(msg.startsWith("doesnt ")) { msg = msg.replaceAll("^doesnt ", "doesn't "); }
		
		msg = msg.replaceAll(" isnt ", " isn't ");
		if(msg.equals("isnt")) { msg = msg.replaceAll("isnt", "isn't"); }
		if(msg.endsWith(" isnt")) { msg = msg.replaceAll(" isnt$", " isn't"); }
		if(msg.endsWith("isnt")) { msg = msg.replaceAll("\\bisnt$", "isn't"); }
		if(msg.startsWith("isnt ")) { msg = msg.replaceAll("^isnt ", "isn't "); }
		
		// Rules from here on for its, im, ty, r, k and i have no word-boundary end case, so they
		// only act when the word stands alone or is separated by spaces.
		msg = msg.replaceAll(" its ", " it's ");
		if(msg.equals("its")) { msg = msg.replaceAll("its", "it's"); }
		if(msg.endsWith(" its")) { msg = msg.replaceAll(" its$", " it's"); }
		if(msg.startsWith("its ")) { msg = msg.replaceAll("^its ", "it's "); }
		
		msg = msg.replaceAll(" im ", " I'm ");
		if(msg.equals("im")) { msg = msg.replaceAll("im", "I'm"); }
		if(msg.endsWith(" im")) { msg = msg.replaceAll(" im$", " I'm"); }
		if(msg.startsWith("im ")) { msg = msg.replaceAll("^im ", "I'm "); }
		
		msg = msg.replaceAll(" lets ", " let's ");
		if(msg.equals("lets")) { msg = msg.replaceAll("lets", "let's"); }
		if(msg.endsWith(" lets")) { msg = msg.replaceAll(" lets$", " let's"); }
		if(msg.endsWith("lets")) { msg = msg.replaceAll("\\blets$", "let's"); }
		if(msg.startsWith("lets ")) { msg = msg.replaceAll("^lets ", "let's "); }
		
		msg = msg.replaceAll(" speek ", " speak ");
		if(msg.equals("speek")) { msg = msg.replaceAll("speek", "speak"); }
		if(msg.endsWith(" speek")) { msg = msg.replaceAll(" speek$", " speak"); }
		if(msg.endsWith("speek")) { msg = msg.replaceAll("\\bspeek$", "speak"); }
		if(msg.startsWith("speek ")) { msg = msg.replaceAll("^speek ", "speak "); }
		
		msg = msg.replaceAll(" thx ", " thanks ");
		if(msg.equals("thx")) { msg = msg.replaceAll("thx", "thanks"); }
		if(msg.endsWith(" thx")) { msg = msg.replaceAll(" thx$", " thanks"); }
		if(msg.endsWith("thx")) { msg = msg.replaceAll("\\bthx$", "thanks"); }
		if(msg.startsWith("thx ")) { msg = msg.replaceAll("^thx ", "thanks "); }
		
		msg = msg.replaceAll(" thnx ", " thanks ");
		if(msg.equals("thnx")) { msg = msg.replaceAll("thnx", "thanks"); }
		if(msg.endsWith(" thnx")) { msg = msg.replaceAll(" thnx$", " thanks"); }
		if(msg.endsWith("thnx")) { msg = msg.replaceAll("\\bthnx$", "thanks"); }
		if(msg.startsWith("thnx ")) { msg = msg.replaceAll("^thnx ", "thanks "); }
		
		msg = msg.replaceAll(" ty ", " thank you ");
		if(msg.equals("ty")) { msg = msg.replaceAll("ty", "thank you"); }
		if(msg.endsWith(" ty")) { msg = msg.replaceAll(" ty$", " thank you"); }
		if(msg.startsWith("ty ")) { msg = msg.replaceAll("^ty ", "thank you "); }
		
		msg = msg.replaceAll(" np ", " no problem ");
		if(msg.equals("np")) { msg = msg.replaceAll("np", "no problem"); }
		if(msg.endsWith(" np")) { msg = msg.replaceAll(" np$", " no problem"); }
		if(msg.endsWith("np")) { msg = msg.replaceAll("\\bnp$", "no problem"); }
		if(msg.startsWith("np ")) { msg = msg.replaceAll("^np ", "no problem "); }
		
		msg = msg.replaceAll(" plz ", " please ");
		if(msg.equals("plz")) { msg = msg.replaceAll("plz", "please"); }
		if(msg.endsWith(" plz")) { msg = msg.replaceAll(" plz$", " please"); }
		if(msg.endsWith("plz")) { msg = msg.replaceAll("\\bplz$", "please"); }
		if(msg.startsWith("plz")) { msg = msg.replaceAll("^plz ", "please "); }
		
		msg = msg.replaceAll(" lol ", " haha ");
		if(msg.equals("lol")) { msg = msg.replaceAll("lol", "haha"); }
		if(msg.endsWith(" lol")) { msg = msg.replaceAll(" lol$", " haha"); }
		if(msg.endsWith("lol")) { msg = msg.replaceAll("\\blol$", "haha"); }
		if(msg.startsWith("lol ")) { msg = msg.replaceAll("^lol ", "haha "); }
		
		msg = msg.replaceAll(" xd ", " haha ");
		if(msg.equals("xd")) { msg = msg.replaceAll("xd", "haha"); }
		if(msg.endsWith(" xd")) { msg = msg.replaceAll(" xd$", " haha"); }
		if(msg.endsWith("xd")) { msg = msg.replaceAll("\\bxd$", "haha"); }
		if(msg.startsWith("xd ")) { msg = msg.replaceAll("^xd ", "haha "); }
		
		// "u" is expanded only as a standalone word; the bare end-of-message form is tried only
		// when the text contains no "you" anywhere, which includes a "you" produced by the space
		// rules just above.
		msg = msg.replaceAll(" u ", " you ");
		if(msg.equals("u")) { msg = msg.replaceAll("u", "you"); }
		if(msg.endsWith(" u")) { msg = msg.replaceAll(" u$", " you"); }
		if(!msg.contains("you")) { if(msg.endsWith("u")) { msg = msg.replaceAll("\\bu$", "you"); } }
		if(msg.startsWith("u ")) { msg = msg.replaceAll("^u ", "you "); }
		
		// "r" and "k" run after "u", so "u r" becomes "you are" and "k" on its own becomes "okay".
		msg = msg.replaceAll(" r ", " are ");
		if(msg.equals("r")) { msg = msg.replaceAll("r", "are"); }
		if(msg.endsWith(" r")) { msg = msg.replaceAll(" r$", " are"); }
		if(msg.startsWith("r ")) { msg = msg.replaceAll("^r ", "are "); }
		
		msg = msg.replaceAll(" k ", " okay ");
		if(msg.equals("k")) { msg = msg.replaceAll("k", "okay"); }
		if(msg.endsWith(" k")) { msg = msg.replaceAll(" k$", " okay"); }
		if(msg.startsWith("k ")) { msg = msg.replaceAll("^k ", "okay "); }
		
		msg = msg.replaceAll(" m8 ", " mate ");
		if(msg.equals("m8")) { msg = msg.replaceAll("m8", "mate"); }
		if(msg.endsWith(" m8")) { msg = msg.replaceAll(" m8$", " mate"); }
		if(msg.endsWith("m8")) { msg = msg.replaceAll("\\bm8$", "mate"); }
		if(msg.startsWith("m8 ")) { msg = msg.replaceAll("^m8 ", "mate "); }
		
		msg = msg.replaceAll(" w8 ", " wait ");
		if(msg.equals("w8")) { msg = msg.replaceAll("w8", "wait"); }
		if(msg.endsWith(" w8")) { msg = msg.replaceAll(" w8$", " wait"); }
		if(msg.endsWith("w8")) { msg = msg.replaceAll("\\bw8$", "wait"); }
		if(msg.startsWith("w8 ")) { msg = msg.replaceAll("^w8 ", "wait "); }
		
		msg = msg.replaceAll(" wat ", " what ");
		if(msg.equals("wat")) { msg = msg.replaceAll("wat", "what"); }
		if(msg.endsWith(" wat")) { msg = msg.replaceAll(" wat$", " what"); }
		if(msg.endsWith("wat")) { msg = msg.replaceAll("\\bwat$", "what"); }
		if(msg.startsWith("wat")) { msg = msg.replaceAll("^wat ", "what "); }
		
		msg = msg.replaceAll(" wut ", " what ");
		if(msg.equals("wut")) { msg = msg.replaceAll("wut", "what"); }
		if(msg.endsWith(" wut")) { msg = msg.replaceAll(" wut$", " what"); }
		if(msg.endsWith("wut")) { msg = msg.replaceAll("\\bwut$", "what"); }
		if(msg.startsWith("wut")) { msg = msg.replaceAll("^wut ", "what "); }
		
		msg = msg.replaceAll(" ye "," yeah ");
		if(msg.equals("ye")) { msg = msg.replaceAll("ye", "yeah"); }
		if(msg.endsWith(" ye")) { msg = msg.replaceAll(" ye$"," yeah"); }
		// The start-of-message "ye " rule is skipped when the message begins with "ye" followed by
		// another letter, as in "yes ...".
		if(!msg.matches("ye[a-z].*")) {
			if(msg.startsWith("ye")) { msg = msg.replaceAll("^ye ", "yeah "); }
		}
		
		msg = msg.replaceAll(" yeh ", " yeah ");
		if(msg.equals("yeh")) { msg = msg.replaceAll("yeh", "yeah"); }
		if(msg.endsWith(" yeh")) { msg = msg.replaceAll(" yeh$", " yeah"); }
		if(msg.endsWith("yeh")) { msg = msg.replaceAll("\\byeh$", "yeah"); }
		if(msg.startsWith("yeh")) { msg = msg.replaceAll("^yeh ", "yeah "); }
		
		msg = msg.replaceAll(" hf ", " have fun ");
		if(msg.equals("hf")) { msg = msg.replaceAll("hf", "have fun"); }
		if(msg.endsWith(" hf")) { msg = msg.replaceAll(" hf$", " have fun"); }
		if(msg.endsWith("hf")) { msg = msg.replaceAll("\\bhf$", "have fun"); }
		if(msg.startsWith("hf ")) { msg = msg.replaceAll("^hf ", "have fun "); }
		
		msg = msg.replaceAll(" gg ", " good game ");
		if(msg.equals("gg")) { msg = msg.replaceAll("gg", "good game"); }
		if(msg.endsWith(" gg")) { msg = msg.replaceAll(" gg$", " good game"); }
		if(msg.endsWith("gg")) { msg = msg.replaceAll("\\bgg$", "good game"); }
		if(msg.startsWith("gg ")) { msg = msg.replaceAll("^gg ", "good game "); }
		
		msg = msg.replaceAll(" gl ", " good luck ");
		if(msg.equals("gl")) { msg = msg.replaceAll("gl", "good luck"); }
		if(msg.endsWith(" gl")) { msg = msg.replaceAll(" gl$", " good luck"); }
		if(msg.endsWith("gl")) { msg = msg.replaceAll("\\bgl$", "good luck"); }
		if(msg.startsWith("gl ")) { msg = msg.replaceAll("^gl ", "good luck "); }
		
		msg = msg.replaceAll(" ikr ", " i know right ");
		if(msg.equals("ikr")) { msg = msg.replaceAll("ikr", "i know right"); }
		if(msg.endsWith(" ikr")) { msg = msg.replaceAll(" ikr$", " i know right"); }
		if(msg.endsWith("ikr")) { msg = msg.replaceAll("\\bikr$", "i know right"); }
		if(msg.startsWith("ikr ")) { msg = msg.replaceAll("^ikr ", "i know right "); }
		
		msg = msg.replaceAll(" idk ", " i don't know ");
		if(msg.equals("idk")) { msg = msg.replaceAll("idk", "i don't know"); }
		if(msg.endsWith(" idk")) { msg = msg.replaceAll(" idk$", " i don't know"); }
		if(msg.endsWith("idk")) { msg = msg.replaceAll("\\bidk$", "i don't know"); }
		if(msg.startsWith("idk ")) { msg = msg.replaceAll("^idk ", "i don't know "); }
		
		msg = msg.replaceAll(" brb ", " be right back ");
		if(msg.equals("brb")) { msg = msg.replaceAll("brb", "be right back"); }
		if(msg.endsWith(" brb")) { msg = msg.replaceAll(" brb$", " be right back"); }
		if(msg.endsWith("brb")) { msg = msg.replaceAll("\\bbrb$", "be right back"); }
		if(msg.startsWith("brb ")) { msg = msg.replaceAll("^brb ", "be right back "); }
		
		msg = msg.replaceAll(" tbf ", " to be fair ");
		if(msg.equals("tbf")) { msg = msg.replaceAll("tbf", "bto be fair"); }
		if(msg.endsWith(" tbf")) { msg = msg.replaceAll(" tbf$", " to be fair"); }
		if(msg.endsWith("tbf")) { msg = msg.replaceAll("\\btbf$", "to be fair"); }
		if(msg.startsWith("tbf ")) { msg = msg.replaceAll("^tbf ", "to be fair "); }
		
		msg = msg.replaceAll(" hav ", " have ");
		if(msg.equals("hav")) { msg = msg.replaceAll("hav", "have"); }
		if(msg.endsWith(" hav")) { msg = msg.replaceAll(" hav$", " have"); }
		if(msg.endsWith("hav")) { msg = msg.replaceAll("\\bhav$", "have"); }
		if(msg.startsWith("hav ")) { msg = msg.replaceAll("^hav ", "have "); }
		
		msg = msg.replaceAll(" soz ", " sorry ");
		if(msg.equals("soz")) { msg = msg.replaceAll("soz", "sorry"); }
		if(msg.endsWith(" soz")) { msg = msg.replaceAll(" soz$", " sorry"); }
		if(msg.endsWith("soz")) { msg = msg.replaceAll("\\bsoz$", "sorry"); }
		if(msg.startsWith("soz ")) { msg = msg.replaceAll("^soz ", "sorry "); }
		
		// Weekday names are capitalised after lowercasing, using the same five-rule pattern as the
		// shorthand words.
		msg = msg.replaceAll(" monday ", " Monday ");
		if(msg.equals("monday")) { msg = msg.replaceAll("monday", "Monday"); }
		if(msg.endsWith(" monday")) { msg = msg.replaceAll(" monday$", " Monday"); }
		if(msg.endsWith("monday")) { msg = msg.replaceAll("\\bmonday$", "Monday"); }
		if(msg.startsWith("monday ")) { msg = msg.replaceAll("^monday ", "Monday "); }
		
		msg = msg.replaceAll(" tuesday ", " Tuesday ");
		if(msg.equals("tuesday")) { msg = msg.replaceAll("tuesday", "Tuesday"); }
		if(msg.endsWith(" tuesday")) { msg = msg.replaceAll(" tuesday$", " Tuesday"); }
		if(msg.endsWith("tuesday")) { msg = msg.replaceAll("\\btuesday$", "Tuesday"); }
		if(msg.startsWith("tuesday ")) { msg = msg.replaceAll("^tuesday ", "Tuesday "); }
		
		msg = msg.replaceAll(" wednesday ", " Wednesday ");
		if(msg.equals("wednesday")) { msg = msg.replaceAll("wednesday", "Wednesday"); }
		if(msg.endsWith(" wednesday")) { msg = msg.replaceAll(" wednesday$", " Wednesday"); }
		if(msg.endsWith("wednesday")) { msg = msg.replaceAll("\\bwednesday$", "Wednesday"); }
		if(msg.startsWith("wednesday ")) { msg = msg.replaceAll("^wednesday ", "Wednesday "); }
		
		msg = msg.replaceAll(" thursday ", " Thursday ");
		if(msg.equals("thursday")) { msg = msg.replaceAll("thursday", "Thursday"); }
		if(msg.endsWith(" thursday")) { msg = msg.replaceAll(" thursday$", " Thursday"); }
		if(msg.endsWith("thursday")) { msg = msg.replaceAll("\\bthursday$", "Thursday"); }
		if(msg.startsWith("thursday ")) { msg = msg.replaceAll("^thursday ", "Thursday "); }
		
		msg = msg.replaceAll(" friday ", " Friday ");
		if(msg.equals("friday")) { msg = msg.replaceAll("friday", "Friday"); }
		if(msg.endsWith(" friday")) { msg = msg.replaceAll(" friday$", " Friday"); }
		if(msg.endsWith("friday")) { msg = msg.replaceAll("\\bfriday$", "Friday"); }
		if(msg.startsWith("friday ")) { msg = msg.replaceAll("^friday ", "Friday "); }
		
		msg = msg.replaceAll(" saturday ", " Saturday ");
		if(msg.equals("saturday")) { msg = msg.replaceAll("saturday", "Saturday"); }
		if(msg.endsWith(" saturday")) { msg = msg.replaceAll(" saturday$", " Saturday"); }
		if(msg.endsWith("saturday")) { msg = msg.replaceAll("\\bsaturday$", "Saturday"); }
		if(msg.startsWith("saturday ")) { msg = msg.replaceAll("^saturday ", "Saturday "); }
		
		msg = msg.replaceAll(" sunday ", " Sunday ");
		if(msg.equals("sunday")) { msg = msg.replaceAll("sunday", "Sunday"); }
		if(msg.endsWith(" sunday")) { msg = msg.replaceAll(" sunday$", " Sunday"); }
		if(msg.endsWith("sunday")) { msg = msg.replaceAll("\\bsunday$", "Sunday"); }
		if(msg.startsWith("sunday ")) { msg = msg.replaceAll("^sunday ", "Sunday "); }
		
		msg = msg.replaceAll(" i ", " I ");
		if(msg.endsWith(" i")) { msg = msg.replaceAll(" i$", " I"); }
		if(msg.startsWith("i ")) { msg = msg.replaceAll("^i ", "I "); }
		
		// Appends a period unless the text already ends with ".", "?" or "!"; an empty string
		// becomes ".", so the result always has at least one character.
		if(!msg.endsWith(".") && !msg.endsWith("?") && !msg.endsWith("!")) {
			msg = msg + ".";
		}
		
		// The substring calls cannot fail here, because the previous step guarantees a non-empty
		// string. Example: "gg" becomes "good game", then "good game.", then "Good game.".
		if(capital) {
			msg = msg.substring(0, 1).toUpperCase() + msg.substring(1);
		}
		return msg;
	}
	
	/**
	 * Staff who receive a copy of every local chat line; showText does not read this list.
	 */
	public ArrayList<Player> AllChat = new ArrayList<Player>();
	/**
	 * Staff who receive a copy of every delivered phone text through showText.
	 */
	public ArrayList<Player> AllTexts = new ArrayList<Player>();
	public ArrayList<Player> AllCommands = new ArrayList<Player>();
	
	// A text also reaches the staff who see all texts, other than its sender
	public void showText(Player p, String from, String to, String message) {
		for(Player staff : Bukkit.getOnlinePlayers()) {
			if(AllTexts.contains(staff) && staff != p) {
				staff.sendMessage(ChatColor.RED + "Texts> " + ChatColor.GRAY + from + ChatColor.ITALIC + " [" + p.getName() + "] -> " + to + " : " + ChatColor.GRAY + message);
			}
		}
	}
	
	/**
	 * One field shared by every player; it only carries the note text straight into
	 * FileHandler.newNote, so its value is overwritten by the next note.
	 */
	String noteLore;
	/**
	 * Holds each player's pending note title between the first reply (title) and the second reply
	 * (text).
	 */
	HashMap<Player, String> noteTitle = new HashMap<Player, String>();
	/**
	 * Holds each player's pending email title between the title reply and the body reply.
	 */
	HashMap<Player, String> emailTitle = new HashMap<Player, String>();
	/**
	 * One field shared by every player; it is overwritten with each email body just before that
	 * body is written to the recipient's mailbox file.
	 */
	String emailBody;
	
	/**
	 * Branches first on the name-change prompt, then on the School world, then on the phone
	 * prompts in a fixed order, and falls back to local speech. All branches fall through to the
	 * cancel at the end, except three early returns that cancel first.
	 */
	@EventHandler
	public void onPlayerChat(PlayerChatEvent e) {
		Player p = e.getPlayer();
		
		// Players in Main.nameChange have their whole chat line read as a requested character
		// name, never as speech.
		if(Main.nameChange.contains(p)) {
			String s = e.getMessage();
			// The spaces are removed only for the alphanumeric test; the digit and length checks
			// below use the original text.
			String s1 = e.getMessage().replaceAll(" ", "");
			boolean isValid = StringUtils.isAlphanumeric(s1);
			// Accepts only letters and spaces: any non-alphanumeric character or digit fails, and
			// the original text, spaces included, may have at most 16 characters. Example: "Blue
			// Sky" passes, "Blue5" fails on the digit, and a 17-character name fails on length.
			// Staff with cityrp.namechange are told about the attempt, and the player stays in
			// nameChange, so their next line is tried again.
			if(!isValid || s.contains("0") || s.contains("1") || s.contains("2") || s.contains("3") || s.contains("4") || s.contains("5") || s.contains("6") || s.contains("7") || s.contains("8") || s.contains("9") || s.length() > 16) {
				for(Player pl : Bukkit.getOnlinePlayers()) {
					if(pl.hasPermission(new Permission("cityrp.namechange"))) {
						pl.sendMessage(ChatColor.RED + "Names> " + ChatColor.GRAY + ChatColor.BOLD.toString() + p.getName() + ChatColor.GRAY + " tried to change their name to " + ChatColor.GRAY + ChatColor.BOLD.toString() + e.getMessage());
					}
				}
				p.sendMessage(ChatColor.RED + "Name> " + ChatColor.WHITE + "That is not a valid name!");
				e.setCancelled(true);
				return;
			}
			
			// Only a name that Main.isTaken reports as free is applied; a taken name keeps the
			// player in the prompt.
			boolean taken = Main.isTaken(e.getMessage());
			if(!taken) {
				for(Player pl : Bukkit.getOnlinePlayers()) {
					if(pl.hasPermission(new Permission("cityrp.namechange"))) {
						pl.sendMessage(ChatColor.RED + "Names> " + ChatColor.GRAY + ChatColor.BOLD.toString() + p.getName() + ChatColor.GRAY + " has changed their name to " + ChatColor.GRAY + ChatColor.BOLD.toString() + e.getMessage());
					}
				}
				// When the stored character name differs from the account name, the player is
				// treated as renaming and only the name is updated. When they are equal, the
				// player also gets a random spawn and a watch.
				String bName = PlayerHandler.getName(p.getUniqueId());
				if(!bName.equals(p.getName())) {
					p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Name> " + ChatColor.WHITE + "" + ChatColor.BOLD + "Thank you for changing your name!");
					PlayerHandler.setName(p.getUniqueId(), e.getMessage());
					Main.nameChange.remove(p);
				} else {
					Random rand = new Random();
					ArrayList<Location> locs = Config.getServerSpawnLocations();
					// nextInt needs a positive bound, so the configured spawn list must hold at
					// least one location; each entry is equally likely.
					int chance = rand.nextInt(locs.size());
					Location loc = locs.get(chance);
					// The name is stored and the prompt cleared before the teleport, so a chat
					// line arriving afterwards is handled as normal speech.
					PlayerHandler.setName(p.getUniqueId(), e.getMessage());
					Main.nameChange.remove(p);
					p.teleport(loc);
					// Give stopwatch
					boolean watch = false;
					// Checks every inventory slot, skipping empty ones, so a player who already
					// has a watch is not given another.
					for(ItemStack stack : p.getInventory().getContents()) {
						if(stack != null) {
							if(stack.getType() == Material.WATCH) { watch = true; }
						}
					}
					if(watch == false) {
						ItemStack item = new ItemStack(Material.WATCH);
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(ChatColor.WHITE + "" + ChatColor.BOLD + "Time: ");
						item.setItemMeta(meta);
						p.getInventory().addItem(item);
					}
				}
			} else {
				for(Player pl : Bukkit.getOnlinePlayers()) {
					if(pl.hasPermission(new Permission("cityrp.namechange"))) {
						pl.sendMessage(ChatColor.RED + "Names> " + ChatColor.GRAY + ChatColor.BOLD.toString() + p.getName() + ChatColor.GRAY + " tried to change their name to " + ChatColor.GRAY + ChatColor.BOLD.toString() + e.getMessage() + ChatColor.GRAY + " but it was taken");
					}
				}
				// The player is not removed from nameChange, so the next chat line is taken as a
				// new attempt.
				p.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + "Name> " + ChatColor.WHITE + "" + ChatColor.BOLD + "Unfortunately that name has been taken! Please enter a new one!");
			}
		} else {
			// Hearing range in blocks, compared with the straight-line distance from the speaker's
			// position.
			int distance = 8;
			Location loc = p.getLocation();
			// Character name shown to listeners instead of the account name.
			String name = PlayerHandler.getName(p.getUniqueId());
			
		// This check sits inside the non-name-change branch despite its indentation. In the world
		// named School every line from a player outside the name prompt is dropped, including
		// phone prompt replies.
		if(loc.getWorld().getName().equals("School")) {
			e.setCancelled(true);
			return;
		}
		
		// Prompts are tested in a fixed priority: texting, adding a contact, unlocking the screen,
		// setting a passcode, writing a note, writing an email, and only then plain speech. A
		// player in several states is served by the first one that matches.
		if(!Contacts.msg.containsKey(p)) {
			if(!MainScreen.addcontact.contains(p)) {
				if(!MainScreen.screenlock.contains(p)) {
					if(!Settings.setpasscode.contains(p)) {
						if(!Notes.newNoteTitle.contains(p)) {
							if(!Emails.newemailtitle.containsKey(p)) {
								// Bukkit's Location.distance rejects locations in different
								// worlds, so the same-world test must come before the range test.
								for(Player pl : e.getRecipients()) { // For every player they recieve the message
									if(pl.getWorld() == p.getWorld()) {
										if(pl.getLocation().distance(loc) <= distance) {
											// The line is rewritten for each listener in range. A
											// result of "." means nothing was left after
											// stripping, for example "()" becomes "" and then ".",
											// and nothing is sent.
											String message = this.replace(e.getMessage(), true);
											if(!message.equals(".")) {
												pl.sendMessage(name + ": " + message);
												// Staff in AllChat get the character name, the
												// account name in brackets and the rewritten line;
												// the staff copy is skipped when the staff member's
												// name matches the current listener's.
												for(Player staff : Bukkit.getOnlinePlayers()) {
													if(AllChat.contains(staff)) {
														if(!staff.getName().equals(pl.getName())) {
															staff.sendMessage(ChatColor.RED + "Chat> " + ChatColor.GRAY + name + ChatColor.ITALIC + " [" + e.getPlayer().getName() + "] : " + ChatColor.GRAY + message);
														}
													}
												}
											}
										}
									}
								}
							} else {
								// Emails.newemailtitle maps the sender to the recipient's
								// character name. The first reply is taken as the title and adds
								// the sender to newemailmain; the next reply is the body. "cancel"
								// in any letter case ends the task.
								if(!e.getMessage().equalsIgnoreCase("cancel")) {
									// The phone is the nether brick item in hand, and it is
									// checked at every step, so a reply typed without it changes
									// nothing and the prompt stays open.
									if(e.getPlayer().getItemInHand().getType() == Material.NETHER_BRICK_ITEM) {
											if(Emails.newemailmain.contains(p)) {
												// Phone items are named "<name>'s Phone" or "<name>'
												// Phone". Removing both suffixes leaves the owner's
												// character name, used here as the sender: "Sam's
												// Phone" becomes "Sam", "Chris' Phone" becomes
												// "Chris".
												String phoneName = e.getPlayer().getItemInHand().getItemMeta().getDisplayName(); 
												phoneName = phoneName.replaceAll("'s Phone", "");
												phoneName = phoneName.replaceAll("' Phone", "");
												String tName = Emails.newemailtitle.get(p);
												// Resolves the recipient from character name to
												// account name to offline player to phone number,
												// which selects the mailbox folder.
												OfflinePlayer recipient = Bukkit.getOfflinePlayer(PlayerHandler.getPlayerNameFromName(tName));
												String tNumber = FileHandler.getPhoneNumber(recipient.getUniqueId());
												emailBody = e.getMessage();
												// Each phone number has its own folder under
												// plugins/CityRP/Phone, and the mailbox file is
												// created there if it does not exist yet.
												File file = new File("plugins/CityRP/Phone/" + tNumber + "/Emails.txt");
												if(!file.exists()) {
													try {file.createNewFile();} catch (IOException e1) {e1.printStackTrace();}
												}
												try {  
											        FileWriter fw = new FileWriter("plugins/CityRP/Phone/" + tNumber + "/Emails.txt", true);
											        fw.write(phoneName + ":" + emailTitle.get(p) + ":" + emailBody + ","); // PhoneName:EmailTitle:EmailDescription,
											        fw.flush();
											        fw.close();	        
													} catch(IOException e2) {
											        e2.printStackTrace();
									        	}   
												// Only an online recipient gets the new-email
												// notice; the stored email waits in the file either
												// way.
												for(Player ply : Bukkit.getOnlinePlayers()) {
													if(ply == recipient) {
														ply.sendMessage(ChatColor.BLUE + "Emails> " + ChatColor.WHITE + "You have a new email!");
													}
												}
												p.sendMessage(ChatColor.BLUE + "Emails> " + ChatColor.WHITE + "You sent " + ChatColor.BOLD + tName + ChatColor.WHITE + " an email!");
												Emails.newemailtitle.remove(p);
												Emails.newemailmain.remove(p);
												
											} else {
												// Stores the first reply as the title and moves the
												// player to the body step by adding them to
												// newemailmain.
												emailTitle.put(p, e.getMessage());
												p.sendMessage(ChatColor.WHITE + ChatColor.BOLD.toString() + "Please enter the body text for " + ChatColor.BLUE + ChatColor.BOLD.toString() + emailTitle.get(p));
												Emails.newemailmain.add(p);
											}
									} else {
										e.getPlayer().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + "You must be holding the phone to do this!");
									}
								} else {
									e.getPlayer().sendMessage(ChatColor.BLUE + "Notes> " + ChatColor.WHITE + "You cancelled the task.");
									Emails.newemailtitle.remove(p);
									Emails.newemailmain.remove(p);
								}
								// Runs for every reply in the email prompt, including "cancel" and
								// replies made without the phone. Each entry gets a London-time
								// timestamp in day/month/year order and is appended to the shared
								// log.
								Date date = new Date();
								DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
								df.setTimeZone(TimeZone.getTimeZone("Europe/London"));
								String message = this.replace(e.getMessage(), true);
								try {  
							        FileWriter fw = new FileWriter("plugins/CityRP/Log.txt", true);
							        fw.write("[MESSAGE - " + df.format(date) + "] " + name + " [" + p.getName() + "] : " + message + "\n");
							        fw.flush();
							        fw.close();
								} catch(Exception ex) {
									ex.printStackTrace();
								}
							}
						} else {
							// Notes work like emails: the first reply becomes the title and adds
							// the player to newNoteLore, and the second becomes the note text.
							if(!e.getMessage().equalsIgnoreCase("cancel")) {
									if(e.getPlayer().getItemInHand().getType() == Material.NETHER_BRICK_ITEM) {
										
										if(Notes.newNoteLore.contains(p)) {
											String phoneName = e.getPlayer().getItemInHand().getItemMeta().getDisplayName(); 
											phoneName = phoneName.replaceAll("'s Phone", "");
											phoneName = phoneName.replaceAll("' Phone", "");
											// The note is saved under the number of the phone
											// being held, found from its item name, which is not
											// necessarily the writer's own phone.
											String player = PlayerHandler.getPlayerNameFromName(phoneName);
											String number = FileHandler.getPhoneNumber(Bukkit.getOfflinePlayer(player).getUniqueId());
											noteLore = e.getMessage();
											FileHandler.newNote(number, noteTitle.get(p), noteLore);
											p.sendMessage(ChatColor.BLUE + "Notes> " + ChatColor.WHITE + "You created a new note: " + ChatColor.BLUE + ChatColor.BOLD + noteTitle.get(p));
											Notes.newNoteLore.remove(p);
											Notes.newNoteTitle.remove(p);
										} else {
											// The title is kept per player in noteTitle until the
											// text reply arrives.
											noteTitle.put(p, e.getMessage());
											p.sendMessage(ChatColor.WHITE + ChatColor.BOLD.toString() + "Please enter the text for " + ChatColor.BLUE + ChatColor.BOLD.toString() + noteTitle.get(p));
											Notes.newNoteLore.add(p);
										}
									} else {
										e.getPlayer().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + "You must be holding the phone to do this!");
									}
								} else {
									e.getPlayer().sendMessage(ChatColor.BLUE + "Notes> " + ChatColor.WHITE + "You cancelled the task.");
									Notes.newNoteTitle.remove(p);
									Notes.newNoteLore.remove(p);
								}
						}
					} else {
						// Sets a new passcode for the held phone; the player stays in setpasscode
						// after a wrong entry, so they can try again.
						if(!e.getMessage().equalsIgnoreCase("cancel")) {
							if(e.getPlayer().getItemInHand().getType() == Material.NETHER_BRICK_ITEM) { 
								String passcode = e.getMessage();
								// Only exactly four characters are accepted, so "123" is refused
								// before any other check.
								if(passcode.length() == 4) {
									boolean isValid = StringUtils.isAlphanumeric(passcode);
									// Any letter a to z, after lowercasing, makes the code invalid
									// on top of the alphanumeric test. Example: "1234" is accepted
									// and "12a4" is refused.
									for(char c = 'a'; c <= 'z'; c++) {
										passcode = passcode.toLowerCase();
										if(passcode.contains(String.valueOf(c))) {
											isValid = false;
										}
									}
									if(isValid) {
										String phoneName = e.getPlayer().getItemInHand().getItemMeta().getDisplayName(); 
										phoneName = phoneName.replaceAll("'s Phone", "");
										phoneName = phoneName.replaceAll("' Phone", "");
										// The passcode is stored for the number of the phone in
										// hand, resolved from its item name.
										String player = PlayerHandler.getPlayerNameFromName(phoneName);
										String number = FileHandler.getPhoneNumber(Bukkit.getOfflinePlayer(player).getUniqueId());
										FileHandler.setPasscode(passcode, number);
										Settings.setpasscode.remove(p);
										e.getPlayer().sendMessage(ChatColor.GREEN + "Passcode> " + ChatColor.WHITE + "You have changed your passcode!");
									} else {
										e.getPlayer().sendMessage(ChatColor.RED + "Passcode> " + ChatColor.WHITE + "That is not a valid passcode!");
									}
								} else {
									e.getPlayer().sendMessage(ChatColor.RED + "Passcode> " + ChatColor.WHITE + "The passcode must be 4 characters!");
								}
							} else {
								e.getPlayer().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + "You must be holding the phone to do this!");
							}
						} else {
							e.getPlayer().sendMessage(ChatColor.BLUE + "Passcode> " + ChatColor.WHITE + "You cancelled the task.");
							Settings.setpasscode.remove(p);
						}
					}
				} else {
					// Unlocks the held phone: the reply must equal the passcode stored for that
					// phone's number exactly, case included.
					if(!e.getMessage().equalsIgnoreCase("cancel")) {
						if(e.getPlayer().getItemInHand().getType() == Material.NETHER_BRICK_ITEM) { 
							String phoneName = e.getPlayer().getItemInHand().getItemMeta().getDisplayName(); 
							phoneName = phoneName.replaceAll("'s Phone", "");
							phoneName = phoneName.replaceAll("' Phone", "");
							String player = PlayerHandler.getPlayerNameFromName(phoneName);
							String number = FileHandler.getPhoneNumber(Bukkit.getOfflinePlayer(player).getUniqueId());
							String aPasscode = FileHandler.getPasscode(number);
							if(e.getMessage().equals(aPasscode)) {
								e.getPlayer().sendMessage(ChatColor.BLUE + "Passcode> " + ChatColor.WHITE + "Correct!");
								// A correct code opens the home screen for that phone's number and
								// clears the lock prompt; a wrong code keeps the prompt open for
								// another attempt.
								MainScreen.showAHomeScreen(p, number);
								MainScreen.screenlock.remove(p);
							} else {
								e.getPlayer().sendMessage(ChatColor.RED + "Passcode> " + ChatColor.WHITE + "Incorrect!");
							}
						} else {
							e.getPlayer().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + "You must be holding the phone to do this!");
						}
					} else {
						e.getPlayer().sendMessage(ChatColor.BLUE + "Passcode> " + ChatColor.WHITE + "You cancelled the task.");
						MainScreen.screenlock.remove(p);
					}
				}
			} else {
				// Here the held-phone check comes before the cancel check, so typing "cancel"
				// without the phone only shows the reminder and the add-contact prompt stays open.
				if(e.getPlayer().getItemInHand().getType() == Material.NETHER_BRICK_ITEM) {
					if(!e.getMessage().equalsIgnoreCase("cancel")) {
						// The reply is read as a phone number; an unknown number gives null, and
						// the prompt stays open for another number.
						OfflinePlayer pl = FileHandler.getPlayerFromNumber(e.getMessage());
						if(pl != null) {
							String phoneName = e.getPlayer().getItemInHand().getItemMeta().getDisplayName();
							phoneName = phoneName.replaceAll("'s Phone", "");
							phoneName = phoneName.replaceAll("' Phone", "");
							String t = PlayerHandler.getPlayerNameFromName(phoneName);
							OfflinePlayer tP = Bukkit.getOfflinePlayer(t);
							String number = FileHandler.getPhoneNumber(tP.getUniqueId());
							ArrayList<String> contacts = FileHandler.getContacts(number);
							boolean valid = true;
							// A number already in the held phone's contact list ends the task
							// without adding it again.
							for(String s : contacts) {
								if(s.equals(e.getMessage())) {
									e.getPlayer().sendMessage(ChatColor.BLUE + "Contacts> " + ChatColor.WHITE + "You already have them as a contact! Cancelling the task.");
									MainScreen.addcontact.remove(p);
									valid = false;
								}
							}
							// Saves the number to the held phone's contacts and reports the new
							// contact by its character name.
							if(valid) {
								String cNumber = e.getMessage();
								String contactName = PlayerHandler.getName(pl.getUniqueId());
								FileHandler.addContact(number, cNumber);
								e.getPlayer().sendMessage(ChatColor.BLUE + "Contacts> " + ChatColor.WHITE + "You added " + ChatColor.BOLD + contactName + ChatColor.WHITE + " as a contact!");
								MainScreen.addcontact.remove(p);
							}
						} else {
							p.sendMessage(ChatColor.BLUE + "Contacts> " + ChatColor.WHITE + "That phone number doesn't exist!");
						}
					} else {
						e.getPlayer().sendMessage(ChatColor.BLUE + "Contacts> " + ChatColor.WHITE + "You cancelled the task.");
						MainScreen.addcontact.remove(p);
					}
				} else {
					e.getPlayer().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + "You must be holding the phone to do this!");
				}
			}
		} else {
			// Player is texting
			if(e.getPlayer().getItemInHand().getType() == Material.NETHER_BRICK_ITEM) { // holding phone
				// Contacts.msg maps the sender to the chosen contact's character name. The text is
				// rewritten once and the same result goes to the target, the sender, staff and the
				// log.
				String message = this.replace(e.getMessage(), true);
				String contact = Contacts.msg.get(p);
				// Resolves the character name to an online player; null means the target is
				// offline, which is reported as the phone being turned off.
				Player target = Bukkit.getPlayer(PlayerHandler.getPlayerNameFromName(contact));
				if(target == null) {
					// Chooses the possessive from the last letter: "Chris" gives "Chris' phone"
					// and "Sam" gives "Sam's phone".
					p.sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + contact + (contact.endsWith("s") ? "'" : "'s") + " phone is turned off!");
					Contacts.msg.remove(p);
					e.setCancelled(true);
					return;
				}
				// The sender label comes from the held phone's item name, not from the sender's
				// own character name.
				String playerName = e.getPlayer().getItemInHand().getItemMeta().getDisplayName();
				playerName = playerName.replaceAll("'s Phone", "");
				playerName = playerName.replaceAll("' Phone", "");
				String targetName = PlayerHandler.getName(target.getUniqueId());
				// A "." result means the line had nothing left after stripping, so nothing is
				// delivered, but the texting state is still cleared below.
				if(!message.equals(".")) {
					target.sendMessage(ChatColor.GRAY + ChatColor.ITALIC.toString() + "[Text From " + playerName + "] " + message);
					p.sendMessage(ChatColor.GRAY + ChatColor.ITALIC.toString() + "[Text Sent To " + targetName + "] " + message);
					showText(p, playerName, targetName, message);
					World w = target.getWorld();
					String number = FileHandler.getPhoneNumber(target.getUniqueId());
					// The target's phone number decides whether the arrival sound plays; a silent
					// phone gets the text with no sound.
					boolean silent = FileHandler.getSilent(number);
					if(!silent) {
						w.playSound(target.getLocation(), Sound.PORTAL_TRAVEL, 1, 1);
					}
					Date date = new Date();
					DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					df.setTimeZone(TimeZone.getTimeZone("Europe/London"));
					// Records the sender label as the last text received on the target's number.
					FileHandler.setLastText(number, playerName);
					try {  
				        FileWriter fw = new FileWriter("plugins/CityRP/Log.txt", true);
				        fw.write("[TEXT - " + df.format(date) + "] " + playerName + " [" + p.getName() + "] -> " + targetName + " [" + target.getName() + "] : " + message + "\n");
				        fw.flush();
				        fw.close();
					} catch(Exception ex) {
						ex.printStackTrace();
					}		
				}
				// Each contact selection allows one text; the player must pick the contact again
				// to send another.
				Contacts.msg.remove(e.getPlayer());
			} else {
				// Without the phone in hand the texting state is kept, so the next line is tried
				// as a text again.
				e.getPlayer().sendMessage(ChatColor.BLUE + "Phone> " + ChatColor.WHITE + "You the be holding your phone to send a text message!");
			}
		}
	}
	
	// Cancelling stops Bukkit's own broadcast of the line, so players see only the messages this
	// handler sent.
	e.setCancelled(true);
	}
}
