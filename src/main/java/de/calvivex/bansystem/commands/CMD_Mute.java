/*
 * Handles the mute command. A permitted player gives a known player name and a reason number from
 * 1 to 5. The number picks a fixed reason text and duration, which go to MuteManager.MutePlayer
 * along with the muting player and the target's UUID. A wrong argument count or an unknown number
 * prints the help list, and console senders get no reply.
 */
package de.calvivex.bansystem.commands;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.MuteManager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CMD_Mute extends Command {
	
	/**
	 * Handed to every MuteManager built here; each lookup and the mute itself create a fresh
	 * manager.
	 */
	private Main plugin;
	
	public CMD_Mute(Main plugin) {
		super("mute");
		this.plugin = plugin;
	}
	
	public void execute(CommandSender sender, String[] args) {
		if(sender instanceof ProxiedPlayer) {
			ProxiedPlayer p = (ProxiedPlayer) sender;
			if(p.hasPermission("bungee.mute")) {
				if(args.length == 2) {
					// Self-mutes are caught by a case-insensitive name comparison, so this works
					// even when the target is offline.
					if(!p.getName().equalsIgnoreCase(args[0])) {
						// The name must be known to MuteManager before getUUIDbyName is asked for
						// the UUID, so unknown names stop here with a not-found message.
						if(new MuteManager(plugin).existPlayerName(args[0])) {
							if(args[1].equalsIgnoreCase("1")) {
								// Read as seconds, the durations agree with sendHelp: 86400 is one
								// day, 172800 two days, 1200 twenty minutes and 432000 five days.
								// Changing one means changing its help line too.
								new MuteManager(plugin).MutePlayer(p, args[0], new MuteManager(plugin).getUUIDbyName(args[0]), "Beleidigung", 86400);
								p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast §e " + args[0] + " §7für §eBeleidigung §7gemutet!"));
							}else if(args[1].equalsIgnoreCase("2")) {
								new MuteManager(plugin).MutePlayer(p, args[0], new MuteManager(plugin).getUUIDbyName(args[0]), "Respektloses Verhalten", 172800);
								p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast §e " + args[0] + " §7für §eRespektloses Verhalten §7gemutet!"));
							}else if(args[1].equalsIgnoreCase("3")) {
								new MuteManager(plugin).MutePlayer(p, args[0], new MuteManager(plugin).getUUIDbyName(args[0]), "Provokantes Verhalten", 86400);
								p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast §e " + args[0] + " §7für §eProvokantes Verhalten §7gemutet!"));
							}else if(args[1].equalsIgnoreCase("4")) {
								new MuteManager(plugin).MutePlayer(p, args[0], new MuteManager(plugin).getUUIDbyName(args[0]), "Spamming", 1200);
								p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast §e " + args[0] + " §7für §eSpamming §7gemutet!"));
							}else if(args[1].equalsIgnoreCase("5")) {
								new MuteManager(plugin).MutePlayer(p, args[0], new MuteManager(plugin).getUUIDbyName(args[0]), "Drohung", 432000);
								p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast §e " + args[0] + " §7für §eDrohung §7gemutet!"));
							}else {
								sendHelp(p);
							}
						}else {
							p.sendMessage(new TextComponent(Data.Prefix + "§7Der Spieler §e " + args[0] + " §7wurde nicht gefunden!"));
						}
					}else {
						p.sendMessage(new TextComponent(Data.Prefix + "§7Du kannst dich nicht selber muten!"));
					}
				}else {
					sendHelp(p);
				}
			}else {
				p.sendMessage(new TextComponent(Data.Prefix + Data.NoPerms));
			}
		}
	}

	/**
	 * Lists the usage and the five reason numbers. The durations shown here must be kept in step
	 * with the values passed in execute.
	 */
	private void sendHelp(ProxiedPlayer p) {
		p.sendMessage(new TextComponent(Data.Prefix + "§7Benutze§8: /§emute §8<§eSpieler§8> <§eGrund§8>"));
		p.sendMessage(new TextComponent(Data.Prefix + "§cBeleidigung §8│ §71 Tag §8» §e1"));
		p.sendMessage(new TextComponent(Data.Prefix + "§cRespektloses Verhalten §8│ §72 Tage §8» §e2"));
		p.sendMessage(new TextComponent(Data.Prefix + "§cProvokantes Verhalten §8│ §71 Tag §8» §e3"));
		p.sendMessage(new TextComponent(Data.Prefix + "§cSpamming §8│ §720 Minuten §8» §e4"));
		p.sendMessage(new TextComponent(Data.Prefix + "§cDrohung §8│ §75 Tage §8» §e5"));
	}

}
