// Stand-in for the BungeeCord proxy: a backend server by name only, one object per name. It serves both as
// the server's ServerInfo and as a player's Server connection to it, whose getInfo() is the server itself.
package net.md_5.bungee;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;

import net.md_5.bungee.api.Callback;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;

public class StandInServer implements ServerInfo, Server {

    private final String name;

    public StandInServer(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ServerInfo getInfo() {
        // The server is its own connection, so one object per name is shared by every player on
        // it, where BungeeCord gives each player a separate Server.
        return this;
    }

    @Override
    public InetSocketAddress getAddress() {
        // From here on each method throws UnsupportedOperationException, where BungeeCord answers.
        throw new UnsupportedOperationException();
    }

    @Override
    public SocketAddress getSocketAddress() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<ProxiedPlayer> getPlayers() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getMotd() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isRestricted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getPermission() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean canAccess(CommandSender sender) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void sendData(String channel, byte[] data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean sendData(String channel, byte[] data, boolean queue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void ping(Callback<ServerPing> callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disconnect(String reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disconnect(BaseComponent... reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void disconnect(BaseComponent reason) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isConnected() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Unsafe unsafe() {
        throw new UnsupportedOperationException();
    }
}
