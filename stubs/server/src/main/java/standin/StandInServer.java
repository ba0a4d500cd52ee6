// Stand-in for a Minecraft server (no registry here serves one): plain, written from what its plugins call.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in for a Minecraft server. Its root folder holds spigot.yml and plugins/; it loads the plugins
 * there, enables them and then runs console lines, one a line (see the README):
 * join, as, tab, click, stop, and any other line as a console command. A test makes one on a folder,
 * loads the plugins it names from the class path and drives it with the same lines.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    /** The plugin being made: JavaPlugin takes its entry from here, as from a server's class loader. */
    public static Entry loading;

    /** The console, in UTF-8. */
    private final PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    private final File root;
    private final String unknownCommand;
    /** Read by plugins by reflection, as on a real server. */
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final Map<String, Entry> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<String, StandInPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ExecutorService main = Executors.newSingleThreadExecutor(task -> new Thread(task, "Server thread"));
    private final ExecutorService async = Executors.newCachedThreadPool();
    /** Tasks not yet waited for, on the main thread or off it. */
    private final List<Future<?>> pending = Collections.synchronizedList(new ArrayList<>());
    /** Every line the console printed. */
    public final List<String> console = Collections.synchronizedList(new ArrayList<>());
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** What the server knows of a plugin. */
    public static final class Entry {
        public final PluginDescriptionFile description;
        public final URL pluginYml;
        public final File dataFolder;
        public volatile boolean enabled;
        Plugin plugin;

        Entry(PluginDescriptionFile description, URL pluginYml, File dataFolder) {
            this.description = description;
            this.pluginYml = pluginYml;
            this.dataFolder = dataFolder;
        }
    }

    private record Handler(Listener listener, Method method, EventHandler annotation) {
    }

    /** Writes spigot.yml with its unknown-command line when the root has none. */
    public StandInServer(File root) throws IOException {
        this.root = root;
        File spigot = new File(root, "spigot.yml");
        if (!spigot.exists()) {
            YamlConfiguration defaults = new YamlConfiguration();
            defaults.set("messages.unknown-command", "Unknown command. Type \"/help\" for help.");
            defaults.save(spigot);
        }
        unknownCommand = YamlConfiguration.loadConfiguration(spigot).getString("messages.unknown-command");
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(System.getProperty("user.dir")));
        server.loadPlugins();
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            if (!line.isBlank()) {
                server.line(line);
            }
        }
        server.stop();
        System.exit(0);
    }

    /** Loads every jar in plugins/. */
    public void loadPlugins() throws Exception {
        File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return;
        }
        Arrays.sort(jars);
        URL[] urls = new URL[jars.length];
        for (int i = 0; i < jars.length; i++) {
            urls[i] = jars[i].toURI().toURL();
        }
        // Every jar shares this one class loader and loads in file-name order, unlike Bukkit,
        // which gives each plugin its own class loader and orders plugins by their depend and
        // softdepend entries.
        ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
        for (URL jar : urls) {
            load(new URL("jar:" + jar + "!/plugin.yml"), loader, null);
        }
    }

    /** Loads the plugins of these names whose plugin.yml is on the class path, for tests. */
    public void loadFromClasspath(String... names) throws Exception {
        ClassLoader loader = getClass().getClassLoader();
        for (URL pluginYml : Collections.list(loader.getResources("plugin.yml"))) {
            load(pluginYml, loader, List.of(names));
        }
    }

    /** Makes the plugin of a plugin.yml and registers its commands, with its name as fallback prefix. */
    private void load(URL pluginYml, ClassLoader loader, List<String> only) throws Exception {
        YamlConfiguration yml;
        try (Reader reader = new InputStreamReader(pluginYml.openStream(), StandardCharsets.UTF_8)) {
            yml = YamlConfiguration.loadConfiguration(reader);
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml.getString("name"), yml.getString("version"), yml.getString("main"));
        if (only != null && !only.contains(description.getName())) {
            return;
        }
        Entry entry = new Entry(description, pluginYml, new File(root, "plugins/" + description.getName()));
        loading = entry;
        // The plugin is only constructed here and its onLoad is never called, while a Bukkit
        // server calls onLoad on each plugin before enabling any of them.
        entry.plugin = (Plugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugins.put(description.getName(), entry);
        ConfigurationSection commands = yml.getConfigurationSection("commands");
        for (String name : commands == null ? List.<String>of() : commands.getKeys(false)) {
            PluginCommand command = new PluginCommand(name, entry.plugin);
            // Only the aliases are read from plugin.yml; the description, usage and permission
            // that Bukkit also sets on the command are left out.
            command.setAliases(commands.getStringList(name + ".aliases"));
            commandMap.register(description.getName(), command);
        }
    }

    /** Enables the loaded plugins in load order. */
    public void enable() {
        run(() -> plugins.values().forEach(entry -> {
            entry.enabled = true;
            entry.plugin.onEnable();
        }));
    }

    /** Disables the plugins and ends the server's threads. */
    public void stop() {
        // Plugins are disabled in load order, and their listeners and tasks stay registered, while
        // Bukkit's plugin manager disables in reverse order and removes each plugin's handlers and
        // cancels its tasks.
        run(() -> plugins.values().forEach(entry -> {
            entry.plugin.onDisable();
            entry.enabled = false;
        }));
        main.shutdown();
        async.shutdown();
    }

    /** Runs one console line on the main thread and waits until that and every task it started are done. */
    public void line(String line) {
        run(() -> {
            String[] words = line.split(" ", 3);
            switch (words[0]) {
                case "join" -> join(words);
                case "as" -> type(player(words[1]), words[2]);
                case "tab" -> tab(player(words[1]), words[2].replaceFirst("^/", ""));
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
                default -> dispatchCommand(consoleSender, line);
            }
        });
    }

    private void run(Runnable task) {
        submit(main, task);
        while (!pending.isEmpty()) {
            try {
                pending.remove(0).get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private BukkitTask submit(ExecutorService executor, Runnable task) {
        pending.add(executor.submit(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }));
        // The returned task is empty and is not linked to the submitted work, unlike Bukkit's
        // scheduler, whose tasks give a task id and can be cancelled.
        return new BukkitTask() {
        };
    }

    public StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    /** join name [permission ...]: the player joins and is sent its command list. */
    private void join(String[] words) {
        StandInPlayer player = new StandInPlayer(this, words[1], words.length > 2 ? List.of(words[2].split(" ")) : List.of());
        players.put(player.getName(), player);
        print(player.getName() + " joined the game");
        callEvent(new PlayerJoinEvent(player));
        sendCommands(player);
    }

    /** A player types a line: a command after its preprocess event, anything else as chat. */
    private void type(StandInPlayer player, String text) {
        if (text.startsWith("/")) {
            if (!callEvent(new PlayerCommandPreprocessEvent(player, text)).isCancelled()) {
                dispatchCommand(player, text.substring(1));
            }
        } else if (!callEvent(new AsyncPlayerChatEvent(player, text)).isCancelled()) {
            broadcastMessage("<" + player.getName() + "> " + text);
        }
    }

    private void tab(StandInPlayer player, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = commandMap.getCommand(words[0]);
        List<String> completions = command == null ? List.of() : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
        player.sendMessage("completions: " + String.join(", ", completions));
    }

    /** A click on a slot of the open inventory; unless it is cancelled, the item is taken out. */
    private void click(StandInPlayer player, int slot) {
        StandInInventory inventory = player.open;
        if (inventory != null && !callEvent(new InventoryClickEvent(player, inventory, slot)).isCancelled()) {
            player.sendMessage("took the item of slot " + slot);
            inventory.items[slot] = null;
        }
    }

    private void sendCommands(StandInPlayer player) {
        Collection<String> commands = callEvent(new PlayerCommandSendEvent(player, new TreeSet<>(commandMap.getKnownCommands().keySet()))).getCommands();
        player.sendMessage("commands: " + String.join(" ", new TreeSet<>(commands)));
    }

    /** Sends every online player its command list again. Plugins call this by reflection. */
    public void syncCommands() {
        new ArrayList<>(players.values()).forEach(this::sendCommands);
    }

    /** Calls the handlers for the event in priority order. */
    public <T extends Event> T callEvent(T event) {
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)
                    && !(handler.annotation.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled())) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return event;
    }

    void print(String line) {
        console.add(line);
        out.println(line);
    }

    void printFor(String player, String line) {
        out.println("[" + player + "] " + line);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned and the plugin argument is ignored; Bukkit also
        // registers non-public handler methods and throws when the plugin is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(listener, method, annotation));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
    }

    @Override
    public Plugin getPlugin(String name) {
        Entry entry = plugins.get(name);
        return entry == null ? null : entry.plugin;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        print(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.split(" ");
        Command command = commandMap.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage(unknownCommand);
            return false;
        }
        try {
            command.execute(sender, words[0].toLowerCase(), Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("\u00a7cAn internal error occurred while attempting to perform this command");
        }
        return true;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commandMap.getCommand(name) instanceof PluginCommand command ? command : null;
    }

    @Override
    public int broadcastMessage(String message) {
        print(message);
        Collection<StandInPlayer> online = getOnlinePlayers();
        online.forEach(player -> player.sendMessage(message));
        return online.size();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The plugin argument is ignored, so a disabled plugin can still schedule work here, while
        // Bukkit's scheduler throws for a disabled plugin; the task runs once the current
        // main-thread task is done, not on the next tick.
        return submit(main, task);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return submit(async, task);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped, while in Bukkit the inventory keeps the given holder.
        return new StandInInventory(size, title);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        // Whatever the id, the player returned here answers null, while Bukkit returns a player
        // for that UUID.
        return () -> null;
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public boolean getOnlineMode() {
        // The value is fixed, where a Bukkit server reports the online-mode setting of its
        // configuration.
        return false;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return consoleSender;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public File getWorldContainer() {
        return root;
    }

    /** A chest-like inventory with a title. */
    static final class StandInInventory implements Inventory {
        final ItemStack[] items;
        final String title;

        StandInInventory(int size, String title) {
            items = new ItemStack[size];
            this.title = title;
        }

        @Override
        public ItemStack getItem(int index) {
            return items[index];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }
    }
}
