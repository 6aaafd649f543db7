/*
 * Handles /check <player>, which shows a staff member holding bungee.check the player's ban
 * status, mute status and report record. The target must be known to BanManager; its UUID is then
 * looked up again through MuteManager and ReportManager in turn, and each section uses its own
 * lookup. Status calls return text that is compared with "true" and "false", and in the ban
 * section any other value prints ERROR. The sections print in the order ban, mute, reports.
 */
package de.calvivex.bansystem.commands;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.BanManager;
import de.calvivex.bansystem.managers.MuteManager;
import de.calvivex.bansystem.managers.ReportManager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CMD_Check
  extends Command
{
  private Main plugin;
  
  public CMD_Check(Main plugin)
  {
    super("check");
    this.plugin = plugin;
  }
  
  public void execute(CommandSender sender, String[] args)
  {
    if (sender instanceof ProxiedPlayer)
    {
      ProxiedPlayer p = (ProxiedPlayer)sender;
      if (p.hasPermission("bungee.check"))
      {
        // Only a single name is accepted; no argument or extra arguments show the usage line.
        if (args.length == 1)
        {
          if (new BanManager(this.plugin).existPlayerName(args[0]))
          {
            // This UUID serves only the ban section; it is replaced before the mute and report
            // lookups.
            String uuid = new BanManager(this.plugin).getUUIDbyName(args[0]);
            p.sendMessage(new TextComponent(
              String.valueOf(Data.Prefix) + "§7Spieler: §e" + args[0]));
            // isBanned returns a string: "true" in any case means banned, "false" means not, and
            // anything else, tested by a second call in the else-if below, prints ERROR.
            if (new BanManager(this.plugin).isBanned(uuid).equalsIgnoreCase(
              "true"))
            {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Gebannt: §cJa"));
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Grund: §e" + new BanManager(
                this.plugin).getReason(uuid)));
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Von: §e" + new BanManager(this.plugin)
                .getBannedFrom(uuid)));
              // Permanence uses the same string scheme, so a value other than "true" or "false"
              // prints ERROR as the length.
              if (new BanManager(this.plugin).isPermanentBanned(uuid)
                .equalsIgnoreCase("true"))
              {
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                  "§7Länge: §cPermanent"));
              }
              else if (new BanManager(this.plugin).isPermanentBanned(uuid)
                .equalsIgnoreCase("false"))
              {
                // The length label and the remaining time go out as two messages, and the second
                // carries no prefix.
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                  "§7Länge: §b"));
                p.sendMessage(new TextComponent(
                  "§b" + new BanManager(this.plugin).getRemainingTime(
                  uuid)));
              }
              else
              {
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                  "§7Länge: §cERROR"));
              }
            }
            else if (new BanManager(this.plugin).isBanned(uuid)
              .equalsIgnoreCase("false"))
            {
              p.sendMessage(new TextComponent(
                String.valueOf(Data.Prefix) + "§7Gebannt: §aNein"));
            }
            else
            {
              p.sendMessage(new TextComponent(
                String.valueOf(Data.Prefix) + "§7Gebannt: §cERROR"));
            }
            
            // Overwritten with MuteManager's own name lookup, so the mute section does not reuse
            // the ban lookup above.
            uuid = new MuteManager(this.plugin).getUUIDbyName(args[0]);
            // Unlike the ban section, any value other than "true", including an error value, shows
            // Nein.
            if (new MuteManager(this.plugin).isMuted(
              uuid).equalsIgnoreCase("true"))
            {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Gemutet: §cJa"));
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Grund: §e" + new MuteManager(
                this.plugin).getReason(uuid)));
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Von: §e" + new MuteManager(this.plugin)
                .getMutedFrom(uuid)));
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Länge: §e"));
              p.sendMessage(new TextComponent("§e" + 
                new MuteManager(this.plugin).getRemainingTime(
                uuid)));
            }
            else
            {
              p.sendMessage(new TextComponent(
                String.valueOf(Data.Prefix) + "§7Gemutet: §aNein"));
            }
            // The report lines print even when the player has no reports, showing whatever
            // ReportManager returns for the count, last reason and reporter.
            uuid = new ReportManager(this.plugin).getUUIDbyName(args[0]);
            p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
              "§7Report-Punkte: §e" + 
              new ReportManager(this.plugin).getReportAmount(
              uuid)));
            p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
              "§7Letzter Report wegen §e" + 
              new ReportManager(this.plugin).getReason(
              uuid) + " §7von §e" + 
              new ReportManager(this.plugin).getReportedFrom(uuid)));
          }
          else
          {
            // A name unknown to BanManager skips all three sections, even if MuteManager or
            // ReportManager could resolve it.
            p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
              "§7Der Spieler §e" + args[0] + 
              " §7wurde §7nicht §7gefunden!"));
          }
        }
        else {
          p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
            "§7Benutze §e/check <Spieler>"));
        }
      }
      else {
        p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
          Data.NoPerms));
      }
    }
  }
}
