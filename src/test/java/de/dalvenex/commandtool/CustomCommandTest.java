/*
 * Runs custom commands from the default config, above all the demo command behind custom.demo. It
 * checks what reaches the caller, the other players and the console. Each test starts its own
 * server because one of them starts two in turn, one without PlaceholderAPI and one with it.
 */
package de.dalvenex.commandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Custom commands under their labels, their completion, PlaceholderAPI, and the hidden custom command. */
class CustomCommandTest extends ServerHarness {

	@Test
	void aLabelRunsItsOutputsAndItsSubCommands() throws Exception {
		start();
		server.line("join Alice custom.demo");
		server.line("join Bob");

		List<String> console = console("as Alice /demo");
		assertTrue(console.contains("CONSOLE issued server command: /say Alice used /demo"));
		assertTrue(console.contains("§eAlice used /demo"));
		// Index 0 of received holds the command list sent on join, so the output lines begin at
		// index 1.
		assertEquals(List.of("§eAlice used /demo"), server.player("Bob").received.subList(1, 2));
		assertEquals(List.of("§aHello Alice!", "§eAlice used /demo"), server.player("Alice").received.subList(1, 3));

		assertEquals(List.of("§7This is the demo command of CommandTool"), to("Alice", "as Alice /demo info"));
		assertEquals(List.of("§2Command§7Tool §8» §cUse /demo or /demo info"), to("Alice", "as Alice /demo nothing"));
		assertEquals(List.of("§2Command§7Tool §8» §cUse /demo or /demo info"), to("Alice", "as Alice /demo info more"));
		assertEquals(List.of("§2Command§7Tool §8» §cYou have no permission for this command"), to("Bob", "as Bob /demo"));
		assertTrue(console("demo").contains("§4This is not a console command!"));
	}

	@Test
	void theCooldownAnswersWithTheSecondsLeftWithAndWithoutPlaceholderApi() throws Exception {
		for (String plugins : new String[] {"", "PlaceholderAPI"}) {
			// Each pass gets its own folder, so the second start does not find files written by
			// the first.
			start(dir.resolve("server" + plugins), plugins);
			server.line("join Alice custom.demo");
			server.line("join Carol custom.demo commandtool.cooldown.bypass");

			to("Alice", "as Alice /demo");
			List<String> again = to("Alice", "as Alice /demo");
			assertEquals(1, again.size());
			// The wait may read 10 or 9 seconds, because some time passes between the two calls.
			assertTrue(again.get(0).matches("§cPlease wait (10|9) seconds"), again.get(0));
			// The bypass permission lets both calls run the output, so the greeting appears twice.
			assertEquals(2, to("Carol", "as Carol /demo", "as Carol /demo").stream().filter(line -> line.equals("§aHello Carol!")).count());
		}
	}

	@Test
	void placeholderApiFillsTheOutput() throws Exception {
		start("PlaceholderAPI");
		assertTrue(server.console.contains("§8[§2SUCCESS§8]§f PlaceholderAPI was successfully registered"));
		server.line("join Alice *");
		// The output shows that both the PlaceholderAPI placeholder and the plugin's own %player%
		// are filled in.
		server.line("as Alice /ct command add papi message &7%player_name% is %player%");
		assertEquals(List.of("§7Alice is Alice"), to("Alice", "as Alice /papi"));
	}

	@Test
	void completionListsTheSubCommandsForThoseWithThePermission() throws Exception {
		start();
		server.line("join Alice custom.demo");
		server.line("join Bob");
		assertEquals(List.of("completions: info"), to("Alice", "tab Alice /demo "));
		assertEquals(List.of("completions: "), to("Bob", "tab Bob /demo "));
	}

	@Test
	void theCustomCommandItselfIsHidden() throws Exception {
		start();
		// The first line received on join is the command list, with labels separated by spaces.
		List<String> commands = List.of(join("Alice *").get(0).split(" "));
		assertTrue(commands.contains("demo"));
		// The command's own name is not listed and does not run in any prefixed form or in any
		// case.
		for (String label : new String[] {"custom", "custom:custom", "commandtool:custom", "custom:demo", "CUSTOM:Demo"}) {
			assertFalse(commands.contains(label), label);
			assertEquals(List.of("Unknown command. Type \"/help\" for help."), to("Alice", "as Alice /" + label));
		}
	}
}
