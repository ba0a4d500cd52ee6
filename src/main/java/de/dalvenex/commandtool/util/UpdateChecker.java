/*
 * Looks up the latest published version over HTTP and compares it with CommandTool.VERSION. One
 * method prints a two-line notice to the console, and the other sends a chat notice with a
 * clickable download link to a given player. Both methods store the first line of the reply in the
 * shared field CommandTool.latestversion, which other code can read afterwards. Both run the
 * request on the calling thread and turn any failure into one console error line.
 */
package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class UpdateChecker {

    public static void updateChecker(Player player) {

        try {
            // The system property "commandtool.update-url" overrides the endpoint; without it the
            // built-in address is used.
            final HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("commandtool.update-url", "https://api.spigotmc.org/legacy/update.php?resource=95664")).openConnection();
            // The value is in milliseconds and is applied to both connect and read. An unreachable
            // host therefore gives up after about 1.25 s per phase and reaches the catch block.
            final int timeout = 1250;
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            // Only the first line of the reply is read. An empty reply makes readLine return null,
            // so the length check below throws and the catch prints the error line.
            CommandTool.getInstance().latestversion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();

            // Replies longer than 7 characters are not treated as a version string. Any short
            // reply other than VERSION counts as an update.
            if(CommandTool.getInstance().latestversion.length() <= 7 && !CommandTool.VERSION.equals(CommandTool.getInstance().latestversion)) {
                // The console notice follows the same exact "de" test as the menu. Any other
                // language value prints the English pair of lines.
                if(CommandTool.getInstance().language.equals("de")){
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Update" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Update CommandTool" + ChatColor.DARK_GRAY + ": " + ChatColor.GREEN + "Eine Neue Version ist verfügbar!");
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Update" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Du kannst es hier Herunterladen" + ChatColor.DARK_GRAY + ": " + ChatColor.WHITE + "https://www.spigotmc.org/resources/commandtool-1-13-1-18-create-block-commands.95664/");
                } else {
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Update" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " Update CommandTool" + ChatColor.DARK_GRAY + ": " + ChatColor.GREEN + "There is a new version available");
                    Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.AQUA + "Update" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " You can download it at" + ChatColor.DARK_GRAY + ": " + ChatColor.WHITE + "https://www.spigotmc.org/resources/commandtool-1-13-1-18-create-block-commands.95664/");
                }
            }

        } catch(final Exception e){
            // The catch covers every exception, including HTTP error statuses that make
            // getInputStream throw. It prints this single line and returns normally, so callers
            // never see a failure.
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " CommandTool Error while checking update");
        }

    }

    /**
     * Performs the same fetch and comparison as updateChecker but reports to the player instead of
     * the console. latestversion is still updated when player is null; in that case no message is
     * sent.
     */
    public static void updateCheckerPlayer(Player player) {

        try {
            final HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("commandtool.update-url", "https://api.spigotmc.org/legacy/update.php?resource=95664")).openConnection();
            final int timeout = 1250;
            con.setConnectTimeout(timeout);
            con.setReadTimeout(timeout);
            CommandTool.getInstance().latestversion = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();

            // The 7-character limit and the plain inequality match updateChecker, so any short
            // reply that differs from VERSION is treated as newer.
            if(CommandTool.getInstance().latestversion.length() <= 7 && !CommandTool.VERSION.equals(CommandTool.getInstance().latestversion)) {
                if(player != null) {
                    if(CommandTool.getInstance().language.equals("de")){
                        player.sendMessage(ChatColor.DARK_GRAY + "▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
                        player.sendMessage("§2Command§7Tool §8» §7Eine neue Version ist verfügbar!");
                        // A TextComponent with an OPEN_URL click event is sent through
                        // player.spigot(). A plain sendMessage string would not be clickable.
                        TextComponent link = new TextComponent();
                        link.setText("§2Download §7- Hier Klicken");
                        link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/commandtool-1-13-1-18-create-block-commands.95664/"));
                        player.spigot().sendMessage(link);
                        player.sendMessage(ChatColor.DARK_GRAY + "▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
                    } else {
                        player.sendMessage(ChatColor.DARK_GRAY + "▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
                        player.sendMessage("§2Command§7Tool §8» §7There is a new version available");
                        TextComponent link = new TextComponent();
                        link.setText("§2Download §7- Click here");
                        link.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, "https://www.spigotmc.org/resources/commandtool-1-13-1-18-create-block-commands.95664/"));
                        player.spigot().sendMessage(link);
                        player.sendMessage(ChatColor.DARK_GRAY + "▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
                    }
                    
                }

            }

        } catch(final Exception e){
            // Failures in the player variant are reported to the console only; the player receives
            // nothing.
            Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY + "[" + ChatColor.DARK_RED + "ERROR" + ChatColor.DARK_GRAY + "]" + ChatColor.RED + " CommandTool Error while checking update");
        }

    }

}
