/*
 * Checks the start-up: the files written to the data folder, the console lines on enable and on
 * disable, the upgrade of old config and messages files with backups, and the errors reported for
 * missing keys.
 */
package de.dalvenex.commandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Enable and disable, the config and messages upgrade, and the config check. */
class EnableTest extends ServerHarness {

	@Test
	void enableWritesTheFilesAndDisablePrintsTheStopBanner() throws Exception {
		// After the start, the file with the underscore name is gone, and the hyphen file that was
		// edited by hand contains groups:.
		write("example_config.yml", "old: name");
		write("example-config.yml", "edited: by hand");
		start();

		String console = String.join("\n", server.console);
		assertTrue(console.contains("§9Start§8: §2Command§7Tool"));
		assertTrue(console.contains("§8[§2SUCCESS§8]§f config.yml has been loaded"));
		assertTrue(console.contains("§8[§2SUCCESS§8]§f messages.yml has been loaded"));
		assertTrue(console.contains("§8[§2SUCCESS§8]§f example-config.yml has been loaded"));
		assertTrue(console.contains("§8[§6INFO§8]§f PlaceholderAPI was not found"));
		assertTrue(console.contains("§9Plugin loaded in§8: §a"));
		assertTrue(read("config.yml").contains("config-version: 1"));
		assertTrue(read("messages.yml").contains("command-already-exist"));
		assertTrue(read("example-config.yml").contains("groups:"));
		assertFalse(Files.exists(dir.resolve("plugins/CommandTool/example_config.yml")));

		server.stop();
		assertTrue(server.console.contains("§4Stop§8: §2Command§7Tool"));
		// Setting the field to null stops the AfterEach method from stopping this server a second
		// time.
		server = null;
	}

	@Test
	void oldConfigAndMessagesAreBackedUpAndReplaced() throws Exception {
		write("config.yml", "language: en\n");
		// config-old.yml already exists, so the backup of the old config takes the name
		// config-old-1.yml.
		write("config-old.yml", "language: de\n");
		// A messages-version of 0 marks the file as old, so the owner's text moves to
		// messages-old.yml and a file with version 1 replaces it.
		write("messages.yml", "messages-version: 0\nmessages:\n  reload: '&aMine'\n");
		start();

		assertEquals("language: en\n", read("config-old-1.yml"));
		assertTrue(read("config.yml").contains("config-version: 1"));
		assertTrue(read("messages-old.yml").contains("Mine"));
		assertTrue(read("messages.yml").contains("messages-version: 1"));
		assertTrue(server.console.stream().anyMatch(line -> line.contains("please use §cconfig-old-1.yml")));
		assertTrue(server.console.stream().anyMatch(line -> line.contains("please use §cmessages-old.yml")));
	}

	@Test
	void missingKeysAreReportedInTheLanguageSet() throws Exception {
		write("config.yml", """
				config-version: 1
				language: en
				command:
				  hi: {command: [hi], permission: custom.hi, no_permission: no, output: {message: [Hi]}}
				groups:
				  default: {commands: [], blocked-command-message: no, whitelist-or-blacklist-commands: blacklist,
				    tabcomplete: [], whitelist-or-blacklist-tabcomplete: blacklist, included-groups: []}
				""");
		// The hi command has no usage and the default group has no weight, so each error names the
		// missing key and the entry it belongs to.
		start();
		assertTrue(server.console.contains("§8[§4ERROR§8] §fThe key usage is missing or the message is empty in §chi"));
		assertTrue(server.console.contains("§8[§4ERROR§8] §fThe key weight is missing or the message is empty in §cdefault"));

		server.line("join Alice commandtool.admin");
		// After the switch to de, the reload prints the same errors again in German.
		List<String> german = console("as Alice /ct language de", "as Alice /ct reload");
		assertTrue(german.contains("§8[§4ERROR§8] §fDer key usage fehlt oder es ist keine Nachricht gesetzt in §chi"));
		assertTrue(german.contains("§8[§4ERROR§8] §fDer Key weight fehlt oder es ist keine Nachricht gesetzt in §cdefault"));
	}
}
