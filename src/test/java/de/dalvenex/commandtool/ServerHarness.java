package de.dalvenex.commandtool;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server with CommandTool, as from its plugin.yml, and drives it by console lines. */
abstract class ServerHarness {
	@TempDir
	Path dir;
	StandInServer server;

	/** Starts on root with CommandTool and the other plugins named. */
	StandInServer start(Path root, String... plugins) throws Exception {
		// A second start stops the running server first, so one test can run several in turn.
		if (server != null) {
			server.stop();
		}
		server = new StandInServer(root.toFile());
		// Other plugins are loaded before CommandTool.
		server.loadFromClasspath(plugins);
		server.loadFromClasspath("CommandTool");
		server.enable();
		return server;
	}

	StandInServer start(String... plugins) throws Exception {
		return start(dir, plugins);
	}

	@AfterEach
	void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/** Writes a file of CommandTool's data folder, as a server owner would before the start. */
	Path write(String name, String text) throws IOException {
		// Files always go under dir, so a server started on another root does not see them.
		Path file = dir.resolve("plugins/CommandTool/" + name);
		Files.createDirectories(file.getParent());
		return Files.writeString(file, text);
	}

	String read(String name) throws IOException {
		return Files.readString(dir.resolve("plugins/CommandTool/" + name));
	}

	/** join name [permission ...]; returns what the player received on joining. */
	List<String> join(String nameAndPermissions) {
		server.line("join " + nameAndPermissions);
		// The list is a copy, so lines received later do not change it.
		return new ArrayList<>(server.player(nameAndPermissions.split(" ")[0]).received);
	}

	/** Runs the console lines; returns what the player received meanwhile. */
	List<String> to(String player, String... lines) {
		return during(server.player(player).received, lines);
	}

	/** Runs the console lines; returns what the console printed meanwhile. */
	List<String> console(String... lines) {
		return during(server.console, lines);
	}

	private List<String> during(List<String> log, String... lines) {
		// Only lines added while these run count; output from background tasks that arrives later
		// is missed.
		int before = log.size();
		for (String line : lines) {
			server.line(line);
		}
		return new ArrayList<>(log.subList(before, log.size()));
	}
}
