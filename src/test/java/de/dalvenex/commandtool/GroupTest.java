/*
 * Every test starts with a config of four groups. The tests check how membership, given by
 * commandtool.group.<name> permissions, filters commands, the command list sent on join, /pl and
 * the #pcheck chat line. A player with no group permission falls under default. UNKNOWN is the
 * reply the server gives when a command passes the filter but does not exist.
 */
package de.dalvenex.commandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Group command and tab list rules, the hidden plugin list, and #pcheck. */
class GroupTest extends ServerHarness {
	static final String UNKNOWN = "Unknown command. Type \"/help\" for help.";

	@BeforeEach
	void startWithGroups() throws Exception {
		// nomode has neither whitelist-or-blacklist key. mod includes default, so default's
		// entries apply to mod as well.
		write("config.yml", """
				config-version: 1
				language: en
				disable-groups: false
				/pl-message: '&cNo plugins'
				groups:
				  default: {commands: [spawn now], blocked-command-message: '&cblocked', whitelist-or-blacklist-commands: blacklist,
				    tabcomplete: [ct], whitelist-or-blacklist-tabcomplete: blacklist, weight: 0, included-groups: []}
				  guest: {commands: [spawn], blocked-command-message: '&conly spawn', whitelist-or-blacklist-commands: whitelist,
				    tabcomplete: [spawn], whitelist-or-blacklist-tabcomplete: whitelist, weight: 1, included-groups: []}
				  nomode: {commands: [home], blocked-command-message: '&cx', tabcomplete: [], weight: -3, included-groups: []}
				  mod: {commands: [kick], blocked-command-message: '&cno kick', whitelist-or-blacklist-commands: blacklist,
				    tabcomplete: [kick], whitelist-or-blacklist-tabcomplete: blacklist, weight: -2, included-groups: [default]}
				""");
		start();
	}

	@Test
	void theGroupBlacklistsOrWhitelistsCommandsByTheirFirstWord() throws Exception {
		server.line("join Bob");
		server.line("join Gina commandtool.group.guest");
		server.line("join Mia commandtool.group.guest commandtool.group.mod");
		server.line("join Ada commandtool.group.guest commandtool.bypass");
		// The entry spawn now blocks /spawn later and /SPAWN, so only the first word is compared,
		// and case does not matter.
		assertEquals(List.of("§cblocked"), to("Bob", "as Bob /spawn later"));
		assertEquals(List.of("§cblocked"), to("Bob", "as Bob /SPAWN"));
		assertEquals(List.of(UNKNOWN), to("Bob", "as Bob /home"));
		// A guest's whitelist lets spawn through and blocks every other command with the guest
		// message.
		assertEquals(List.of(UNKNOWN), to("Gina", "as Gina /spawn"));
		assertEquals(List.of("§conly spawn"), to("Gina", "as Gina /home"));
		// A player in both guest and mod gets mod's rules and message: kick is blocked, spawn is
		// blocked through the included default, and home passes.
		assertEquals(List.of("§cno kick"), to("Mia", "as Mia /kick"));
		assertEquals(List.of("§cno kick"), to("Mia", "as Mia /spawn"));
		assertEquals(List.of(UNKNOWN), to("Mia", "as Mia /home"));
		// commandtool.bypass lets a guest run a command that the whitelist would block.
		assertEquals(List.of(UNKNOWN), to("Ada", "as Ada /home"));
		server.line("join Nia commandtool.group.nomode");
		// nomode, which has no mode set, lets home through.
		assertEquals(List.of(UNKNOWN), to("Nia", "as Nia /home"));
		assertEquals(List.of(UNKNOWN), to("Bob", "as Bob /home"));

		// With groups switched off, even default's blacklist stops applying.
		write("config.yml", read("config.yml").replace("disable-groups: false", "disable-groups: true"));
		server.line("ct reload");
		assertEquals(List.of(UNKNOWN), to("Bob", "as Bob /spawn"));
	}

	@Test
	void theGroupShapesTheCommandListSentOnJoin() {
		// A guest's join list holds only spawn, the single entry of the tab whitelist.
		assertEquals(List.of("commands: spawn"), join("Gina commandtool.group.guest"));
		// For a mod player, ct is hidden through the included default's tab blacklist, commandtool
		// stays, and custom is hidden as well.
		List<String> mod = List.of(join("Mia commandtool.group.mod").get(0).split(" "));
		assertFalse(mod.contains("ct"));
		assertTrue(mod.contains("commandtool"));
		assertFalse(mod.contains("custom"));
	}

	@Test
	void thePluginListIsHiddenUnlessBypassedOrSwitchedOff() throws Exception {
		server.line("join Bob");
		server.line("join Pia commandtool.bypass.pl");
		assertEquals(List.of("§cNo plugins"), to("Bob", "as Bob /pl"));
		assertEquals(List.of("§cNo plugins"), to("Bob", "as Bob /PL"));
		assertEquals(List.of(UNKNOWN), to("Pia", "as Pia /pl"));
		// Setting /pl-message to an empty text switches the hiding off, so /pl reaches the server
		// again.
		write("config.yml", read("config.yml").replace("'&cNo plugins'", "''"));
		server.line("ct reload");
		assertEquals(List.of(UNKNOWN), to("Bob", "as Bob /pl"));
	}

	@Test
	void pcheckAnswersTheVersionInsteadOfChat() {
		server.line("join Bob");
		// #pcheck is answered only to the sender and never reaches chat, while ordinary lines are
		// logged as <name> text.
		assertEquals(List.of("§2Command§7Tool §8▎ §7Version §8» §d2.1.0 §8▎ §2Author §8» §7Sampleauthor"), to("Bob", "as Bob #pcheck"));
		assertFalse(server.console.contains("<Bob> #pcheck"));
		assertEquals(List.of("<Bob> hello"), to("Bob", "as Bob hello"));
	}
}
