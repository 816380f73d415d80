// Stand-in for the game server: the running v1_8_R3 server, in memory.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftScoreboard;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.permissions.Permission;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/**
 * A connected player. What the player is sent is kept in messages and printed by the server.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {
	private final String name;
	private final boolean playedBefore;
	private final CraftInventory inventory = new CraftInventory(36, "container.inventory");
	private final List<String> messages = new ArrayList<String>();
	private InventoryView openView;
	private int heldSlot;
	private float exp;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean sneaking, sprinting;
	private CraftScoreboard scoreboard;
	private String playerListName;
	private String actionBar;
	private final EntityPlayer handle = new EntityPlayer(new PlayerConnection(this));

	public CraftPlayer(CraftServer server, String name, UUID uuid, Location location, boolean playedBefore) {
		super(server, null, uuid, location);
		this.name = name;
		this.playedBefore = playedBefore;
		playerListName = name;
	}

	@Override
	public EntityPlayer getHandle() {
		return handle;
	}

	public EntityType getType() {
		return EntityType.PLAYER;
	}

	@Override
	public String getName() {
		return name;
	}

	public boolean hasPlayedBefore() {
		return playedBefore;
	}

	// Each join is a new entity; an offline player stands for it by id
	@Override
	public boolean equals(Object o) {
		return o == this || !(o instanceof CraftPlayer) && o instanceof OfflinePlayer && getUniqueId().equals(((OfflinePlayer) o).getUniqueId());
	}

	@Override
	public int hashCode() {
		return getUniqueId().hashCode();
	}

	@Override
	public boolean hasPermission(Permission perm) {
		// Op status alone decides every permission, while the real server also weighs each
		// permission's default and any attachments.
		return server.isOp(getUniqueId());
	}

	@Override
	public void sendMessage(String message) {
		receive(message);
		server.print("[" + name + "] " + message);
	}

	// A message the server already showed, such as a broadcast
	public void receive(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public void showActionBar(String text) {
		if (!text.equals(actionBar)) {
			actionBar = text;
			server.print("[" + name + " actionbar] " + text);
		}
	}

	public String getActionBar() {
		return actionBar;
	}

	@Override
	public boolean teleport(Location to) {
		// No PlayerTeleportEvent is fired, so listeners can neither see nor cancel the move as
		// they can on the real server.
		moveTo(to);
		server.print("[" + name + " teleported] " + to.getWorld().getName() + " " + to.getX() + "," + to.getY() + "," + to.getZ());
		return true;
	}

	@Override
	protected void die() {
		PlayerDeathEvent event = new PlayerDeathEvent(this, name + " died");
		server.getPluginManager().callEvent(event);
		if (event.getDeathMessage() != null) {
			server.broadcastMessage(event.getDeathMessage());
		}
		// Respawns where it fell
		if (getHealth() <= 0) {
			setHealth(20);
		}
	}

	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		server.print("[" + name + " effect] " + effect.getType().getName() + " " + effect.getDuration() + " " + effect.getAmplifier());
		return super.addPotionEffect(effect);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void setHeldItemSlot(int slot) {
		heldSlot = slot;
	}

	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(heldSlot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public InventoryView openInventory(Inventory top) {
		// No InventoryOpenEvent is fired, and any open view is replaced without an
		// InventoryCloseEvent, unlike on the real server.
		openView = new InventoryView(top, inventory, this);
		server.print("[" + name + " sees \"" + top.getTitle() + "\"] " + ((CraftInventory) top).describe());
		return openView;
	}

	// With nothing open, a player has their own inventory open above a crafting grid
	public InventoryView getOpenInventory() {
		return openView != null ? openView : new InventoryView(new CraftInventory(5, "container.crafting"), inventory, this);
	}

	public boolean hasInventoryOpen() {
		return openView != null;
	}

	public void closeInventory() {
		openView = null;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setPlayerListName(String name) {
		playerListName = name;
	}

	public String getPlayerListName() {
		return playerListName;
	}

	public void kickPlayer(String message) {
		// The PlayerKickEvent that the real server fires first is skipped, and only the quit event
		// is called.
		server.print("[" + name + " kicked] " + message);
		server.quit(this);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public float getExp() {
		return exp;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		server.print("[" + name + " sound] " + sound);
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = (CraftScoreboard) scoreboard;
	}

	public List<String> getSidebar() {
		return scoreboard == null ? new ArrayList<String>() : scoreboard.getSidebar();
	}

	// The first block that is not air along the line of sight, or the block at the end of it
	@Deprecated
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		Location eye = getEyeLocation();
		Vector dir = eye.getDirection();
		Block block = eye.getBlock();
		// The transparent set is ignored and only air is passed through, while the real server
		// also sees through the materials it lists.
		for (int i = 1; i <= maxDistance * 10 && block.getType() == Material.AIR; i++) {
			block = eye.clone().add(dir.getX() * i / 10, dir.getY() * i / 10, dir.getZ() * i / 10).getBlock();
		}
		return block;
	}
}
