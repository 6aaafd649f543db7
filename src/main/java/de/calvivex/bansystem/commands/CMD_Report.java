/*
 * Handles the report command, which both files reports and lets staff work through them. Any
 * player can report a known name with a one-word reason. The report is recorded through
 * ReportManager and also put into the shared Data.reportlist map, keyed by name. Staff with
 * bungee.report log in or out of Data.reportteam and see every open report on login. "accept"
 * moves them to the reported player's server and drops the entry, while "delete" (needing
 * bungee.report.delete) drops it without acting.
 */
package de.calvivex.bansystem.commands;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.ReportManager;

import java.util.Map;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CMD_Report extends Command {
	
	private Main plugin;
	
	public CMD_Report(Main plugin) {
		super("report");
		this.plugin = plugin;
	}
	
	public void execute(CommandSender sender, String[] args) {
		if(sender instanceof ProxiedPlayer) {
			ProxiedPlayer p = (ProxiedPlayer) sender;
			// A single argument is only login or logout. Without the permission, the sender sees
			// the reporting usage instead.
			if(args.length == 1) {
				if(p.hasPermission("bungee.report")) {
					if(args[0].equalsIgnoreCase("logout")) {
						if(Data.reportteam.contains(p)) {
							Data.reportteam.remove(p);
							p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast dich aus dem §cReportSystem §7ausgeloggt!"));
						}else {
							p.sendMessage(new TextComponent(Data.Prefix + "§7Du bist nicht eingeloggt!"));
						}
					}else if(args[0].equalsIgnoreCase("login")) {
						if(!Data.reportteam.contains(p)) {
							Data.reportteam.add(p);
							p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast dich in das §cReportSystem §7eingeloggt!"));
							// Reports filed while this staff member was logged out are shown here,
							// one line per reported name.
							for(Map.Entry<String, String> msg : Data.reportlist.entrySet()) {
								p.sendMessage(new TextComponent(Data.Prefix + " §7- §e" + msg.getKey() + " §7wurde wegen §e" + msg.getValue() + " §7reportet!"));
							}
						}else {
							p.sendMessage(new TextComponent(Data.Prefix + "§7Du bist bereits eingeloggt!"));
						}
					}else {
						p.sendMessage(new TextComponent(Data.Prefix + "§7Bitte benutze §e/report <login/logout>"));
					}
				}else {
					sendHelp(p);
				}
			}else if(args.length == 2) {
				if(args[0].equalsIgnoreCase("accept")) {
					if(p.hasPermission("bungee.report")) {
						// The lookup uses the exact key, so the name must be typed with the same
						// case as in the report.
						if(Data.reportlist.containsKey(args[1])) {
							ProxiedPlayer target = BungeeCord.getInstance().getPlayer(args[1]);
							if(target == null) {
								p.sendMessage(new TextComponent(Data.Prefix + "§7Der Spieler §e" + args[1] + " §7ist momentan offline!"));
							}else {
								// Servers are compared by reference. When they match, no connect
								// happens, but the report is still taken over.
								if(!(target.getServer().getInfo() == p.getServer().getInfo())) {
									p.connect(target.getServer().getInfo());
								}else {
									p.sendMessage(new TextComponent(Data.Prefix + "§7Du bist bereits auf dem gleichen Server!"));
								}
									// Reached only when the target is online, so an offline target
									// leaves the report open for later.
									Data.reportlist.remove(args[1]);
									p.sendMessage(new TextComponent(Data.Prefix + "§7Du bearbeitest nun den §cReport §7von §e" + target.getName()));
							}
						}else {
							p.sendMessage(new TextComponent(Data.Prefix + "§7Dieser §cReport §7existiert nicht mehr!"));
						}	
					}else {
						p.sendMessage(new TextComponent(Data.Prefix + Data.NoPerms));
					}
				}else if(args[0].equalsIgnoreCase("delete")) {
					if(p.hasPermission("bungee.report.delete")) {
						if(Data.reportlist.containsKey(args[1])) {
							Data.reportlist.remove(args[1]);
							p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast §e" + args[1] + " §7aus §7der §7Liste §7gelöscht!"));
						}else {
							p.sendMessage(new TextComponent(Data.Prefix + "§7Dieser §cReport §7existiert nicht mehr!"));
						}
					}else {
						p.sendMessage(new TextComponent(Data.Prefix + Data.NoPerms));
					}
				}else {
					// Any other first word is treated as a player name, so a player named accept
					// or delete cannot be reported. Reporting needs no permission, and reporting
					// the same name again replaces its stored reason.
					if(new ReportManager(plugin).existPlayerName(args[0])) {
						new ReportManager(plugin).ReportPlayer(p, args[0], new ReportManager(plugin).getUUIDbyName(args[0]), args[1]);
						Data.reportlist.put(args[0], args[1]);
						p.sendMessage(new TextComponent(Data.Prefix + "§7Du hast §e" + args[0] + " §7für §5" + args[1] + " §7reportet!"));
					}else {
						p.sendMessage(new TextComponent(Data.Prefix + "§7Der Spieler §e" + args[0] + " §7wurde nicht gefunden!"));
					}
				}
				}else {
					sendHelp(p);
				}
			}
		}

	private void sendHelp(ProxiedPlayer p) {
		p.sendMessage(new TextComponent(Data.Prefix + "§7Bitte benutze §e/report <Spieler> <Grund>"));
	}

}
