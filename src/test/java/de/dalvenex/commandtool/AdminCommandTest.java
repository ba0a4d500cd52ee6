/*
 * Drives /ct through console lines of the harness and checks the replies and the config.yml left
 * on disk. Each test starts a new server with one player who holds commandtool.admin, and the
 * language starts as en. Replies are read with to(), which returns only what that player got while
 * the given lines ran, so the messages sent on joining are not counted.
 */
package de.dalvenex.commandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dalvenex.commandtool.cmds.CommandToolCMD;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /ct and its subcommands, its menu and its completion. */
class AdminCommandTest extends ServerHarness {
	/**
	 * This prefix comes before the plugin's own /ct replies, so assertions on whole lines have to
	 * include it.
	 */
	static final String PREFIX = "§2Command§7Tool §8» ";

	@BeforeEach
	void startWithAnAdmin() throws Exception {
		start();
		server.line("join Alice commandtool.admin");
	}

	@Test
	void helpAndSupportInBothLanguages() {
		assertTrue(to("Alice", "as Alice /ct help").contains("§aCommands§8:"));
		assertTrue(to("Alice", "as Alice /ct support").contains("§2Discord Server §8» §f§aClick here https://chat.example/support"));
		server.line("as Alice /ct language de");
		assertTrue(to("Alice", "as Alice /ct help").contains("§aBefehle§8:"));
		assertTrue(to("Alice", "as Alice /ct support").contains("§2Discord Server §8» §f§aHier Klicken https://chat.example/support"));
	}

	@Test
	void languageIsSavedAndUsedAtOnce() throws Exception {
		// The confirmation already comes in the newly set language, and a code that is not valid
		// gets its answer in whichever language is set at that moment.
		assertEquals(List.of(PREFIX + "§aDie Sprache wurde auf Deutsch gestellt"), to("Alice", "as Alice /ct language de"));
		assertTrue(read("config.yml").contains("language: de"));
		assertEquals(List.of(PREFIX + "§cNur de und en sind möglich"), to("Alice", "as Alice /ct language xx"));
		assertEquals(List.of(PREFIX + "§aThe language was set to English"), to("Alice", "as Alice /ct language en"));
		assertTrue(read("config.yml").contains("language: en"));
		assertEquals(List.of(PREFIX + "§cOnly de and en are possible"), to("Alice", "as Alice /ct language xx"));
	}

	@Test
	void reloadReadsTheConfigAgainForPlayerAndConsole() throws Exception {
		// The file is edited on disk before the reload, so the greeting checked below proves that
		// reload read the file again and did not keep the copy it had loaded.
		write("config.yml", read("config.yml").replace("Hello %player%!", "Welcome %player%"));
		List<String> reply = to("Alice", "as Alice /ct reload");
		assertTrue(reply.contains(PREFIX + "§aThe plugin was reloaded"));
		assertTrue(reply.contains(PREFIX + "§cPlease restart the server so that all commands are correctly registered, blocked or whitelisted"));
		server.line("join Carol custom.demo");
		assertTrue(to("Carol", "as Carol /demo").contains("§aWelcome Carol"));

		write("config.yml", read("config.yml").replace("language: en", "language: de"));
		// Here the console gets German replies because the edited file now says language: de. help
		// is refused from the console. help with an extra word is not taken as help and falls
		// through to the usage line.
		assertTrue(console("ct reload").contains("§aDas Plugin wurde neugeladen"));
		assertTrue(console("ct help").contains("§4Das ist kein Konsolen Befehl"));
		assertTrue(console("ct help me").contains(PREFIX + "§cUse /ct help"));
	}

	@Test
	void commandAddRegistersAtOnceAndRemoveDeletes() throws Exception {
		server.line("join Bob custom.hello");
		assertTrue(to("Alice", "as Alice /ct command add hello message Hi there").contains(PREFIX + "§aThe command was added"));
		assertTrue(read("config.yml").contains("permission: custom.hello"));
		assertEquals(List.of("Hi there"), to("Bob", "as Bob /hello"));
		assertEquals(List.of(PREFIX + "§cThis command already exists"), to("Alice", "as Alice /ct command add hello message Again"));
		// A message output with no text fails the argument check, and only the start of the reply
		// is compared.
		assertTrue(to("Alice", "as Alice /ct command add bye message").get(0).startsWith(PREFIX + "§cUse /ct command add"));

		assertEquals(PREFIX + "§aThe command was removed", to("Alice", "as Alice /ct command remove hello").get(0));
		// Removing the command deletes every mention of its label from the file, including its
		// permission entry.
		assertFalse(read("config.yml").contains("hello"));
	}

	@Test
	void withoutThePermissionOrWithWrongWords() {
		server.line("join Bob");
		assertEquals(List.of(PREFIX + "§cYou have no permission for this"), to("Bob", "as Bob /ct help"));
		// An unknown word and a command with too many words both get the same usage line.
		assertEquals(List.of(PREFIX + "§cUse /ct help"), to("Alice", "as Alice /ct nothing"));
		assertEquals(List.of(PREFIX + "§cUse /ct help"), to("Alice", "as Alice /ct nothing at all"));
	}

	@Test
	void debugTellsWhetherTheDeveloperIsInTheDemoWorlds() throws Exception {
		server.line("join ExampleDev commandtool.admin");
		// The default config lists world, so the developer first gets a line about the world and
		// then the usage text. Replacing the entry by nether gives the wrong-world reply, and
		// removing it leaves no reply at all. A plain admin only gets the usage line.
		assertEquals(List.of("is in world", PREFIX + "§cUse /ct help"), to("ExampleDev", "as ExampleDev /ct debug"));
		write("config.yml", read("config.yml").replace("- world", "- nether"));
		server.line("ct reload");
		assertEquals(List.of(PREFIX + "§cYou are not in the right world"), to("ExampleDev", "as ExampleDev /ct debug"));
		write("config.yml", read("config.yml").replace("- nether", ""));
		server.line("ct reload");
		assertEquals(List.of(), to("ExampleDev", "as ExampleDev /ct debug"));
		assertEquals(List.of(PREFIX + "§cUse /ct help"), to("Alice", "as Alice /ct debug"));
	}

	@Test
	void theMenuSwitchesLanguageLinksReloadsAndKeepsItsItems() throws Exception {
		assertEquals("inventory: §2Command§7Tool §8» §7Main menu", to("Alice", "as Alice /ct").get(0));
		// Slot 19 switches the language and opens the menu again, so the reply holds the switch
		// message first and the German menu title second.
		List<String> german = to("Alice", "click Alice 19");
		assertEquals(PREFIX + "§aDie Sprache wurde auf Deutsch gestellt", german.get(0));
		assertEquals("inventory: §2Command§7Tool §8» §7Haupmenü", german.get(1));
		assertTrue(read("config.yml").contains("language: de"));

		// A slot with no action gives no reply, and the item stays in place because the click was
		// cancelled.
		assertEquals(List.of(), to("Alice", "click Alice 0"));
		assertNotNull(CommandToolCMD.MainGui.getItem(0));
		assertTrue(to("Alice", "click Alice 41").contains(PREFIX + "§aThe plugin was reloaded"));
		server.line("as Alice /ct gui");
		// The reload read language: de back from disk, so slot 24 answers in German.
		assertEquals(List.of("§f§2Wiki §8» §f§aHier Klicken https://code.example/devname/CommandTool/wiki"), to("Alice", "click Alice 24"));
	}

	@Test
	void completionFollowsThePositionWithTheClickSound() {
		// Completion plays the click sound first and then lists what fits the word position. After
		// remove, for example, it offers the labels of the configured custom commands.
		assertEquals(List.of("sound: UI_BUTTON_CLICK", "completions: language, help, support, reload, command, gui"), to("Alice", "tab Alice /ct "));
		assertEquals("completions: de, en", to("Alice", "tab Alice /ct language ").get(1));
		assertEquals("completions: demo", to("Alice", "tab Alice /ct command remove ").get(1));
		assertEquals("completions: message, console, broadcast", to("Alice", "tab Alice /ct command add hi ").get(1));
	}
}
