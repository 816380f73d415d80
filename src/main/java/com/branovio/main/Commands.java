/*
 * Intercepts every player command before the server handles it. Each command is first echoed to
 * staff who opted into seeing commands, then appended to a log file. The message is then tested
 * against a series of independent if-blocks covering roleplay admin commands (name changes,
 * character deletion, in-game day and time, reload, terrain editing, vending machines, config
 * edits) and local or role-based chat channels. The blocks are not else-chained, so a message is
 * checked against each in turn unless one returns early. A block that recognises its command
 * cancels the event so the server does not also try to run it. The collaborators passed to setup
 * are dereferenced on every event, so setup must run before the first command arrives.
 */
package com.branovio.main;

import com.branovio.jobs.BlackMarket_Inventory;
import com.branovio.jobs.Government;
import com.branovio.utils.LocationUtils;
import com.branovio.world.VendingMachines;

import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.permissions.Permission;

/**
 * Registered as a Bukkit listener; all work happens in the single event handler below.
 */
public class Commands implements Listener{
	/**
	 * Each field has the same name as its type. Where a name could be either, Java resolves it to
	 * the field, so Chat.AllChat and Main.getProvidingPlugin go through these instances, while
	 * Main.class still names the type.
	 */
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Config Config;
	Chat Chat;
	Main Main;
	Government Government;
	VendingMachines VendingMachines;
	BlackMarket_Inventory BlackMarket_Inventory;
	
	/**
	 * Stores the shared collaborators; nothing here checks for null.
	 */
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler, Config _Config, Chat _Chat, Main _Main, Government _Government, VendingMachines _VendingMachines, BlackMarket_Inventory _BlackMarket_Inventory) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Config = _Config;
		Chat = _Chat;
		Main = _Main;
		Government = _Government;
		VendingMachines = _VendingMachines;
		BlackMarket_Inventory = _BlackMarket_Inventory;
	}
	
	/**
	 * Players who toggled terrain editing on with /edit. It is public so code outside this class
	 * can check membership; entries are only added or removed by /edit.
	 */
	public ArrayList<Player> Edit = new ArrayList<Player>();
	
	/**
	 * Shared reply for every permission failure below.
	 */
	String error = ChatColor.RED+"Error: You don't have permission for this command";
	
	/**
	 * Runs for every slash command a player types; e.getMessage() is the full text including the
	 * leading slash.
	 */
	@EventHandler
	public void onCommandPreprocess(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		// The roleplay name is looked up once and reused in the spy line and the log line.
		String roleplayName = PlayerHandler.getName(p.getUniqueId());
		
		for(Player staff : Bukkit.getOnlinePlayers()) {
			// Names are compared so a staff member who types a command is not shown their own
			// command.
			if(!staff.getName().equals(p.getName())) {
				// Membership in AllCommands is toggled by the /chat commands subcommand further
				// down.
				if(Chat.AllCommands.contains(staff)) {
					staff.sendMessage(ChatColor.RED+"Commands> "+ChatColor.GRAY+roleplayName+ChatColor.ITALIC+" ["+p.getName()+"] : "+ChatColor.GRAY+e.getMessage());
				}
			}
		}
		
		// Exact match ignoring case. Players whose role is not Black Market Dealer get no reply,
		// but the command is still cancelled.
		if(e.getMessage().equalsIgnoreCase("/bm")) {
			String role = FileHandler.getRole(p.getUniqueId());
			if(role.equals("Black Market Dealer")) {
				BlackMarket_Inventory.showBMDInventory(p);
			}
			e.setCancelled(true);
		}
		
		Date date = new Date();
		// Day/month/year with 24-hour time, pinned to London time so log stamps do not depend on
		// the host's zone. The /r block reuses this formatter and date.
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		df.setTimeZone(TimeZone.getTimeZone("Europe/London"));
		try{
		  // Opened in append mode for each command. The path is relative to the server's working
		  // directory. Logging happens before any permission check, so denied commands are logged
		  // as well.
		  FileWriter fw = new FileWriter("plugins/CityRP/Log.txt", true);
		  fw.write("[COMMAND - "+df.format(date)+"] "+roleplayName+" ["+p.getName()+"] : "+e.getMessage()+"\n");
		  fw.flush();
		  fw.close();
		}
		catch(Exception ex){
		  ex.printStackTrace();
		}					
		
		if(e.getMessage().startsWith("/namechange")) {
			if(p.hasPermission(new Permission("cityrp.namechange"))) {
				// Splits on single spaces; split[1] is the target's account name, and anything
				// after it is ignored.
				String[] split = e.getMessage().split(" ");
				if(split.length < 2) {
					p.sendMessage(ChatColor.RED+"Names> "+ChatColor.WHITE+"Usage: /namechange <name>");
					e.setCancelled(true);
					return;
				}
		    	String player = split[1];
		    	Player pl = Bukkit.getPlayer(player);
		    	if(pl == null) {
					p.sendMessage(ChatColor.RED+"Names> "+ChatColor.WHITE+player+" is not online!");
					e.setCancelled(true);
					return;
		    	}
		    	// Every online holder of the permission is told, including the sender if they hold
		    	// it. The message shows the name as typed, not the matched player's name.
		    	for(Player ply : Bukkit.getOnlinePlayers()) {
		    		if(ply.hasPermission(new Permission("cityrp.namechange"))) {
		    			ply.sendMessage(ChatColor.RED+"Names> "+ChatColor.GRAY+ChatColor.BOLD.toString()+p.getName()+ChatColor.GRAY+" has asked "+ChatColor.GRAY+ChatColor.BOLD.toString()+player+ChatColor.GRAY+" to change their name");
		    		}
		    	}
		    	PlayerHandler.changeName(pl.getUniqueId(), true);
			}else
				p.sendMessage(error);
			// Cancelled whether or not the sender had permission.
			e.setCancelled(true);
		}
		
		if(e.getMessage().startsWith("/delchar")) {
			if(p.hasPermission(new Permission("cityrp.delchar"))) {
				// Only the bare command shows usage; otherwise the second space-separated token is
				// taken as the target.
				if(e.getMessage().equals("/delchar")) {
					p.sendMessage(ChatColor.BLUE+"Character> "+ChatColor.WHITE+"Usage: /delchar <name>");
					e.setCancelled(true);
					return;
				}
				String[] split = e.getMessage().split(" ");
		    	String player = split[1];
		    	Player pl = Bukkit.getPlayer(player);
		    	if(pl == null) {
					p.sendMessage(ChatColor.BLUE+"Character> "+ChatColor.WHITE+player+" is not online!");
					e.setCancelled(true);
					return;
		    	}
		    	for(Player ply : Bukkit.getOnlinePlayers()) {
		    		if(ply.hasPermission(new Permission("cityrp.delchar"))) {
		    			// The possessive follows the typed name and is case-sensitive: "James"
		    			// gives "James' account", while "Alex" or "JAMES" gives "'s account".
		    			if(player.endsWith("s")) {
		    				ply.sendMessage(ChatColor.RED+"Names> "+ChatColor.GRAY+ChatColor.BOLD.toString()+p.getName()+ChatColor.GRAY+" has deleted "+ChatColor.GRAY+ChatColor.BOLD.toString()+player+ChatColor.GRAY+"' account");
		    			}else {
		    				ply.sendMessage(ChatColor.RED+"Names> "+ChatColor.GRAY+ChatColor.BOLD.toString()+p.getName()+ChatColor.GRAY+" has deleted "+ChatColor.GRAY+ChatColor.BOLD.toString()+player+ChatColor.GRAY+"'s account");
		    			}
		    		}
		    	}
		    	// The target is still online while the inventory is cleared and the account
		    	// deleted; the kick comes last.
		    	pl.getInventory().clear();
		    	PlayerHandler.deleteAccount(pl);
		    	
		    	pl.kickPlayer(ChatColor.RED+ChatColor.BOLD.toString()+"Kick> "+ChatColor.WHITE+ChatColor.BOLD.toString()+"You have been kicked because your account is being reset on the system...");
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().startsWith("/setday")) {
			if(p.hasPermission(new Permission("cityrp.setday"))) {
				if(e.getMessage().equals("/setday")) {
					p.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Day> "+ChatColor.WHITE+"Usage: /setday <Day> (Example: /setday Monday)");
				}else {
					String[] split = e.getMessage().split(" ");
					String day = split[1];
					// Only Monday to Friday are accepted, with exact case, so "monday" or
					// "Saturday" gets the invalid-day reply. Each accepted day is broadcast first
					// and then stored.
					if(day.equals("Monday")) {
						for(Player pl : Bukkit.getOnlinePlayers()) {
							pl.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Day> "+ChatColor.WHITE+"The day has been changed to "+ChatColor.BOLD.toString()+ChatColor.RED+day+ChatColor.WHITE+"!");
						}
						FileHandler.setDay(day);
					}else if(day.equals("Tuesday")) {
						for(Player pl : Bukkit.getOnlinePlayers()) {
							pl.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Day> "+ChatColor.WHITE+"The day has been changed to "+ChatColor.BOLD.toString()+ChatColor.RED+day+ChatColor.WHITE+"!");
						}
						FileHandler.setDay(day);
					}else if(day.equals("Wednesday")) {
						for(Player pl : Bukkit.getOnlinePlayers()) {
							pl.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Day> "+ChatColor.WHITE+"The day has been changed to "+ChatColor.BOLD.toString()+ChatColor.RED+day+ChatColor.WHITE+"!");
						}
						FileHandler.setDay(day);
					}else if(day.equals("Thursday")) {
						for(Player pl : Bukkit.getOnlinePlayers()) {
							pl.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Day> "+ChatColor.WHITE+"The day has been changed to "+ChatColor.BOLD.toString()+ChatColor.RED+day+ChatColor.WHITE+"!");
						}
						FileHandler.setDay(day);
					}else if(day.equals("Friday")) {
						for(Player pl : Bukkit.getOnlinePlayers()) {
							pl.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Day> "+ChatColor.WHITE+"The day has been changed to "+ChatColor.BOLD.toString()+ChatColor.RED+day+ChatColor.WHITE+"!");
						}
						FileHandler.setDay(day);
					}else {
						p.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Day> "+ChatColor.WHITE+ChatColor.BOLD.toString()+"That is not a valid day!");
					}
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().startsWith("/settime")) {
			if(p.hasPermission(new Permission("cityrp.settime"))) {
				if(e.getMessage().equals("/settime")) {
					p.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Time> "+ChatColor.WHITE+"Usage: /settime <Time> (Example: /settime 0:00_am)");
				}else {
					String[] split = e.getMessage().split(" ");
					String time = split[1];
					// Validity is decided only by these substring tests; no number is parsed.
					// "7:30_pm" is broadcast as "7:30pm" but stored with the underscore, and "12"
					// is rejected because it has no "_am", "_pm" or ":".
					if(time.contains("_am")) {
						for(Player pl : Bukkit.getOnlinePlayers()) {
							String aTime = time.replaceAll("_", "");
							pl.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Time> "+ChatColor.WHITE+"The time has been changed to "+ChatColor.RED+ChatColor.BOLD.toString()+aTime+ChatColor.WHITE+"!");
						}
						FileHandler.setTime(time);
					}else if(time.contains("_pm")) {
						for(Player pl : Bukkit.getOnlinePlayers()) {
							String aTime = time.replaceAll("_", "");
							pl.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Time> "+ChatColor.WHITE+"The time has been changed to "+ChatColor.RED+ChatColor.BOLD.toString()+aTime+ChatColor.WHITE+"!");
						}
						FileHandler.setTime(time);
					}else if(time.contains(":")) {
						for(Player pl : Bukkit.getOnlinePlayers()) {
							String aTime = time.replaceAll("_", "");
							pl.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Time> "+ChatColor.WHITE+"The time has been changed to "+ChatColor.RED+ChatColor.BOLD.toString()+aTime+ChatColor.WHITE+"!");
						}
						FileHandler.setTime(time);
					}else {
				    	p.sendMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Time> "+ChatColor.WHITE+ChatColor.BOLD.toString()+"That is not a valid time!");
				    }
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().equalsIgnoreCase("/reload") || e.getMessage().equalsIgnoreCase("/rl")) {
			if(p.hasPermission(new Permission("cityrp.reload"))) {
				// Cancelled before reloading so the server's own reload command does not also run.
				// Main.join(false) is called once the reload returns.
				e.setCancelled(true);
				Bukkit.broadcastMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Reload> "+ChatColor.WHITE+ChatColor.BOLD.toString()+"The server is reloading...");
				Bukkit.reload();
				Main.join(false);
				Bukkit.broadcastMessage(ChatColor.RED+ChatColor.BOLD.toString()+"Reload> "+ChatColor.WHITE+ChatColor.BOLD.toString()+"Reload complete.");
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		// Exact match ignoring case; each use flips the sender's membership in Edit.
		if(e.getMessage().equalsIgnoreCase("/edit")) {
			if(p.hasPermission(new Permission("cityrp.edit"))) {
				if(Edit.contains(p)) {
					Edit.remove(p);
					p.sendMessage(ChatColor.RED+"Edit> "+ChatColor.WHITE+"You can no longer edit the terrain!");
				}else {
					Edit.add(p);
					p.sendMessage(ChatColor.GREEN+"Edit> "+ChatColor.WHITE+"You can now edit the terrain!");
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().equalsIgnoreCase("/addvm")) {
			if(p.hasPermission(new Permission("cityrp.addvm"))) {
				@SuppressWarnings("deprecation")
				Block b = p.getTargetBlock(null, 5);
				if(b != null) {
					Location loc = b.getLocation();
					int id = VendingMachines.getVMFromLocation(loc);
					// An id of 0 is treated as no vending machine at that block. Only then is a
					// new id taken from getNextVM and stocked at this location.
					if(id == 0) {
						VendingMachines.restockVM(VendingMachines.getNextVM(), loc);
						p.sendMessage(ChatColor.BLUE+"Vending Machine> "+ChatColor.WHITE+"Successfully added a vending machine at ["+loc.getBlockX()+","+loc.getBlockY()+","+loc.getBlockZ()+"]");
					}else {
						p.sendMessage(ChatColor.RED+"Vending Machine> "+ChatColor.WHITE+"A vending machine already exists there!");
					}
				}else {
					p.sendMessage(ChatColor.RED+"Vending Machine> "+ChatColor.WHITE+"You must be looking at a block!");
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		if(e.getMessage().equalsIgnoreCase("/removevm")) {
			if(p.hasPermission(new Permission("cityrp.removevm"))) {
				@SuppressWarnings("deprecation")
				Block b = p.getTargetBlock(null, 5);
				if(b != null) {
					Location loc = b.getLocation();
					// The id is looked up once for the test and again for the removal.
					if(VendingMachines.getVMFromLocation(loc) != 0) {
						VendingMachines.removeVM(VendingMachines.getVMFromLocation(loc));
						p.sendMessage(ChatColor.BLUE+"Vending Machine> "+ChatColor.WHITE+"Successfully removed a vending machine at ["+loc.getBlockX()+","+loc.getBlockY()+","+loc.getBlockZ()+"]");
					}else {
						p.sendMessage(ChatColor.RED+"Vending Machine> "+ChatColor.WHITE+"no vending machine exists there!");
					}
				}else {
					p.sendMessage(ChatColor.RED+"Vending Machine> "+ChatColor.WHITE+"You must be looking at a block!");
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().startsWith("/y ")) {
			if(p.hasPermission(new Permission("cityrp.yell"))) {
				// Radius in blocks, measured as straight-line distance. Yell reaches 16, /me 8 and
				// whisper 2, so a listener 10 blocks away hears a yell but not a /me.
				int distance = 16;
				Location loc = p.getLocation();
				String name = PlayerHandler.getName(p.getUniqueId());
				String msg = e.getMessage().replaceAll("/y ", "");
				for(Player pl : e.getRecipients()) {
					if(pl.getLocation().distance(loc) <= distance) {
						// Chat.replace runs once per listener in range on the same text, so every
						// listener gets the same result.
						String message = Chat.replace(msg, true);
						pl.sendMessage(ChatColor.GRAY+"YELL "+ChatColor.WHITE+name+": "+message);	
					}
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		// Both prefixes are stripped, so either number works. The sender always sees an echo, and
		// recipients for whom Government.isGovernment is true also get the report, which includes
		// the sender if they qualify.
		if(e.getMessage().startsWith("/999 ") || e.getMessage().startsWith("/911 ")) {
			if(p.hasPermission(new Permission("cityrp.emergancy"))) {
				String msg = e.getMessage().replaceAll("/999 ", "");
				msg = msg.replaceAll("/911 ", "");
				String message = Chat.replace(msg, true);
				p.sendMessage(ChatColor.DARK_RED+ChatColor.BOLD.toString()+"Emergancy Report: "+ChatColor.WHITE+ChatColor.BOLD.toString()+message);
				for(Player pl : e.getRecipients()) {
					if(Government.isGovernment(pl)) {
						pl.sendMessage(ChatColor.DARK_RED+ChatColor.BOLD.toString()+"Emergency Report: "+ChatColor.WHITE+ChatColor.BOLD.toString()+message);
					}
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().startsWith("/me ")) {
			if(p.hasPermission(new Permission("cityrp.me"))) {
				int distance = 8;
				Location loc = p.getLocation();
				String name = PlayerHandler.getName(p.getUniqueId());
				String msg = e.getMessage().replaceAll("/me ", "");
				for(Player pl : e.getRecipients()) {
					if(pl.getLocation().distance(loc) <= distance) {
						String message = Chat.replace(msg, false);
						pl.sendMessage(ChatColor.GRAY+ChatColor.ITALIC.toString()+name+" "+message);	
					}
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().startsWith("/chat")) {
			// Cancelled before any checks, so every message starting with /chat is swallowed,
			// including unknown subcommands, which get no reply.
			e.setCancelled(true);
			if(e.getMessage().equalsIgnoreCase("/chat")) {
				if(p.hasPermission(new Permission("cityrp.chat"))) {
					p.sendMessage(ChatColor.RED+"Chat> "+ChatColor.WHITE+"Usage:\n"+"/chat chat\n"+"/chat texts\n"+"/chat commands\n"+"/chat all\n"+"/chat off\n");
				}else
					p.sendMessage(error);
			}
			// For a bare "/chat", the usage above has already been sent, and this split has length
			// 1, so the method returns here.
			String[] split = e.getMessage().split(" ");
			if(split.length < 2)
				return;
			// Subcommands are matched ignoring case. Each of chat, texts and commands toggles the
			// sender in one Chat list under its own permission.
			if(split[1].equalsIgnoreCase("chat")) {
				if(p.hasPermission(new Permission("cityrp.chat.chat"))) {
					if(Chat.AllChat.contains(p)) {
						p.sendMessage(ChatColor.RED+"Chat> "+ChatColor.WHITE+"You can no longer see all the messages");
						if(Chat.AllChat.contains(p))
							Chat.AllChat.remove(p);
					}else {
						p.sendMessage(ChatColor.RED+"Chat> "+ChatColor.WHITE+"You can now see all the messages");
						Chat.AllChat.add(p);
					}
				}else
					p.sendMessage(error);
			}else if(split[1].equalsIgnoreCase("texts")) {
				if(p.hasPermission(new Permission("cityrp.chat.texts"))) {
					if(Chat.AllTexts.contains(p)) {
						p.sendMessage(ChatColor.RED+"Chat> "+ChatColor.WHITE+"You can no longer see all text messages");
						if(Chat.AllTexts.contains(p))
							Chat.AllTexts.remove(p);
					}else {
						p.sendMessage(ChatColor.RED+"Chat> "+ChatColor.WHITE+"You can now see all text messages");
						Chat.AllTexts.add(p);
					}
				}else
					p.sendMessage(error);
			}else if(split[1].equalsIgnoreCase("commands")) {
				if(p.hasPermission(new Permission("cityrp.chat.commands"))) {
					if(Chat.AllCommands.contains(p)) {
						p.sendMessage(ChatColor.RED+"Chat> "+ChatColor.WHITE+"You can no longer see all commands");
						if(Chat.AllCommands.contains(p))
							Chat.AllCommands.remove(p);
					}else {
						p.sendMessage(ChatColor.RED+"Chat> "+ChatColor.WHITE+"You can now see all commands");
						Chat.AllCommands.add(p);
					}
				}else
					p.sendMessage(error);
			}else if(split[1].equalsIgnoreCase("all")) {
				// "all" and "off" need all three permissions. Removing before adding keeps the
				// sender from appearing twice in a list when they already had some types on.
				if(p.hasPermission(new Permission("cityrp.chat.chat")) && p.hasPermission(new Permission("cityrp.chat.texts")) && p.hasPermission(new Permission("cityrp.chat.commands"))) {
					if(Chat.AllChat.contains(p))
						Chat.AllChat.remove(p);
					if(Chat.AllTexts.contains(p))
						Chat.AllTexts.remove(p);
					if(Chat.AllCommands.contains(p))
						Chat.AllCommands.remove(p);
					p.sendMessage(ChatColor.RED+"Chat> "+ChatColor.WHITE+"You can now see all types of chat");
					Chat.AllChat.add(p);
					Chat.AllTexts.add(p);
					Chat.AllCommands.add(p);
				}else
					p.sendMessage(error);
			}else if(split[1].equalsIgnoreCase("off")) {
				if(p.hasPermission(new Permission("cityrp.chat.chat")) && p.hasPermission(new Permission("cityrp.chat.texts")) && p.hasPermission(new Permission("cityrp.chat.commands"))) {
					if(Chat.AllChat.contains(p))
						Chat.AllChat.remove(p);
					if(Chat.AllTexts.contains(p))
						Chat.AllTexts.remove(p);
					if(Chat.AllCommands.contains(p))
						Chat.AllCommands.remove(p);
					p.sendMessage(ChatColor.RED+"Chat> "+ChatColor.WHITE+"All chat has been turned off");
				}else
					p.sendMessage(error);
			}
		}
		
		// Out-of-character chat goes to every online player regardless of distance.
		if(e.getMessage().startsWith("// ")) {
			if(p.hasPermission(new Permission("cityrp.ooc"))) {
				String name = PlayerHandler.getName(p.getUniqueId());
				String msg = e.getMessage().replaceAll("// ", "");
				for(Player pl : Bukkit.getOnlinePlayers()) {
					String message = Chat.replace(msg, true);
					pl.sendMessage(ChatColor.GRAY+ChatColor.BOLD.toString()+"OOC "+ChatColor.WHITE+name+": "+message);	
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().startsWith("/gr ")) {
			if(p.hasPermission(new Permission("cityrp.gr"))) {
				String name = PlayerHandler.getName(p.getUniqueId());
				String msg = e.getMessage().replaceAll("/gr ", "");
				String role = FileHandler.getRole(p.getUniqueId());
				// Only Police, Police Chief and Mayor roles can send, and only those roles receive.
				// A sender with the permission but another role gets no reply.
				if(role.equals("Police") || role.equals("Police Chief") || role.equals("Mayor")) {
					for(Player pl : Bukkit.getOnlinePlayers()) {
						// The role is read again for each online player on each message, and only
						// matching roles receive it.
						String pRole = FileHandler.getRole(pl.getUniqueId());
						if(pRole.equals("Police") || pRole.equals("Police Chief") || pRole.equals("Mayor")) {
							String message = Chat.replace(msg, true);
							pl.sendMessage(ChatColor.DARK_BLUE+ChatColor.BOLD.toString()+"GR "+ChatColor.WHITE+name+": "+message);
						}
					}
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().startsWith("/w ")) {
			if(p.hasPermission(new Permission("cityrp.whisper"))) {
				int distance = 2;
				Location loc = p.getLocation();
				String name = PlayerHandler.getName(p.getUniqueId());
				String msg = e.getMessage().replaceAll("/w ", "");
				for(Player pl : e.getRecipients()) {
					if(pl.getLocation().distance(loc) <= distance) {
						String message = Chat.replace(msg, true);
						pl.sendMessage(ChatColor.GRAY+"WHISPER "+ChatColor.WHITE+name+": "+message);	
					}
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		if(e.getMessage().startsWith("/r ")) {
			if(p.hasPermission(new Permission("cityrp.reply"))) {
				if(e.getMessage().equalsIgnoreCase("/r")) {
					e.getPlayer().sendMessage(ChatColor.BLUE+"Texts> "+ChatColor.WHITE+"Usage: /r <message>");
				}else {
					// Replying requires holding a nether brick item, which stands for the phone.
					// Its display name carries the owner's roleplay name.
					if(e.getPlayer().getItemInHand().getType() == Material.NETHER_BRICK_ITEM) {
						// Both possessive forms are stripped: "Alex's Phone" gives "Alex" and
						// "James' Phone" gives "James".
						String plyName = e.getPlayer().getItemInHand().getItemMeta().getDisplayName().replaceAll("'s Phone", "");
						plyName = plyName.replaceAll("' Phone", "");
						// Maps the phone owner's roleplay name to an account name, then to a UUID,
						// then to their phone number. The last-text record is keyed by phone
						// number and holds the roleplay name of whoever last texted them.
						String from = PlayerHandler.getPlayerNameFromName(plyName);
						OfflinePlayer fromPlayer = Bukkit.getOfflinePlayer(from);
						String number = FileHandler.getPhoneNumber(fromPlayer.getUniqueId());
						String player = FileHandler.getLastText(number);
						// An empty string means no one has texted this number yet.
						if(player.equals("")) {
							e.getPlayer().sendMessage(ChatColor.BLUE+"Text> "+ChatColor.WHITE+"You have no texts to reply to!");
						}else if(Bukkit.getPlayer(PlayerHandler.getPlayerNameFromName(player)) == null) {
							e.getPlayer().sendMessage(ChatColor.BLUE+"Phone> "+ChatColor.WHITE+player+(player.endsWith("s") ? "'" : "'s")+" phone is turned off!");
						}else {
							String message = e.getMessage().replaceAll("/r ", "");
							message = Chat.replace(message, true);
							e.getPlayer().sendMessage(ChatColor.GRAY+ChatColor.ITALIC.toString()+"[Text To "+player+"] "+message);
							Player receiver = Bukkit.getPlayer(PlayerHandler.getPlayerNameFromName(player));
							receiver.sendMessage(ChatColor.GRAY+ChatColor.ITALIC.toString()+"[Text From "+plyName+"] "+message);
							// Chat.showText receives the sender, both roleplay names and the
							// filtered text.
							Chat.showText(p, plyName, player, message);
							// Stores the replier as the receiver's last texter, so the receiver
							// can /r back.
							FileHandler.setLastText(FileHandler.getPhoneNumber(receiver.getUniqueId()), plyName);
							try{
						      FileWriter fw = new FileWriter("plugins/CityRP/Log.txt", true);
						      fw.write("[TEXT - "+df.format(date)+"] "+plyName+" ["+p.getName()+"] -> "+player+" ["+receiver.getName()+"] : "+message+"\n");
						      fw.flush();
						      fw.close();
						    }
							catch(Exception ex){
						      ex.printStackTrace();
						    }
						}
					}else
						e.getPlayer().sendMessage(ChatColor.BLUE+"Phone> "+ChatColor.WHITE+"You must be holding the phone to do this!");
				}
			}else
				p.sendMessage(error);
			e.setCancelled(true);
		}
		
		// Help text for /config, sent on bare use and after every usage error below.
		String configHelp = "/config <path.to.config_name> \nIf the config option is a location, no args are needed and your current location is used as the config option\n"+
							"For groups of locations, like government doors, just stand inside the doorway\n"+
							"To remove something from the group, you must go into the config.yml and delete it yourself\n"+
							"If the config option requires an input, like a name or number, add that after the option like:\n"+
							"/config <path.to.config_name> <extra> e.g:\n"+
							"/config Villager.Chef_Location\n"+
							"/config Salaries_Per_Hour.Citizen 50";
		
		String msg = e.getMessage();
		if(msg.startsWith("/config")) {
			// Cancelled before the permission check, so the server never sees /config.
			e.setCancelled(true);
			if(!p.hasPermission(new Permission("cityrp.config"))) {
				p.sendMessage(error);
				return;
			}
			if(msg.equals("/config")) {
				p.sendMessage(configHelp);
			}else {
				String[] args = msg.split(" ");
				// Capitalise each "_" and "." separated segment of the config path
				String firstArg = args[1].substring(0, 1).toUpperCase() + args[1].substring(1);
				String[] underscores = firstArg.split("_");
				if(underscores.length >= 2) {
					firstArg = "";
					for(String part : underscores) {
						part = part.substring(0, 1).toUpperCase() + part.substring(1);
						firstArg = firstArg+"_"+part;
					}
					firstArg = firstArg.substring(1);
				}
				
				String[] fullstops = firstArg.split("\\.");
				if(fullstops.length >= 2) {
					firstArg = "";
					for(String part : fullstops) {
						part = part.substring(0, 1).toUpperCase() + part.substring(1);
						firstArg = firstArg+"."+part;
					}
					firstArg = firstArg.substring(1);
				}
				
				// Location keys take no extra argument and must already exist in the config, so
				// this command can only change keys already present. The sender's current location
				// is stored.
				if(firstArg.contains("_Location")) {
					if(args.length == 2) {
						if(Main.getProvidingPlugin(Main.class).getConfig().get(firstArg) != null) {
							// Server_Spawn and Prison_Cell paths hold lists, so the location is
							// appended. Any other location key is overwritten with a single value.
							if(firstArg.contains("Server_Spawn")) {
								List<String> locs = Main.getProvidingPlugin(Main.class).getConfig().getStringList(firstArg);
								locs.add(LocationUtils.serializeFully(p.getLocation()));
								Main.getProvidingPlugin(Main.class).getConfig().set(firstArg, locs);
								Main.getProvidingPlugin(Main.class).saveConfig();
								p.sendMessage(firstArg+" added: World="+p.getLocation().getWorld().getName()+" x="+p.getLocation().getBlockX()+" y="+p.getLocation().getBlockY()+" z="+p.getLocation().getBlockZ());
							}else if(firstArg.contains("Prison_Cell")) {
								List<String> locs = Main.getProvidingPlugin(Main.class).getConfig().getStringList(firstArg);
								locs.add(LocationUtils.serializeFully(p.getLocation()));
								Main.getProvidingPlugin(Main.class).getConfig().set(firstArg, locs);
								Main.getProvidingPlugin(Main.class).saveConfig();
								p.sendMessage(firstArg+" added: World="+p.getLocation().getWorld().getName()+" x="+p.getLocation().getBlockX()+" y="+p.getLocation().getBlockY()+" z="+p.getLocation().getBlockZ());						} else {
								Main.getProvidingPlugin(Main.class).getConfig().set(firstArg, LocationUtils.serializeFully(p.getLocation()));
								Main.getProvidingPlugin(Main.class).saveConfig();
								p.sendMessage(firstArg+" updated to: World="+p.getLocation().getWorld().getName()+" x="+p.getLocation().getBlockX()+" y="+p.getLocation().getBlockY()+" z="+p.getLocation().getBlockZ());
							}
						}else {
							p.sendMessage("Incorrect usage!");
							p.sendMessage(configHelp);
						}
					} else {
						p.sendMessage("Incorrect usage!");
						p.sendMessage(configHelp);
					}
				} else if(firstArg.startsWith("Salaries_Per_Hour.") || firstArg.startsWith("Max_Players_In_Job.")) {
					if(Main.getProvidingPlugin(Main.class).getConfig().get(firstArg) != null) {
						int secondArg = 50;
						try {
							secondArg = Integer.valueOf(args[2]);
							Main.getProvidingPlugin(Main.class).getConfig().set(firstArg, secondArg);
							Main.getProvidingPlugin(Main.class).saveConfig();
							p.sendMessage(firstArg+" updated to: "+secondArg);
						}catch(Exception ex) {
							p.sendMessage("Incorrect usage!");
							p.sendMessage(configHelp);
						}
					}else {
						p.sendMessage("Incorrect usage!");
						p.sendMessage(configHelp);
					}
				}else if(firstArg.equals("Currency") || firstArg.equals("World_Name")) {
					if(Main.getProvidingPlugin(Main.class).getConfig().get(firstArg) != null && args.length > 2) {
						String secondArg = args[2];
						Main.getProvidingPlugin(Main.class).getConfig().set(firstArg, secondArg);
						Main.getProvidingPlugin(Main.class).saveConfig();
						p.sendMessage(firstArg+" updated to: "+secondArg);
					}else {
						p.sendMessage("Incorrect usage!");
						p.sendMessage(configHelp);
					}
				}else if(firstArg.equals("Government_Doors")) {
					List<String> locs = Main.getProvidingPlugin(Main.class).getConfig().getStringList(firstArg);
					locs.add(LocationUtils.serializeFully(p.getLocation()));
					Main.getProvidingPlugin(Main.class).getConfig().set(firstArg, locs);
					Main.getProvidingPlugin(Main.class).saveConfig();
					p.sendMessage(firstArg+" added: World="+p.getLocation().getWorld().getName()+" x="+p.getLocation().getBlockX()+" y="+p.getLocation().getBlockY()+" z="+p.getLocation().getBlockZ());
				}
			}
		}
	}
}
