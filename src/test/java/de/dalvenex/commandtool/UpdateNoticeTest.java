/*
 * Checks the update notice against a local HTTP server that answers with a version chosen by the
 * test and is reached through the commandtool.update-url system property. A newer version, 9.9.9,
 * causes the notice, and the running version, 2.1.0, does not.
 */
package de.dalvenex.commandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.UpdateServer;

/** The update notice, against the update-server stand-in on this machine. */
class UpdateNoticeTest extends ServerHarness {
	static final String NOTICE = "§8[§bUpdate§8]§c Update CommandTool§8: §aThere is a new version available";
	HttpServer updates;

	void answer(String version) throws Exception {
		updates = UpdateServer.start(0, version);
		System.setProperty("commandtool.update-url", "http://127.0.0.1:" + updates.getAddress().getPort() + "/");
	}

	@AfterEach
	void stopUpdates() {
		updates.stop(0);
		// After each test the property points at a fixed local address instead of the stopped
		// server's port.
		System.setProperty("commandtool.update-url", "http://127.0.0.1:9/");
	}

	@Test
	void theConsoleIsToldOnEnable() throws Exception {
		answer("9.9.9");
		start();
		// The notice comes later than enable, so the test polls up to 50 times at 100 ms, about 5
		// seconds in all.
		for (int wait = 0; wait < 50 && !server.console.contains(NOTICE); wait++) {
			Thread.sleep(100);
		}
		assertTrue(server.console.contains(NOTICE));
	}

	@Test
	void anAdminIsToldOnJoinAndNobodyElse() throws Exception {
		answer("9.9.9");
		start();
		List<String> admin = join("Alice commandtool.admin");
		// An admin receives the join command list plus four notice lines, while a plain player
		// gets only the command list.
		assertEquals(5, admin.size());
		assertTrue(admin.contains("§2Command§7Tool §8» §7There is a new version available"));
		assertTrue(admin.contains("§f§2Download §7- Click here https://www.spigotmc.org/resources/commandtool-1-13-1-18-create-block-commands.95664/"));
		assertEquals(1, join("Bob").size());

		updates.stop(0);
		answer("2.1.0");
		assertEquals(1, join("Carol commandtool.admin").size());
	}
}
