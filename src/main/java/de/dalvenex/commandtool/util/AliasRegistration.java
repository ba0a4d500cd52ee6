package de.dalvenex.commandtool.util;

import de.dalvenex.commandtool.CommandTool;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.command.PluginCommand;

/**
 * Registers the labels of the custom commands as aliases of the plugin's command. A new instance
 * starts over with no labels held.
 */
public class AliasRegistration {

	/**
	 * Labels only build up across calls on this instance, so a label left out of a later call
	 * stays an alias.
	 */
	private final List<String> aliases = new ArrayList<>();

	/**
	 * Adds the labels not held yet and registers the command under all held labels, with the command's
	 * name as fallback prefix, so "name:label" exists too. The server's command map is reached by
	 * reflection; a registered command takes no new aliases, so it is taken out of the map first.
	 */
	public void setAliases(String name, List<String> labels) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchFieldException, NoSuchMethodException, SecurityException {
		for (String label : labels) {
			if (!aliases.contains(label)) {
				aliases.add(label);
			}
		}
		// getDeclaredField looks only at the server's own runtime class, so a commandMap field
		// declared in a superclass throws NoSuchFieldException.
		Field field = Bukkit.getServer().getClass().getDeclaredField("commandMap");
		field.setAccessible(true);
		CommandMap commandMap = (CommandMap) field.get(Bukkit.getServer());

		PluginCommand command = CommandTool.getInstance().getCommand(name);
		command.unregister(commandMap);
		command.setAliases(aliases);
		commandMap.register(name, command);

		// Online players get the new command list.
		Bukkit.getServer().getClass().getDeclaredMethod("syncCommands").invoke(Bukkit.getServer());
	}
}
