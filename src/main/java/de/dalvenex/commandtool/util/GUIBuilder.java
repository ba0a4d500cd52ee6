/*
 * Builds the plugin's 54-slot main menu and stores it in the static field CommandToolCMD.MainGui,
 * which other code can then open for players. The text is German when the plugin's language field
 * is exactly "de" and English for any other value. Each branch places six items through
 * createGuiItem and then fills every remaining slot with an unnamed gray glass pane. Each call
 * replaces the stored inventory with a new one, so the menu shows the language in effect at the
 * time of the call.
 */
package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;
import de.dalvenex.commandtool.cmds.CommandToolCMD;

import java.util.Arrays;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class GUIBuilder {

	public static void guicreator() {
		// The comparison is exact and case-sensitive, so a value such as "DE" or "en" builds the
		// English menu.
		if (CommandTool.getInstance().language.equals("de")) {

			/*
			 * It creates a Hauptmenu.
			 */
			CommandToolCMD.MainGui = Bukkit.createInventory(null, 9 * 6, "§2Command§7Tool §8» §7Haupmenü");
			// With 9 columns, slot 4 is the middle of the top row. The same layout is repeated in
			// the English branch.
			CommandToolCMD.MainGui.setItem(4,
					createGuiItem(Material.PLAYER_HEAD, 1, "§2Entwickler §8» §7ExampleDev", " ",
							" §8- §2Plugin Version §8» §7" + CommandTool.VERSION, " §8- §2Config-Version §8» §7" + CommandTool.CONFIG_VERSION,
							" §8- §2Messages-Version §8» §7" + CommandTool.MESSAGES_VERSION, " "));
			// Slot 19 is row 2, column 1 (counting from 0), because 19 = 2×9 + 1. Slots 22 and 24
			// land on columns 4 and 6 of that same row.
			CommandToolCMD.MainGui.setItem(19,
					createGuiItem(Material.WRITABLE_BOOK, 1, "§2Sprache ändern", " ",
							" §8- §7Ändere die Sprache auf Englisch.", " "));
			CommandToolCMD.MainGui.setItem(22,
					createGuiItem(Material.EMERALD, 1, "§2Support", " ", " §8- §7Zum Discord Server.", " "));
			CommandToolCMD.MainGui.setItem(24,
					createGuiItem(Material.FEATHER, 1, "§2Wiki", " ", " §8- §7Zum Wiki.", " "));
			// Slots 39 and 41 are row 4, columns 3 and 5, so the two action buttons sit on either
			// side of the centre column.
			CommandToolCMD.MainGui.setItem(39,
					createGuiItem(Material.REPEATING_COMMAND_BLOCK, 1, "§2Custom Command hinzufügen", " ",
							" §8- §7Füge einen neuen eigenen", " §8- §7Command hinzu.", " "));
			CommandToolCMD.MainGui.setItem(41,
					createGuiItem(Material.STRUCTURE_VOID, 1, "§2Plugin neuladen", " ",
							" §8- §7Lade das Plugin neu.", " "));

			/*
			 * This for loop remplace all empty slots.
			 */
			for (int i = 0; i < 9 * 6; i++) {
				// A slot counts as empty when it returns null or holds AIR. Only those slots get a
				// pane, so the six placed items are kept.
				if (CommandToolCMD.MainGui.getItem(i) == null
						|| CommandToolCMD.MainGui.getItem(i).getType().equals(Material.AIR)) {
					CommandToolCMD.MainGui.setItem(i, createGuiItem(Material.GRAY_STAINED_GLASS_PANE, 1, " "));
				}
			}

		} else {

			/*
			 * It creates the MainGui.
			 */
			CommandToolCMD.MainGui = Bukkit.createInventory(null, 9 * 6, "§2Command§7Tool §8» §7Main menu");
			CommandToolCMD.MainGui.setItem(4,
					createGuiItem(Material.PLAYER_HEAD, 1, "§2Developer §8» §7ExampleDev", " ",
							" §8- §2Plugin version §8» §7" + CommandTool.VERSION, " §8- §2Config-version §8» §7" + CommandTool.CONFIG_VERSION,
							" §8- §2Messages-version §8» §7" + CommandTool.MESSAGES_VERSION, " "));
			CommandToolCMD.MainGui.setItem(19,
					createGuiItem(Material.WRITABLE_BOOK, 1, "§2change language", " ",
							" §8- §7Change the language to German.", " "));
			CommandToolCMD.MainGui.setItem(22,
					createGuiItem(Material.EMERALD, 1, "§2Support", " ", " §8- §7To the Discord server.", " "));
			CommandToolCMD.MainGui.setItem(24,
					createGuiItem(Material.FEATHER, 1, "§2Wiki", " ", " §8- §7To the Wiki.", " "));
			CommandToolCMD.MainGui.setItem(39, createGuiItem(Material.REPEATING_COMMAND_BLOCK, 1,
					"§2Add Custom Command", " ", " §8- §7Add a new custom command.", " "));
			CommandToolCMD.MainGui.setItem(41,
					createGuiItem(Material.STRUCTURE_VOID, 1, "§2Reload the plugin", " ",
							" §8- §7Reload the plugin.", " "));

			/*
			 * This for loop remplace all empty slots.
			 */
			for (int i = 0; i < 9 * 6; i++) {
				if (CommandToolCMD.MainGui.getItem(i) == null
						|| CommandToolCMD.MainGui.getItem(i).getType().equals(Material.AIR))
					CommandToolCMD.MainGui.setItem(i, createGuiItem(Material.GRAY_STAINED_GLASS_PANE, 1, " "));
			}

		}

	}

	/**
	 * Builds a named item with attribute, dye and enchant tooltips hidden. The amount is unboxed,
	 * so a null amount throws. Calling it with no lore arguments passes an empty array, which sets
	 * an empty lore list; lore is skipped only when null is passed explicitly.
	 */
	protected static ItemStack createGuiItem(Material material, Integer amount, String name, String... lore) {
		ItemStack item = new ItemStack(material, amount);
		// The enum name is compared so that only PLAYER_HEAD takes the SkullMeta cast. Other
		// materials do not carry skull metadata.
		if (String.valueOf(material).equals("PLAYER_HEAD")) {
			SkullMeta meta = (SkullMeta) item.getItemMeta();

			meta.setDisplayName(name);
			meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DYE, ItemFlag.HIDE_ENCHANTS);
			if (lore != null) {
				meta.setLore(Arrays.asList(lore));
			}
			meta.setOwningPlayer(Bukkit.getOfflinePlayer(UUID.fromString("00000000-0000-4000-8000-000000000000")));
			// getItemMeta hands back a copy, so the edited meta has no effect until it is written
			// back here.
			item.setItemMeta(meta);
		} else {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(name);
			meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_DYE, ItemFlag.HIDE_ENCHANTS);
			if (lore != null) {
				meta.setLore(Arrays.asList(lore));
			}
			item.setItemMeta(meta);
		}

		return item;
	}

}
