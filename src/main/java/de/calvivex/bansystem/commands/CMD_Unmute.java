/*
 * Handles the unmute command. A player with bungee.unmute names a known player. If MuteManager
 * reports them as muted, the mute is lifted by UUID and the sender is told; the target also gets a
 * message when online.
 */
package de.calvivex.bansystem.commands;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.MuteManager;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CMD_Unmute extends Command {
	
	private Main plugin;
	
	public CMD_Unmute(Main plugin) {
		super("unmute");
		this.plugin = plugin;
	}
	
	public void execute(CommandSender sender, String[] args) {
		if(sender instanceof ProxiedPlayer) {
			ProxiedPlayer p = (ProxiedPlayer) sender;
			if(p.hasPermission("bungee.unmute")) {
				if(args.length == 1) {
					if(new MuteManager(plugin).existPlayerName(args[0])) {
						// isMuted returns text, and only a case-insensitive true counts as muted.
						// Anything else gives the not-muted message.
						if(new MuteManager(plugin).isMuted(new MuteManager(plugin).getUUIDbyName(args[0])).equalsIgnoreCase("true")) {
							new MuteManager(plugin).unmutePlayer(new MuteManager(plugin).getUUIDbyName(args[0]));
							p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast §e" + args[0] + " §7entmutet!"));
							// The mute is lifted by UUID, so it also works for offline players;
							// only the notice needs the player to be online on the proxy.
							if(BungeeCord.getInstance().getPlayer(args[0]) != null) {
								BungeeCord.getInstance().getPlayer(args[0]).sendMessage(new TextComponent(Data.Prefix + "§7Du wurdest von §e" + p.getName() + " §7entmutet!"));
							}
						}else {
							p.sendMessage(new TextComponent(Data.Prefix + "§7Der Spieler §e" + args[0] + " §7ist §7nicht §7gemutet!"));
						}
					}else {
						p.sendMessage(new TextComponent(Data.Prefix + "§7Der Spieler §e" + args[0] + " §7wurde nicht gefunden!"));
					}
				}else {
					p.sendMessage(new TextComponent(Data.Prefix + "§7Bitte benutze §e/unmute <Spieler>"));
				}
			}else {
				p.sendMessage(new TextComponent(Data.Prefix + Data.NoPerms));
			}
		}
	}

}
