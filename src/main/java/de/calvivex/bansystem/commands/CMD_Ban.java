/*
 * Handles the proxy command /ban <player> <number>, which bans a named player for one of eleven
 * fixed reasons picked by the number. execute checks, in order, that the sender is a player, holds
 * bungee.ban, gave exactly two arguments and is not naming themself. Then the number chooses a
 * reason text and a duration, BanManager confirms the name exists, resolves its UUID and records
 * the ban, and the sender gets a confirmation. The five reasons that pass duration 0, the ones the
 * help marks Permanent, also need bungee.ban.permanent. An unknown number or a wrong argument
 * count shows the list from sendHelp.
 */
package de.calvivex.bansystem.commands;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.BanManager;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class CMD_Ban
  extends Command
{
  /**
   * Plugin instance handed to every BanManager this command builds.
   */
  private Main plugin;
  
  public CMD_Ban(Main plugin)
  {
    // No permission is passed to the constructor, so any user can invoke the command and all
    // permission checks happen inside execute.
    super("ban");
    this.plugin = plugin;
  }
  
  public void execute(CommandSender sender, String[] args)
  {
    // Only proxied players are handled; any other sender, such as the console, gets no reply at
    // all.
    if (sender instanceof ProxiedPlayer)
    {
      ProxiedPlayer p = (ProxiedPlayer)sender;
      if (p.hasPermission("bungee.ban"))
      {
        // args[0] is the target name and args[1] the reason number; one or three arguments show
        // the help instead.
        if (args.length == 2)
        {
          // Compared without case, so "STEVE" is refused for a sender named "Steve"; this runs
          // before the reason number is read.
          if (p.getName().equalsIgnoreCase(args[0]))
          {
            p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du kannst dich nicht selbst bannen!"));
            return;
          }
          // Numbers are matched as exact strings, so "01" or "1.0" match no branch and fall to the
          // help list at the end of the chain.
          if (args[1].equalsIgnoreCase("1"))
          {
            // The name is checked before the permanent permission, so a missing player reports
            // not-found even to someone who may not ban permanently.
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              if (p.hasPermission("bungee.ban.permanent"))
              {
                // Duration 0 goes with each reason the help marks Permanent (1, 3, 9, 10, 11). One
                // fresh BanManager resolves the UUID and another records the ban, with the sender
                // and the typed name passed along.
                new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Hacking", 0);
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eHacking §7gebannt!"));
              }
              else
              {
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                  "§7Du darfst nicht §cPermanent §7bannen!"));
              }
            }
            else {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("2"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              // 1296000 is 15 × 86400, the number of seconds in the 15 days the help lists for
              // Skin; temporary reasons need only bungee.ban.
              new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Unangemessener Skin", 1296000);
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eUnangemessener §eSkin §7gebannt!"));
            }
            else
            {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("3"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              if (p.hasPermission("bungee.ban.permanent"))
              {
                new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Werbung", 0);
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eWerbung §7gebannt!"));
              }
              else
              {
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                  "§7Du darfst nicht §cPermanent §7bannen!"));
              }
            }
            else {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("4"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              // 2592000 is 30 × 86400, matching the 30 days the help lists for Username.
              new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Unangemessener Username", 2592000);
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eUnangemessener §eUsername §7gebannt!"));
            }
            else
            {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("5"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              // 259200 is 3 × 86400, the 3 days listed for Bugusing; reason 8 passes the same
              // value.
              new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Bugusing", 259200);
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eBugusing §7gebannt!"));
            }
            else
            {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("6"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              // 604800 is 7 × 86400, matching the 7 days listed for Teaming.
              new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Teaming", 604800);
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eTeaming §7gebannt!"));
            }
            else
            {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("7"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              // 43200 is 12 × 3600, matching the 12 hours listed for Random Killing, the shortest
              // duration in this command.
              new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Random Killing", 43200);
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eRandom Killing §7gebannt!"));
            }
            else
            {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("8"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0])) {
              new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Combat Logging", 259200);
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eCombat Logging §7gebannt!"));
            }
            else {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("9"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              if (p.hasPermission("bungee.ban.permanent"))
              {
                new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Banumgehung", 0);
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eBanumgehung §7gebannt!"));
              }
              else
              {
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                  "§7Du darfst nicht §cPermanent §7bannen!"));
              }
            }
            else {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("10"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              if (p.hasPermission("bungee.ban.permanent"))
              {
                new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Radikalismus", 0);
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eRadikalismus §7gebannt!"));
              }
              else
              {
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                  "§7Du darfst nicht §cPermanent §7bannen!"));
              }
            }
            else {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else if (args[1].equalsIgnoreCase("11"))
          {
            if (new BanManager(this.plugin).existPlayerName(args[0]))
            {
              if (p.hasPermission("bungee.ban.permanent"))
              {
                new BanManager(this.plugin).BanPlayer(p, args[0], new BanManager(this.plugin).getUUIDbyName(args[0]), "Hausverbot", 0);
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + "§7Du hast §e" + args[0] + " §7für §eHausverbot §7gebannt!"));
              }
              else
              {
                p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                  "§7Du darfst nicht §cPermanent §7bannen!"));
              }
            }
            else {
              p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
                "§7Der Spieler §e" + args[0] + "§7 wurde §7nicht §7gefunden!"));
            }
          }
          else {
            // Reached by any second argument other than the strings "1" to "11".
            sendHelp(p);
          }
        }
        else {
          sendHelp(p);
        }
      }
      else {
        // Senders without bungee.ban get the shared no-permission text after the prefix.
        p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + Data.NoPerms));
      }
    }
  }
  
  /**
   * Prints the usage line, then one line per reason with its label, the length shown to staff and
   * the number to type. These lines are only text; the durations actually applied live in execute,
   * so a change to one must be mirrored in the other.
   */
  private void sendHelp(ProxiedPlayer p)
  {
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§7Benutze§8: /§eban §8<§eSpieler§8> <§eGrund§8>"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cClientModifikationen §8│ §7Permanent §8» §e1"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cSkin §8│ §715 Tage §8» §e2"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cWerbung §8│ §7Permanent §8» §e3"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cUsername §8│ §730 Tage §8» §e4"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cBugusing §8│ §73 Tage §8» §e5"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cTeaming §8│ §77 Tage §8» §e6"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cRandom Killing §8│ §712 Stunden §8» §e7"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cCombat Logging §8│ §73 Tage §8» §e8"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cBanumgehung §8│ §7Permanent §8» §e9"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cRadikalismus §8│ §7Permanent §8» §e10"));
    p.sendMessage(new TextComponent(String.valueOf(Data.Prefix) + 
      "§cHausverbot §8│ §7Permanent §8» §e11"));
  }
}
