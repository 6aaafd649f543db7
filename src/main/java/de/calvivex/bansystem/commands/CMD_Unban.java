/*
 * Handles the unban command. A player with bungee.unban names a known player. If BanManager
 * reports the ban state as the string true, the ban is lifted by UUID and the sender is told.
 */
package de.calvivex.bansystem.commands;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.BanManager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CMD_Unban extends Command {
	
	private Main plugin;
	
	public CMD_Unban(Main plugin) {
		super("unban");
		this.plugin = plugin;
	}
	
	public void execute(CommandSender sender, String[] args) {
		if(sender instanceof ProxiedPlayer) {
			ProxiedPlayer p = (ProxiedPlayer) sender;
			if(p.hasPermission("bungee.unban")) {
				// Any argument count other than one ends without a reply.
				if(args.length == 1) {
					if(new BanManager(plugin).existPlayerName(args[0])) {
						// isBanned returns text, which is compared case-insensitively with true;
						// any other value counts as not banned.
						if(new BanManager(plugin).isBanned(new BanManager(plugin).getUUIDbyName(args[0])).equalsIgnoreCase("true")) {
							new BanManager(plugin).unbanPlayer(new BanManager(plugin).getUUIDbyName(args[0]));
							p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast §e" + args[0] + " §7entbannt!"));
						}else {
							p.sendMessage(new TextComponent(Data.Prefix + "§7Der Spieler §e" + args[0] + "§7 ist §7nicht §7gebannt!"));
						}
					}else {
						p.sendMessage(new TextComponent(Data.Prefix + "§7Der Spieler §e" + args[0] + " §7wurde §7nicht §7gefunden!"));
					}
				}
			}else {
				p.sendMessage(new TextComponent(Data.Prefix + Data.NoPerms));
			}
		}
	}

}
