// Stand-in for the BungeeCord proxy: a player on it, with a name, the offline-mode UUID, the permissions
// given at join and the server it is on. What it receives is printed with its name in front.
package net.md_5.bungee;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.ServerConnectRequest;
import net.md_5.bungee.api.ServerLink;
import net.md_5.bungee.api.SkinConfiguration;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.dialog.Dialog;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.score.Scoreboard;

public class StandInPlayer extends StandInSender implements ProxiedPlayer {

    private final BungeeCord proxy;
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions;
    private StandInServer server;
    private boolean connected = true;

    public StandInPlayer(BungeeCord proxy, String name, Set<String> permissions) {
        this.proxy = proxy;
        this.name = name;
        // Always the offline-mode UUID built from the name, even where BungeeCord in online mode
        // would give the account's UUID.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the set given at construction is checked, and no PermissionCheckEvent is fired,
        // unlike BungeeCord, so listeners cannot change the answer.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        // Printed through the proxy with the name in front, where BungeeCord would send a chat
        // message to the client.
        proxy.print(name + ": ", message);
    }

    @Override
    public void disconnect(BaseComponent reason) {
        // The player is marked disconnected and removed from the proxy at once, within this call,
        // rather than when a network connection closes.
        proxy.print(name + " [disconnected]: ", reason.toLegacyText());
        connected = false;
        proxy.removePlayer(this);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public Server getServer() {
        return server;
    }

    /** Fires ServerConnectEvent and, unless it is cancelled or the player was disconnected, moves the player. */
    @Override
    public void connect(ServerInfo target) {
        // Chooses JOIN_PROXY while the player has no server yet, whereas BungeeCord's
        // connect(ServerInfo) always passes PLUGIN.
        ServerConnectEvent event = proxy.getPluginManager().callEvent(new ServerConnectEvent(this, target,
                server == null ? ServerConnectEvent.Reason.JOIN_PROXY : ServerConnectEvent.Reason.PLUGIN));
        if (!event.isCancelled() && connected) {
            // The move is immediate and fires no ServerConnectedEvent or ServerSwitchEvent, unlike
            // BungeeCord.
            server = (StandInServer) event.getTarget();
        }
    }

    /**
     * From here on each method throws UnsupportedOperationException, where BungeeCord would act on
     * the player's connection.
     */
    @Override
    public void disconnect(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disconnect(BaseComponent... reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public InetSocketAddress getAddress() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SocketAddress getSocketAddress() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getDisplayName() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDisplayName(String name) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(ChatMessageType position, BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(ChatMessageType position, BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(UUID sender, BaseComponent... message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendMessage(UUID sender, BaseComponent message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect(ServerInfo target, ServerConnectEvent.Reason reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect(ServerInfo target, Callback<Boolean> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect(ServerInfo target, Callback<Boolean> callback, ServerConnectEvent.Reason reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void connect(ServerConnectRequest request) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getPing() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendData(String channel, byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public PendingConnection getPendingConnection() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void chat(String message) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ServerInfo getReconnectServer() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setReconnectServer(ServerInfo server) {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public String getUUID() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Locale getLocale() {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte getViewDistance() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ChatMode getChatMode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean hasChatColors() {
        throw new UnsupportedOperationException();
    }

    @Override
    public SkinConfiguration getSkinParts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public MainHand getMainHand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTabHeader(BaseComponent header, BaseComponent footer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setTabHeader(BaseComponent[] header, BaseComponent[] footer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void resetTabHeader() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendTitle(Title title) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isForgeUser() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getModList() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Scoreboard getScoreboard() {
        throw new UnsupportedOperationException();
    }

    @Override
    public CompletableFuture<byte[]> retrieveCookie(String cookie) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void storeCookie(String cookie, byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void transfer(String host, int port) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getClientBrand() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearDialog() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void showDialog(Dialog dialog) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendServerLinks(List<ServerLink> links) {
        throw new UnsupportedOperationException();
    }
}
