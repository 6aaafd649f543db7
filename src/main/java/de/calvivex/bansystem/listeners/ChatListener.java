/*
 * Blocks chat from muted players on the proxy. For each chat line it asks MuteManager whether the
 * sender's UUID is muted, compared as the text "true" in any case. A mute whose time has run out
 * is lifted, and that message goes through. Otherwise the message is cancelled and the sender is
 * told the reason and the remaining time.
 */
package de.calvivex.bansystem.listeners;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.MuteManager;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ChatListener implements Listener {

    private Main plugin;

    public ChatListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(ChatEvent e) {
        // Console and other non-player senders are skipped, and commands are let through, so a
        // muted player can still use /report.
        if (!(e.getSender() instanceof ProxiedPlayer) || e.isCommand()) {
            return;
        }
        ProxiedPlayer p = (ProxiedPlayer) e.getSender();
        if (new MuteManager(plugin).isMuted(p.getUniqueId().toString()).equalsIgnoreCase("true")) {
            // An expired mute is removed here, and the event is left uncancelled, so the same
            // message reaches chat.
            if (!new MuteManager(plugin).hasMuteTimeLeft(p)) {
                new MuteManager(plugin).unmutePlayer(p.getUniqueId().toString());
            } else {
                e.setCancelled(true);
                p.sendMessage(new TextComponent(Data.Prefix + "§7Du bist gemutet und kannst nicht schreiben!"));
                p.sendMessage(new TextComponent(Data.Prefix + "§7Grund: §e" + new MuteManager(plugin).getReason(p.getUniqueId().toString())));
                p.sendMessage(new TextComponent(Data.Prefix + "§7Verbleibende Zeit: " + new MuteManager(plugin).getRemainingTime(p.getUniqueId().toString())));
            }
        }
    }
}
