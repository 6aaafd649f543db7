/*
 * Checks each player when they connect to a backend server and also controls command tab
 * completion. On every connect it makes sure the player has rows in the report, ban and mute
 * stores, and it lifts a mute whose end time has passed. Only on the first connect of a login does
 * it read the ban record: a banned player without the bypass permission is disconnected with the
 * reason and remaining time, and a timed ban that has run out is lifted instead. Managers are
 * built fresh with the plugin for each call, and their flags come back as strings compared with
 * equalsIgnoreCase. Tab completion is cancelled for players without the team permission unless
 * they are typing "/report ". For the ban, check, kick and report commands, the suggestions are
 * replaced with the names of everyone online.
 */
package de.calvivex.bansystem.listeners;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.BanManager;
import de.calvivex.bansystem.managers.MuteManager;
import de.calvivex.bansystem.managers.ReportManager;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ServerConnectEvent;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class JoinListener implements Listener {

    /**
     * Passed to every manager constructor; the listener keeps no other state.
     */
    private Main plugin;

    public JoinListener(Main plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(ServerConnectEvent e) {
        ProxiedPlayer p = e.getPlayer();
        // ServerConnectEvent also fires on server switches, so registration repeats then; in
        // BanManager this inserts a default row only once and otherwise refreshes the stored name.
        new ReportManager(plugin).registerPlayer(p);
        new BanManager(plugin).registerPlayer(p);
        new MuteManager(plugin).registerPlayer(p);
        // isMuted returns a string, so only a case-insensitive "true" counts; the stored mute time
        // is compared as an epoch-millisecond end time against the current clock.
        if(new MuteManager(plugin).isMuted(p.getUniqueId().toString()).equalsIgnoreCase("true")){
            if(new MuteManager(plugin).getMuteTime(p.getUniqueId().toString()) < System.currentTimeMillis()){
                new MuteManager(plugin).unmutePlayer(p.getUniqueId().toString());
            }
        }
        // The player has no current server only before their first backend connect, so the ban
        // check runs once per login and not on every switch.
        if(p.getServer() == null) {
            new BanManager(plugin).registerPlayer(p);
            if (new BanManager(plugin).isBanned(p.getUniqueId().toString()).equalsIgnoreCase("true")) {
                // Holders of this permission pass even while banned, and the connect is not
                // cancelled for them.
                if (!p.hasPermission("bungee.ban.ignore")) {
                    if (new BanManager(plugin).isPermanentBanned(p.getUniqueId().toString()).equalsIgnoreCase("true")) {
                        p.disconnect(new TextComponent("§8§m-------------------------" + "\n\n"
                                + "§8▐ " + Data.NetworkName + "§8▐ §cNetzwerkausschluss " + "\n\n" + "§7Du wurdest vom " + Data.NetworkName + " Servernetzwerk §7gebannt" + "\n" + "§7Grund: §e"
                                + new BanManager(plugin).getReason(p.getUniqueId().toString()) + "\n" + "§7Verbleibende Zeit:" + "\n"
                                + "§cPermanent" + "\n\n" + "§7Unrechter Ban? Stelle einen §eEntbannungsantrag §7im Forum:" + "\n" +
                                Data.NetworkName + "\n\n" + "§8§m-----------------------"));
                    } else if (new BanManager(plugin).isPermanentBanned(p.getUniqueId().toString()).equalsIgnoreCase("false")) {
                        // BanTime holds the ban's end in epoch milliseconds; for example, an end
                        // 5000 ms in the past is lifted here. The return skips the cancel below,
                        // so the connect goes ahead.
                        if (new BanManager(plugin).getBanTime(p.getUniqueId().toString()) < System.currentTimeMillis()) {
                            new BanManager(plugin).unbanPlayer(p.getUniqueId().toString());
                            return;
                        } else {
                            p.disconnect(new TextComponent("§8§m-------------------------" + "\n\n"
                                    + "§8▐ " + Data.NetworkName + "§8▐ §cNetzwerkausschluss " + "\n\n" + "§7Du wurdest vom " + Data.NetworkName + " Servernetzwerk §7gebannt" + "\n" + "§7Grund: §e"
                                    + new BanManager(plugin).getReason(p.getUniqueId().toString()) + "\n" + "§7Verbleibende Zeit:" + "\n"
                                    + new BanManager(plugin).getRemainingTime(p.getUniqueId().toString()) + "\n\n" + "§7Unrechter Ban? Stelle einen §eEntbannungsantrag §7im Forum:" + "\n" +
                                    Data.NetworkName + "\n\n" + "§8§m-----------------------"));
                        }
                    }
                    // This is reached after a disconnect for a permanent or still-running ban, and
                    // also when Permanent is neither "true" nor "false"; in that case the connect
                    // is cancelled without a message.
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onTab(TabCompleteEvent e) {
        ProxiedPlayer p = (ProxiedPlayer) e.getSender();

        // Cancelling here leaves only "/report " completion for non-team players; the report
        // branch at the end still fills their suggestions.
        if(!p.hasPermission("bungee.team") && !e.getCursor().startsWith("/report ")){
            e.setCancelled(true);
        }

        if (p.hasPermission("bungee.team")) {

            // The trailing space in each prefix means suggestions replace the defaults only once
            // the command name and a space are typed, and they then list every player on the
            // proxy.
            if (e.getCursor().startsWith("/ban ")) {
                e.getSuggestions().clear();
                for (ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
                    e.getSuggestions().add(all.getName());
                }
            }

            if (e.getCursor().startsWith("/check ")) {
                e.getSuggestions().clear();
                for (ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
                    e.getSuggestions().add(all.getName());
                }
            }

            if (e.getCursor().startsWith("/kick ")) {
                e.getSuggestions().clear();
                for (ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
                    e.getSuggestions().add(all.getName());
                }
            }
        }

        // This runs for team and non-team players alike, since neither earlier branch handles the
        // report prefix.
        if (e.getCursor().startsWith("/report ")) {
            e.getSuggestions().clear();
            for (ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
                e.getSuggestions().add(all.getName());
            }
        }
    }

}
