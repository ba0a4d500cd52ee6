// Stand-in for a Minecraft server (no registry here serves one): plain, written from what its plugins call.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A player of the stand-in server, in world "world", holding the permissions it joined with ("*" holds
 * all). What it receives is printed as "[name] text" and kept in received.
 */
public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final List<String> permissions;
    /** Every line the player received. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    StandInServer.StandInInventory open;

    StandInPlayer(StandInServer server, String name, List<String> permissions) {
        this.server = server;
        this.name = name;
        this.permissions = permissions;
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
        server.printFor(name, message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // "*" grants every permission here; Bukkit itself has no such wildcard.
        return permissions.contains("*") || permissions.contains(permission);
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    /** A chat component shows as its legacy text followed by the URL of each click event. */
    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StringBuilder line = new StringBuilder(BaseComponent.toLegacyText(components));
                for (BaseComponent component : components) {
                    if (component.getClickEvent() != null) {
                        line.append(' ').append(component.getClickEvent().getValue());
                    }
                }
                StandInPlayer.this.sendMessage(line.toString());
            }
        };
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The sound becomes a received line, unlike a real player, who gets no chat message.
        sendMessage("sound: " + sound);
    }

    /** An opened inventory shows as its title and a line per item: slot, material, name, lore. */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        open = (StandInServer.StandInInventory) inventory;
        sendMessage("inventory: " + open.title);
        for (int slot = 0; slot < open.items.length; slot++) {
            ItemStack item = open.items[slot];
            if (item != null) {
                ItemMeta meta = item.getItemMeta();
                sendMessage(slot + ": " + item.getType() + " " + meta.getDisplayName() + " " + meta.getLore());
            }
        }
        return new InventoryView() {
        };
    }

    @Override
    public void closeInventory() {
        open = null;
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public World getWorld() {
        return () -> "world";
    }
}
