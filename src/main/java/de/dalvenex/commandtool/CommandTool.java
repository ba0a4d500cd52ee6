/*
 * Bootstraps the plugin on server start and owns its two YAML files. onEnable runs a fixed
 * sequence. It publishes the instance and writes config.yml and messages.yml from the jar when
 * they are absent. It registers the two commands and five listeners and rewrites
 * example-config.yml. It then hands off to the update and check utilities before probing for two
 * optional plugins. The probe results and the chosen language are kept in public string fields,
 * reachable through getInstance(), while messages.yml is loaded lazily through getMessages() with
 * the jar copy as fallback for missing keys.
 */
package de.dalvenex.commandtool;

import de.dalvenex.commandtool.cmds.CommandToolCMD;
import de.dalvenex.commandtool.cmds.CustomCMD;
import de.dalvenex.commandtool.listeners.ChatListener;
import de.dalvenex.commandtool.listeners.GUIListener;
import de.dalvenex.commandtool.listeners.JoinListener;
import de.dalvenex.commandtool.listeners.OnPlayerCommandPreprocess;
import de.dalvenex.commandtool.listeners.OnPlayerTab;
import de.dalvenex.commandtool.util.AliasRegistration;
import de.dalvenex.commandtool.util.ConfigChecker;
import de.dalvenex.commandtool.util.RegisterMetrics;
import de.dalvenex.commandtool.util.TimeUtil;
import de.dalvenex.commandtool.util.UpdateChecker;
import de.dalvenex.commandtool.util.UpdateYML;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandTool extends JavaPlugin {
	
	//Important Links
	public final String spigotlink = "https://plugins.example/resources/commandtool/";
	public final String spigotid = "https://api.plugins.example/legacy/update.php?resource=RESOURCE_ID";
	public final String discordlink = "https://chat.example/invite";
	public final String wikilink = "https://code.example/devname/CommandTool/wiki";
	public final String spigotpage = "https://plugins.example/members/devname/";
	public final String discordtag = "DevName#0000";
	
	//Other Variables
	public static final String PREFIX = ChatColor.DARK_GREEN+"Command"+ChatColor.GRAY+"Tool "+ChatColor.DARK_GRAY+"»";
	public static final String VERSION = "2.1.0";
	public static final String CONFIG_VERSION = "1";
	public static final String MESSAGES_VERSION = "1";
	public String latestversion;
	/**
	 * Holds "yes" or "no" as set by placeholderapi(); null until onEnable reaches that call.
	 */
	public String placeholderapi;
	/**
	 * Holds "yes" or "no" as set by worldguard(); null until onEnable reaches that call.
	 */
	public String WorldGuard;

	/**
	 * Set by language() to "de" or "en"; any other config value leaves it as it was, which is null
	 * on a first enable.
	 */
	public String language;
	
	/**
	 * Absolute path of the server's world container, filled near the end of onEnable.
	 */
	public String rootfolder;
	
	/**
	 * Loaded lazily; null means getMessages() must first call reloadMessages().
	 */
	private FileConfiguration messages = null;
	private File messagesFile = null;
	public AliasRegistration aliases;
	
	/**
	 * Assigned at the start of onEnable, so getInstance() returns null if called before the plugin
	 * is enabled.
	 */
	private static CommandTool INSTANCE;
	
	public static CommandTool getInstance() {
		return INSTANCE;
	}
	@Override
	public void onEnable() {
		// Taken before any setup so the load time reported at the end covers every step below.
		long startTime = System.currentTimeMillis();
		INSTANCE = this;
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
		getServer().getConsoleSender().sendMessage(" ");
		getServer().getConsoleSender().sendMessage(ChatColor.BLUE+"Start"+ChatColor.DARK_GRAY+": "+ChatColor.DARK_GREEN+"Command"+ChatColor.GRAY+"Tool");
		getServer().getConsoleSender().sendMessage(ChatColor.BLUE+"Version"+ChatColor.DARK_GRAY+": "+ChatColor.LIGHT_PURPLE+VERSION);
		getServer().getConsoleSender().sendMessage(ChatColor.BLUE+"Author"+ChatColor.DARK_GRAY+": "+ChatColor.GREEN+"DevName");
		getServer().getConsoleSender().sendMessage(" ");
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
			
		getInstance();
		// loadConfig and registerMessages run before UpdateYML and ConfigChecker, so both files
		// already exist on disk, copied from the jar if absent, when those utilities run.
		loadConfig();
		aliases = new AliasRegistration();
		registerCommand();
		registerMessages();
		registerexample_config();
		registerEvents();	
		UpdateYML.updateConfig();
		UpdateYML.updateMessages();
		language();
		ConfigChecker.checkConfig();
		placeholderapi();
		worldguard();
		rootfolder = getServer().getWorldContainer().getAbsolutePath();
		RegisterMetrics.metrics();
		getServer().getConsoleSender().sendMessage(ChatColor.BLUE+"Plugin loaded in"+ChatColor.DARK_GRAY+": "+ChatColor.GREEN+TimeUtil.getTimeDifference(startTime)+ChatColor.WHITE+"ms");
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
		
		// The update check runs on its own thread, so onEnable returns without waiting for it and
		// the check runs off the main server thread.
		new Thread(()->UpdateChecker.updateChecker(null)).start();
		
	}
	public void language() {		
		// With config value "en" the first test fails and the second sets language to "en"; a
		// value such as "fr" only logs the error.
		if (getConfig().getString("language").equals("de")) {
			language = "de";		
		}else if (getConfig().getString("language").equals("en")) {
			language = "en";		
		}else
		{
			getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY +"["+ ChatColor.DARK_RED +"ERROR"+ ChatColor.DARK_GRAY +"]"+ ChatColor.WHITE +" Only de and en are possible");
		}
		
	}
	public void placeholderapi() {
		
		// getPlugin returns null when no plugin of that name is loaded, so this is a presence
		// check only.
		if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
			getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY +"["+ ChatColor.DARK_GREEN +"SUCCESS"+ ChatColor.DARK_GRAY +"]"+ ChatColor.WHITE +" PlaceholderAPI was successfully registered");
			placeholderapi = "yes";
		}else
		{
			getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY +"["+ ChatColor.GOLD +"INFO"+ ChatColor.DARK_GRAY +"]"+ ChatColor.WHITE +" PlaceholderAPI was not found");
			placeholderapi = "no";
		}
	}

public void worldguard() {
		
		if(Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
			getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY +"["+ ChatColor.DARK_GREEN +"SUCCESS"+ ChatColor.DARK_GRAY +"]"+ ChatColor.WHITE +" WorldGuard was successfully registered");
			WorldGuard = "yes";
		}else
		{
			getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY +"["+ ChatColor.GOLD +"INFO"+ ChatColor.DARK_GRAY +"]"+ ChatColor.WHITE +" WorldGuard was not found");
			WorldGuard = "no";
		}
	}
	/**
	 * Only prints the shutdown banner; in-memory changes to messages are not written here and must
	 * be saved through saveMessages() beforehand.
	 */
	public void onDisable() {
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");
		getServer().getConsoleSender().sendMessage(" ");
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_RED+"Stop"+ChatColor.DARK_GRAY+": "+ChatColor.DARK_GREEN+"Command"+ChatColor.GRAY+"Tool");
		getServer().getConsoleSender().sendMessage(ChatColor.BLUE+"Version"+ChatColor.DARK_GRAY+": "+ChatColor.LIGHT_PURPLE+VERSION);
		getServer().getConsoleSender().sendMessage(ChatColor.BLUE+"Author"+ChatColor.DARK_GRAY+": "+ChatColor.GREEN+"DevName");
		getServer().getConsoleSender().sendMessage(" ");
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac\u25ac");

	}
	
	private void registerEvents() {
		// Each listener is a fresh instance registered against this plugin, so the server drops
		// them when the plugin is disabled.
		Bukkit.getServer().getPluginManager().registerEvents(new JoinListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new OnPlayerTab(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new ChatListener(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new OnPlayerCommandPreprocess(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new GUIListener(), this);
	}
	
	public void registerCommand() {
		PluginCommand cmd = getCommand("commandtool");
		// Executor and tab completer are separate CommandToolCMD instances, so they share no
		// instance state; the same holds for the two CustomCMD objects below.
		cmd.setExecutor(new CommandToolCMD());
		cmd.setTabCompleter(new CommandToolCMD());
		
		getCommand("custom").setExecutor(new CustomCMD(this));
		getCommand("custom").setTabCompleter(new CustomCMD(this));
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"["+ChatColor.DARK_GREEN+"SUCCESS"+ChatColor.DARK_GRAY+"]"+ChatColor.WHITE+" Commands have been loaded");
	}
	
	public void loadConfig() {	
		// Created first so the saves below have a directory to write into.
		if(!(getDataFolder().exists())) {
			getDataFolder().mkdir();
		}
		File conf = new File(getDataFolder(), "config.yml");
		// saveDefaultConfig copies the jar's config.yml only when the file is missing; an existing
		// file is left untouched.
		if (!(conf.exists())) {		
			getConfig().options().copyDefaults(true);
			saveDefaultConfig();		
		}
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"["+ChatColor.DARK_GREEN+"SUCCESS"+ChatColor.DARK_GRAY+"]"+ChatColor.WHITE+" config.yml has been loaded");
	}
	public FileConfiguration getMessages() {	
	    if (messages == null) {	    	
			reloadMessages();	
		}     
		return messages;
	}   
	public void reloadMessages() {
		// messagesFile is resolved only on the first load; later reloads read the same file again.
		if (messages == null) {		    
			messagesFile = new File(getDataFolder(), "messages.yml");
		}	
		// Bukkit's loadConfiguration returns an empty configuration when the file does not exist,
		// so the jar defaults set below then supply every value.
		messages = YamlConfiguration.loadConfiguration(messagesFile);	    
	    Reader defConfigStream = new InputStreamReader(this.getResource("messages.yml"), StandardCharsets.UTF_8);
		/* getResource(String) is the standard JavaPlugin method for reading a file
		 *  from the plugin's own .jar archive */
	    YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
	    // Defaults only answer lookups for missing keys; they reach disk only when copyDefaults is
	    // on and saveMessages is called, as registerMessages does.
	    messages.setDefaults(defConfig);     
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"["+ChatColor.DARK_GREEN+"SUCCESS"+ChatColor.DARK_GRAY+"]"+ChatColor.WHITE+" message.yml has been reloaded");
	}    
	public void saveMessages() {
		try {
			// Failures are printed and swallowed, so callers cannot tell whether the file was
			// written.
			messages.save(messagesFile);  
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void registerMessages(){
		messagesFile = new File(getDataFolder(), "messages.yml");
		// On a fresh install getMessages() loads an empty file plus jar defaults;
		// copyDefaults(true) makes the save write every default key, producing a full
		// messages.yml.
		if (!(messagesFile.exists())) {			    	
			getMessages().options().copyDefaults(true);
			saveMessages();
		}
		getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"["+ChatColor.DARK_GREEN+"SUCCESS"+ChatColor.DARK_GRAY+"]"+ChatColor.WHITE+" messages.yml has been loaded");
	}
	
	private void registerexample_config() {
		File file_old = new File(getDataFolder()+"/example_config.yml");
		File file = new File(getDataFolder()+"/example-config.yml");
		// The underscore-named file is removed so only the hyphenated name remains.
		if(file_old.exists()) {
			file_old.delete();
		}
		// Files.copy without a replace option throws if the target exists, so an existing copy is
		// deleted first; either branch ends with a fresh copy from the jar.
		if (file.exists()) {
			file.delete();
			InputStream resource = getClass().getResourceAsStream("/example-config.yml");
			// try (resource) closes the jar stream after the copy, whether it succeeds or throws.
			try (resource) {
				Files.copy(resource, file.getAbsoluteFile().toPath());
				getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"["+ChatColor.DARK_GREEN+"SUCCESS"+ChatColor.DARK_GRAY+"]"+ChatColor.WHITE+" example-config.yml has been loaded");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else
		{
			InputStream resource = getClass().getResourceAsStream("/example-config.yml");
			try (resource) {
				Files.copy(resource, file.getAbsoluteFile().toPath());
				getServer().getConsoleSender().sendMessage(ChatColor.DARK_GRAY+"["+ChatColor.DARK_GREEN+"SUCCESS"+ChatColor.DARK_GRAY+"]"+ChatColor.WHITE+" example-config.yml has been created");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Returns the registration created in onEnable; null before the plugin is enabled.
	 */
	public AliasRegistration getAliases() {
		return aliases;
	}
}
