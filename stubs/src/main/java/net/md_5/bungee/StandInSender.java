// Stand-in for the BungeeCord proxy: what the console and the players share as command senders. Components
// are handed on as legacy text to sendMessage(String), which each prints.
package net.md_5.bungee;

import java.util.Collection;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;

public abstract class StandInSender implements CommandSender {

    @Override
    public void sendMessage(BaseComponent... message) {
        sendMessage(BaseComponent.toLegacyText(message));
    }

    @Override
    public void sendMessage(BaseComponent message) {
        sendMessage(message.toLegacyText());
    }

    @Override
    public void sendMessages(String... messages) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getGroups() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addGroups(String... groups) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeGroups(String... groups) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPermission(String permission, boolean value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Collection<String> getPermissions() {
        throw new UnsupportedOperationException();
    }
}
