// Stand-in for the BungeeCord proxy: no network, no backend servers. It loads the plug-ins through the
// real PluginManager of bungeecord-api and drives them with typed lines, one action a line.
package net.md_5.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.Favicon;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ListenerInfo;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {

    private final File pluginsFolder;
    private final PrintStream out;
    private final Logger logger = Logger.getLogger("BungeeCord");
    private final PluginManager pluginManager;
    private final Map<String, ProxiedPlayer> players = new LinkedHashMap<>();
    private final Map<String, ServerInfo> servers = new LinkedHashMap<>();
    private final CommandSender console = new Console();

    public BungeeCord(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        ProxyServer.setInstance(this);
        pluginManager = new PluginManager(this);
    }

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }

    public static void main(String[] args) throws Exception {
        BungeeCord proxy = new BungeeCord(new File("plugins"), System.out);
        proxy.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.equals("end")) {
            proxy.handle(line);
        }
        proxy.stop();
    }

    public void start() {
        pluginsFolder.mkdirs();
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /** Carries out one typed line. */
    public void handle(String line) {
        if (line.isBlank()) {
            return;
        }
        String[] words = line.split(" ", 3);
        if (words[0].equals("join") && words.length >= 3) {
            String[] rest = words[2].split(" ");
            HashSet<String> permissions = new HashSet<>();
            if (rest.length > 1) {
                permissions.addAll(Arrays.asList(rest[1].split(",")));
            }
            StandInPlayer player = new StandInPlayer(this, words[1], permissions);
            players.put(words[1].toLowerCase(), player);
            player.connect(getServerInfo(rest[0]));
            if (player.getServer() == null) {
                removePlayer(player);
            }
        } else if (words[0].equals("quit") && words.length == 2) {
            // This removes the player without firing the disconnect event that BungeeCord fires
            // when a player leaves.
            players.remove(words[1].toLowerCase());
        } else if (words[0].equals("tab") && words.length == 3) {
            ProxiedPlayer player = online(words[1]);
            if (player != null) {
                TabCompleteEvent event = pluginManager.callEvent(new TabCompleteEvent(player, player.getServer(), words[2], new ArrayList<>()));
                out.println(event.isCancelled() ? "Tab completion cancelled" : "Suggestions: " + String.join(", ", event.getSuggestions()));
            }
        } else if (words.length >= 2) {
            ProxiedPlayer player = online(words[0]);
            if (player != null) {
                String text = line.substring(words[0].length() + 1);
                ChatEvent event = pluginManager.callEvent(new ChatEvent(player, player.getServer(), text));
                if (event.isCancelled()) {
                    return;
                }
                if (event.isCommand()) {
                    pluginManager.dispatchCommand(player, event.getMessage().substring(1));
                } else {
                    for (ProxiedPlayer all : getPlayers()) {
                        // A chat line that is neither cancelled nor a command goes to every online
                        // player here, while BungeeCord forwards it to the sender's backend
                        // server.
                        all.sendMessage("<" + player.getName() + "> " + event.getMessage());
                    }
                }
            }
        } else {
            out.println("Unknown line: " + line);
        }
    }

    private ProxiedPlayer online(String name) {
        ProxiedPlayer player = getPlayer(name);
        if (player == null) {
            out.println(name + " is not online");
        }
        return player;
    }

    /** Prints a text with the colour codes stripped, the prefix in front of each of its lines. */
    void print(String prefix, String text) {
        for (String line : ChatColor.stripColor(text).split("\n", -1)) {
            out.println(prefix + line);
        }
    }

    void removePlayer(ProxiedPlayer player) {
        players.remove(player.getName().toLowerCase(), player);
    }

    @Override
    public void stop() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            plugin.onDisable();
        }
    }

    @Override
    public String getTranslation(String name, Object... args) {
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public ProxiedPlayer getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    @Override
    public ServerInfo getServerInfo(String name) {
        return servers.computeIfAbsent(name, StandInServer::new);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CommandSender getConsole() {
        return console;
    }

    @Override
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    @Override
    public Collection<String> getDisabledCommands() {
        return Collections.emptySet();
    }

    @Override
    public ProxyConfig getConfig() {
        return new Config();
    }

    @Override
    public String getName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxiedPlayer getPlayer(UUID uuid) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, ServerInfo> getServers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ConfigurationAdapter getConfigurationAdapter() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ReconnectHandler getReconnectHandler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectHandler(ReconnectHandler handler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void registerChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterChannel(String channel) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getChannels() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getGameVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getProtocolVersion() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TaskScheduler getScheduler() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getOnlineCount() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(String message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void broadcast(BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> matchPlayer(String match) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Title createTitle() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ProxyServer.Unsafe unsafe() {
        throw new UnsupportedOperationException();
    }

    /** The console: prints what it is sent. */
    private class Console extends StandInSender {

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            print("", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            throw new UnsupportedOperationException();
        }
    }

    /** The proxy's settings: commands are not logged. */
    private static class Config implements ProxyConfig {

        @Override
        public boolean isLogCommands() {
            return false;
        }

        @Override
        public int getTimeout() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getUuid() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Collection<ListenerInfo> getListeners() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<String, ServerInfo> getServers() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isOnlineMode() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getRemotePingCache() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getPlayerLimit() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Collection<String> getDisabledCommands() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getServerConnectTimeout() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getRemotePingTimeout() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getThrottle() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isIpForward() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getFavicon() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Favicon getFaviconObject() {
            throw new UnsupportedOperationException();
        }
    }
}
