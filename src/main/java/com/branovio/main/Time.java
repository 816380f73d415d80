/*
 * Runs a repeating scheduler task on the server thread, every 100 ticks, that keeps a plugin-side
 * clock stored through FileHandler as text such as "9:59_am". Each run zips the plugin data
 * folder, advances that clock one minute through countMinute, and has setMCTime move the world
 * time on quarter-hour marks. It then recolours each online player's list entry by role and
 * renames any watch items to show the new time. When the clock lands on the hour it also triggers
 * salary, rent and villager resets. setup must run before counter, because every collaborator
 * field is read inside the task.
 */
package com.branovio.main;

import com.branovio.jobs.Salary;
import com.branovio.jobs.Villagers;
import com.branovio.world.Apartments;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds references to the other plugin components, filled by setup; currentTime keeps the clock
 * text last read by countMinute.
 */
public class Time {
	FileHandler FileHandler;
	PlayerHandler PlayerHandler;
	Main Main;
	Salary Salary;
	Villagers Villagers;
	Config Config;
	Apartments Apartments;
	String currentTime;

	/**
	 * Stores the collaborators used by the timer. Nothing is checked here, so calling counter
	 * before setup leaves these fields null when the task first runs.
	 */
	public void setup(FileHandler _FileHandler, PlayerHandler _PlayerHandler,
			Main _Main, Salary _Salary, Villagers _Villagers, Config _Config,
			Apartments _Apartments) {
		FileHandler = _FileHandler;
		PlayerHandler = _PlayerHandler;
		Main = _Main;
		Salary = _Salary;
		Villagers = _Villagers;
		Config = _Config;
		Apartments = _Apartments;
	}

	// Runs every 100 ticks: backs up the plugin folder, advances the clock
	// one minute, refreshes players, then schedules itself again.
	public void counter() {
		// Schedules one delayed run, not a repeating task. The run schedules the next one as its
		// last step, so an exception that escapes run before that point ends the chain. At the
		// usual 20 ticks per second, one in-game minute passes every 5 real seconds.
		Bukkit.getServer()
				.getScheduler()
				.scheduleSyncDelayedTask(
						JavaPlugin.getProvidingPlugin(Main.class),
						new Runnable() {
							@Override
							public void run() {
								// Removes the previous archive so each pass writes a fresh copy of
								// the folder. A failed zip is only printed, so the clock still
								// advances.
								File folder = new File("plugins/CityRP.zip");
								folder.delete();
								try {
									zipDir("plugins/CityRP",
											"plugins/CityRP.zip");
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								// The clock is advanced before the player loop, so list names and
								// watches below show the new minute.
								countMinute();
								// Each role string below must match exactly and is case-sensitive.
								// A role not listed here leaves the player's list name as it was.
								// Matched entries read colour, stored name, " - ", then the
								// account name.
								for (Player pl : Bukkit.getOnlinePlayers()) {
									String name = PlayerHandler.getName(pl
											.getUniqueId());
									String role = FileHandler.getRole(pl
											.getUniqueId());

									if (role.equals("Citizen")) {
										pl.setPlayerListName(ChatColor.DARK_GREEN
												+ name
												+ " - "
												+ pl.getName());
									}
									if (role.equals("Police")) {
										pl.setPlayerListName(ChatColor.BLUE
												+ name
												+ " - "
												+ pl.getName());
									}
									if (role.equals("Police Chief")) {
										pl.setPlayerListName(ChatColor.DARK_BLUE
												+ name
												+ " - "
												+ pl.getName());
									}
									if (role.equals("Chef")) {
										pl.setPlayerListName(ChatColor.RED
												+ name
												+ " - "
												+ pl.getName());
									}
									if (role.equals("Mayor")) {
										pl.setPlayerListName(ChatColor.DARK_RED
												+ name
												+ " - "
												+ pl.getName());
									}
									if (role.equals("Secret Service")) {
										pl.setPlayerListName(ChatColor.GOLD
												+ name
												+ " - "
												+ pl.getName());
									}
									if (role.equals("Paramedic")) {
										pl.setPlayerListName(ChatColor.AQUA
												+ name
												+ " - "
												+ pl.getName());
									}
									if (role.equals("S.W.A.T")) {
										pl.setPlayerListName(ChatColor.DARK_PURPLE
												+ name
												+ " - "
												+ pl.getName());
									}
									if (role.equals("Gun Dealer")) {
										pl.setPlayerListName(ChatColor.DARK_AQUA
												+ name
												+ " - "
												+ pl.getName());
									}
									if (role.equals("Thief")) {
										pl.setPlayerListName(ChatColor.GRAY
												+ name
												+ " - "
												+ pl.getName());
									}
									// Every watch stack in the inventory is renamed, and the
									// scoreboard is refreshed once for each watch found.
									for (ItemStack stack : pl.getInventory().getContents()) {

										if ((stack != null)
												&& (stack.getType() == Material.WATCH)) {
											String time = FileHandler.getTime();
											// Turns the stored form into display form, for example
											// "10:00_am" becomes "10:00 AM".
											time = time.replace("_", " ");
											time = time.replace("pm", "PM");
											time = time.replace("am", "AM");
											ItemMeta meta = stack
													.getItemMeta();
											meta.setDisplayName(ChatColor.WHITE
													+ ChatColor.BOLD.toString()
													+ "Time: "
													+ ChatColor.BLUE + time);
											stack.setItemMeta(meta);
											Main.updateScoreboard();
										}
									}
								}
								// This is read after countMinute, so ":00" holds only on the run
								// where the minute has just rolled over. That is once per in-game
								// hour, or every 60 runs, for example at "3:00_pm".
								String time = FileHandler.getTime();
								if (time.contains(":00")) {
							    	Salary.giveSalary();
							    	Apartments.payRent();
							    	Villagers.resetVillagers();
								}
								counter();
							}
						}, 100L);
	}

	/**
	 * Adds each entry of srcFolder under the prefix path plus the folder's own name. For the top
	 * call path is "", so zipping "plugins/CityRP" gives entries such as "CityRP/config.yml", and
	 * a subfolder "data" gives "CityRP/data/x". An empty folder is written instead as a single
	 * directory entry through the flag branch.
	 */
	private void addFolderToZip(String path, String srcFolder,
			ZipOutputStream zip) throws IOException {
		File folder = new File(srcFolder);
		if (folder.list().length != 0) {
			for (String fileName : folder.list())
				if (path.equals(""))
					addFileToZip(folder.getName(), srcFolder + "/" + fileName,
							zip, false);
				else
					addFileToZip(path + "/" + folder.getName(), srcFolder + "/"
							+ fileName, zip, false);
		} else {
			addFileToZip(path, srcFolder, zip, true);
		}
	}

	/**
	 * When flag is true, srcFile is an empty folder and only a directory entry ending in "/" is
	 * written. Otherwise a directory recurses back into addFolderToZip, and a plain file is copied
	 * into a new entry 1024 bytes at a time until read reports end of stream.
	 */
	private void addFileToZip(String path, String srcFile, ZipOutputStream zip,
			boolean flag) throws IOException {
		File folder = new File(srcFile);

		if (flag) {
			zip.putNextEntry(new ZipEntry(path + "/" + folder.getName() + "/"));
		} else {
			if (folder.isDirectory())
				addFolderToZip(path, srcFile, zip);
			else {
				byte[] buf = new byte[1024];
				int len;
				FileInputStream in = new FileInputStream(srcFile);
				zip.putNextEntry(new ZipEntry(path + "/" + folder.getName()));
				while ((len = in.read(buf)) > 0) {
					zip.write(buf, 0, len);
				}
				in.close();
			}
		}
	}

	/**
	 * Closing the ZipOutputStream writes the archive's central directory. The file is not a
	 * readable zip until that happens.
	 */
	public void zipDir(String dirName, String nameZipFile) throws IOException {
		FileOutputStream fileOut = new FileOutputStream(nameZipFile);
		ZipOutputStream zip = new ZipOutputStream(fileOut);
		addFolderToZip("", dirName, zip);
		zip.close();
		fileOut.close();
	}

	/**
	 * Parses "H:MM_xm", adds one minute and writes the result back through FileHandler. The text
	 * must contain both ":" and "_", since the code indexes split[1] and ampmParts[1] without
	 * checking.
	 */
	public void countMinute() {
		this.currentTime = this.FileHandler.getTime();
		String[] split = this.currentTime.split(":");
		int hours = Integer.valueOf(split[0]);

		String minuteText = split[1].replaceAll("_am", "");
		minuteText = minuteText.replaceAll("_pm", "");

		int minutes = Integer.valueOf(minuteText);

		// The suffix is taken from the text after the underscore, so "9:59_am" yields "_am".
		String[] ampmParts = this.currentTime.split("_");
		String ampm = "_" + ampmParts[1];
		minutes++;

		// Carries into the hour. For "9:59_am", minutes becomes 60, then hours 10 and minutes 0,
		// which gives "10:00_am".
		if (minutes == 60) {
			hours++;
			minutes = 0;
		}

		// Pads to two digits, because setMCTime and the hourly check compare against strings such
		// as "00" and "05".
		String wMinutes = "";
		if (minutes < 10)
			wMinutes = "0" + minutes;
		else {
			wMinutes = String.valueOf(minutes);
		}

		// The morning half runs through hour 12 under "_am", so "12:59_am" becomes 13:00 and is
		// rewritten as "1:00_pm". The switch is only tested after the carry, so it happens exactly
		// as hour 13 appears.
		if (ampm.equals("_am")) {
			if (hours == 13) {
				hours = 1;
				ampm = "_pm";
			}
		} else if ((ampm.equals("_pm")) && (hours == 12)) {
			hours = 0;
			ampm = "_am";
			String day = this.FileHandler.getDay();
			// Days cycle Monday through Friday, with Friday wrapping to Monday. Any other stored
			// day value is left unchanged.
			if (day.equals("Monday"))
				this.FileHandler.setDay("Tuesday");
			else if (day.equals("Tuesday"))
				this.FileHandler.setDay("Wednesday");
			else if (day.equals("Wednesday"))
				this.FileHandler.setDay("Thursday");
			else if (day.equals("Thursday"))
				this.FileHandler.setDay("Friday");
			else if (day.equals("Friday")) {
				this.FileHandler.setDay("Monday");
			}
		}
		// The world time is set from the new values before the new time is saved.
		setMCTime(hours, wMinutes, ampm);

		// Minutes are stored zero-padded but hours are not, for example "0:05_am" or "7:30_pm".
		this.FileHandler.setTime(hours + ":" + wMinutes + ampm);
	}

	// Maps the plugin clock, in quarter-hour steps, onto world ticks.
	public void setMCTime(int hours, String wMinutes, String ampm) {
		// The configured world name must resolve to a loaded world, because the result is used
		// directly.
		World world = Bukkit.getWorld(this.Config.getWorldName());

		// Only minutes "00", "15", "30" and "45" match any branch below. On every other minute the
		// world time is left untouched.
		if ((hours == 6) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(0L);
		}

		if ((hours == 6) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(250L);
		}

		if ((hours == 6) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(500L);
		}

		if ((hours == 6) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(750L);
		}

		if ((hours == 7) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(1000L);
		}

		if ((hours == 7) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(1250L);
		}

		if ((hours == 7) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(1500L);
		}

		if ((hours == 7) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(1750L);
		}

		if ((hours == 8) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(2000L);
		}

		if ((hours == 8) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(2250L);
		}

		if ((hours == 8) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(2500L);
		}

		if ((hours == 8) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(2750L);
		}

		if ((hours == 9) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(3000L);
		}

		if ((hours == 9) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(3250L);
		}

		if ((hours == 9) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(3500L);
		}

		if ((hours == 9) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(3750L);
		}

		if ((hours == 10) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(4000L);
		}

		if ((hours == 10) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(4250L);
		}

		if ((hours == 10) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(4500L);
		}

		if ((hours == 10) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(4750L);
		}

		if ((hours == 11) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(5000L);
		}

		if ((hours == 11) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(5250L);
		}

		if ((hours == 11) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(5500L);
		}

		if ((hours == 11) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(5750L);
		}

		// Hour 12 is still "_am" in this clock, so these four branches cover midday, ticks 6000 to
		// 6750.
		if ((hours == 12) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(6000L);
		}

		if ((hours == 12) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(6250L);
		}

		if ((hours == 12) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(6500L);
		}

		if ((hours == 12) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(6750L);
		}

		// The afternoon branches continue from 7000 at "1:00_pm" in steps of 250.
		if ((hours == 1) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(7000L);
		}

		if ((hours == 1) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(7250L);
		}

		if ((hours == 1) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(7500L);
		}

		if ((hours == 1) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(7750L);
		}

		if ((hours == 2) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(8000L);
		}

		if ((hours == 2) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(8250L);
		}

		if ((hours == 2) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(8500L);
		}

		if ((hours == 2) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(8750L);
		}

		if ((hours == 3) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(9000L);
		}

		if ((hours == 3) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(9250L);
		}

		if ((hours == 3) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(9500L);
		}

		if ((hours == 3) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(9750L);
		}

		if ((hours == 4) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(10000L);
		}

		if ((hours == 4) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(10250L);
		}

		if ((hours == 4) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(10500L);
		}

		if ((hours == 4) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(10750L);
		}

		if ((hours == 5) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(11000L);
		}

		if ((hours == 5) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(11250L);
		}

		if ((hours == 5) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(11500L);
		}

		if ((hours == 5) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(11750L);
		}

		// "6:00_pm" maps to 12000, the halfway point of the 24000-tick range.
		if ((hours == 6) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(12000L);
		}

		if ((hours == 6) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(12250L);
		}

		if ((hours == 6) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(12500L);
		}

		if ((hours == 6) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(12750L);
		}

		if ((hours == 7) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(13000L);
		}

		if ((hours == 7) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(13250L);
		}

		if ((hours == 7) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(13500L);
		}

		if ((hours == 7) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(13750L);
		}

		if ((hours == 8) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(14000L);
		}

		if ((hours == 8) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(14250L);
		}

		if ((hours == 8) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(14500L);
		}

		if ((hours == 8) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(14750L);
		}

		if ((hours == 9) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(15000L);
		}

		if ((hours == 9) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(15250L);
		}

		if ((hours == 9) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(15500L);
		}

		if ((hours == 9) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(15750L);
		}

		if ((hours == 10) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(16000L);
		}

		if ((hours == 10) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(16250L);
		}

		if ((hours == 10) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(16500L);
		}

		if ((hours == 10) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(16750L);
		}

		if ((hours == 11) && (wMinutes.equals("00")) && (ampm.equals("_pm"))) {
			world.setTime(17000L);
		}

		if ((hours == 11) && (wMinutes.equals("15")) && (ampm.equals("_pm"))) {
			world.setTime(17250L);
		}

		if ((hours == 11) && (wMinutes.equals("30")) && (ampm.equals("_pm"))) {
			world.setTime(17500L);
		}

		if ((hours == 11) && (wMinutes.equals("45")) && (ampm.equals("_pm"))) {
			world.setTime(17750L);
		}

		// Midnight is stored as hour 0 under "_am" by countMinute, so these branches test hour 0,
		// not 12.
		if ((hours == 0) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(18000L);
		}

		if ((hours == 0) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(18250L);
		}

		if ((hours == 0) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(18500L);
		}

		if ((hours == 0) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(18750L);
		}

		if ((hours == 1) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(19000L);
		}

		if ((hours == 1) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(19250L);
		}

		if ((hours == 1) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(19500L);
		}

		if ((hours == 1) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(19750L);
		}

		if ((hours == 2) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(20000L);
		}

		if ((hours == 2) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(20250L);
		}

		if ((hours == 2) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(20500L);
		}

		if ((hours == 2) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(20750L);
		}

		if ((hours == 3) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(21000L);
		}

		if ((hours == 3) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(21250L);
		}

		if ((hours == 3) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(21500L);
		}

		if ((hours == 3) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(21750L);
		}

		if ((hours == 4) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(22000L);
		}

		if ((hours == 4) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(22250L);
		}

		if ((hours == 4) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(22500L);
		}

		if ((hours == 4) && (wMinutes.equals("45")) && (ampm.equals("_am"))) {
			world.setTime(22750L);
		}

		// The last hour before "6:00_am" fills ticks 23000 to 23750. The next quarter-hour returns
		// to tick 0 through the first branch.
		if ((hours == 5) && (wMinutes.equals("00")) && (ampm.equals("_am"))) {
			world.setTime(23000L);
		}

		if ((hours == 5) && (wMinutes.equals("15")) && (ampm.equals("_am"))) {
			world.setTime(23250L);
		}

		if ((hours == 5) && (wMinutes.equals("30")) && (ampm.equals("_am"))) {
			world.setTime(23500L);
		}

		if ((hours == 5) && (wMinutes.equals("45")) && (ampm.equals("_am")))
			world.setTime(23750L);
	}
}
