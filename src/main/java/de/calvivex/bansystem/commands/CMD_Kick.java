/*
 * Handles the proxy's kick command. A player with bungee.kick names an online player, who is then
 * disconnected with a framed screen showing the network name. The screen shows a default reason,
 * or the second argument when one is given. Senders that are not players get no reply.
 */
package de.calvivex.bansystem.commands;

import de.calvivex.bansystem.main.Data;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CMD_Kick extends Command {

	public CMD_Kick() {
		super("kick");
	}
	
	public void execute(CommandSender sender, String[] args){
		if(sender instanceof ProxiedPlayer){
			ProxiedPlayer p = (ProxiedPlayer) sender;
			if(p.hasPermission("bungee.kick")){
				// Only one or two arguments pass, so the reason is always a single word: "/kick
				// Name zu viel Spam" falls through to the usage message.
				if(args.length == 1 || args.length == 2){
					ProxiedPlayer target = BungeeCord.getInstance().getPlayer(args[0]);
					if(target == null) {
						p.sendMessage(new TextComponent(Data.Prefix + "§7Der Spieler §e" + args[0] + " §7ist momentan offline!"));
						return;
					}
					// Players cannot kick themselves. A target holding bungee.kick.ignore is
					// exempt, and the kicker is told so instead.
					if(p != target) {
						if(!(target.hasPermission("bungee.kick.ignore"))){
							if(args.length == 1){
								target.disconnect(new TextComponent("§8§m-------------------------\n\n§8▐ " + Data.NetworkName + "§8▐ §cKick \n\n§7Du wurdest vom " + Data.NetworkName + " Servernetzwerk §7gekickt\n§7Grund: §eKick eines Teammitgliedes\n\n§8§m-----------------------"));
							}else if(args.length == 2){
								target.disconnect(new TextComponent("§8§m-------------------------\n\n§8▐ " + Data.NetworkName + "§8▐ §cKick \n\n§7Du wurdest vom " + Data.NetworkName + " Servernetzwerk §7gekickt\n§7Grund: §e" + args[1] + "\n\n§8§m-----------------------"));
							}
						}else{
							p.sendMessage(new TextComponent(Data.Prefix + "§7Du kannst den Spieler §e" + target.getName() +" §7nicht §7kicken!"));
						}
						}else{
						p.sendMessage(new TextComponent(Data.Prefix + "§7Du kannst dich nicht selbst kicken!"));
					}
				}else{
					p.sendMessage(new TextComponent(Data.Prefix + "§7Bitte benutze §e/kick <Spieler>"));
				}
			}else{
				p.sendMessage(new TextComponent(Data.Prefix + Data.NoPerms));
			}
		}
	}

}
