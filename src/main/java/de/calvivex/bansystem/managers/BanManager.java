/*
 * Reads and writes the BanSystem table, which keeps one row per player UUID with every column
 * stored as text. The ban and Permanent flags hold "true" or "false", and BanTime holds the ban's
 * end in epoch milliseconds, or "0" when no ban is set. registerPlayer must run before the ban
 * methods, because those only update existing rows. Lookups return "", false or null when no row
 * matches or a SQLException is thrown. BanPlayer writes the columns one by one, then disconnects
 * the target if online and tells team members. unbanPlayer resets the row to the values
 * registerPlayer inserts.
 */
package de.calvivex.bansystem.managers;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.mysql.MySQL;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BanManager {

    /**
     * Static, so every constructor call overwrites it for all instances.
     */
    private static Main plugin;

    public BanManager(Main plugin) {
        BanManager.plugin = plugin;
    }

    public static void createTables() {
        // BanTime is a VARCHAR; getBanTime reads it back through getLong.
        MySQL.update("CREATE TABLE IF NOT EXISTS BanSystem(Name VARCHAR(16), UUID VARCHAR(64), isBanned VARCHAR(10), BanTime VARCHAR(1000), Permanent VARCHAR(10), Reason VARCHAR(100), Von VARCHAR(16));");
    }

    /**
     * Inserts a default unbanned row for a new UUID; otherwise it updates the name, so lookups by
     * name follow renames.
     */
    public void registerPlayer(ProxiedPlayer p) {
        if (!existPlayer(p.getUniqueId().toString())) {
            MySQL.update("INSERT INTO BanSystem(Name, UUID, isBanned, BanTime, Permanent, Reason, Von) VALUES(?, ?, 'false' ,'0', 'false', '', '');", p.getName(), p.getUniqueId().toString());
        } else {
            MySQL.update("UPDATE BanSystem SET Name=? WHERE UUID=?", p.getName(), p.getUniqueId().toString());
        }
    }

    /**
     * Returns the UUID of the first row with this name, or "" when none matches or the query
     * fails.
     */
    public String getUUIDbyName(String playername) {
        String i = "";
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE Name= ?", playername)) {
            if (rs.next())
                return rs.getString("UUID");
            return i;
        } catch (SQLException e) {
            return i;
        }
    }

    /**
     * Derives the end time: seconds -1 stores -1, and any other value stores now + seconds*1000.
     * For example, 3600 seconds at now = 1,000,000 gives 4,600,000. seconds 0 stores the current
     * time and sets Permanent to "true".
     */
    public void BanPlayer(ProxiedPlayer from, String playername, String uuid, String reason, int seconds) {

        long end = 0;

        if(seconds == -1){
            end = -1;
        }else{
            long current = System.currentTimeMillis();
            // The long literal forces long multiplication, so large second counts do not overflow
            // int.
            long millis = seconds * 1000L;
            end = current + millis;
        }

        // Each column gets its own UPDATE with no transaction, and a UUID without a row is left
        // unchanged.
        MySQL.update("UPDATE BanSystem SET Reason=? WHERE UUID=?", reason, uuid);

        if (seconds == 0) {
            MySQL.update("UPDATE BanSystem SET Permanent='true' WHERE UUID='" + uuid + "'");
        } else {
            MySQL.update("UPDATE BanSystem SET Permanent='false' WHERE UUID='" + uuid + "'");
        }
        MySQL.update("UPDATE BanSystem SET isBanned='true' WHERE UUID='" + uuid + "'");
        MySQL.update("UPDATE BanSystem SET BanTime='" + end + "' WHERE UUID='" + uuid + "'");
        MySQL.update("UPDATE BanSystem SET Von=? WHERE UUID=?", from.getName(), uuid);
        // getPlayer returns null for a name that is not online, so only a connected target is
        // disconnected.
        if (BungeeCord.getInstance().getPlayer(playername) != null) {
            if (!(seconds == 0)) {
                // getRemainingTime reads BanTime back from the row, so the update above must come
                // before this message.
                BungeeCord.getInstance().getPlayer(playername).disconnect(new TextComponent("§8§m-------------------------" + "\n\n"
                        + "§8▐ " + Data.NetworkName + "§8▐ §cNetzwerkausschluss " + "\n\n" + "§7Du wurdest vom " + Data.NetworkName + " Servernetzwerk §7gebannt" + "\n" + "§7Grund: §e"
                        + reason + "\n" + "§7Verbleibende Zeit:" + "\n"
                        + getRemainingTime(uuid) + "\n\n" + "§7Unrechter Ban? Stelle einen §eEntbannungsantrag §7im Forum:" + "\n" +
                        Data.NetworkName + "\n\n" + "§8§m-----------------------"));
            } else {
                BungeeCord.getInstance().getPlayer(playername).disconnect(new TextComponent("§8§m-------------------------" + "\n\n"
                        + "§8▐ " + Data.NetworkName + "§8▐ §cNetzwerkausschluss " + "\n\n" + "§7Du wurdest vom " + Data.NetworkName + " Servernetzwerk §7gebannt" + "\n" + "§7Grund: §e"
                        + reason + "\n" + "§7Verbleibende Zeit:" + "\n"
                        + "§cPermanent" + "\n\n" + "§7Unrechter Ban? Stelle einen §eEntbannungsantrag §7im Forum:" + "\n" +
                        Data.NetworkName + "\n\n" + "§8§m-----------------------"));
            }
        }

        // Every online player holding bungee.team is notified, including the issuer if they hold
        // it.
        for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
            if (all.hasPermission("bungee.team")) {
                all.sendMessage(new TextComponent(Data.Prefix + "§e" + playername + " §7wurde vom §eNetzwerk §7gebannt!"));
                all.sendMessage(new TextComponent(Data.Prefix + "§7Grund: §e" + reason));
                all.sendMessage(new TextComponent(Data.Prefix + "§7Von: §e" + from.getName()));
                if (!(seconds == 0)) {
                    all.sendMessage(new TextComponent(Data.Prefix + "§7Länge: §b"));
                    all.sendMessage(new TextComponent(getRemainingTime(uuid)));
                } else {
                    all.sendMessage(new TextComponent(Data.Prefix + "§7Länge: §cPermanent"));
                }
            }
        }
    }

    public int getAlreadyBanned(String uuid) {
        int i = 0;
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE UUID= '" + uuid + "'")) {
            if (rs.next()) {
                return rs.getInt("Reason");
            } else {
                return 0;
            }
        } catch (SQLException e) {
            return i;
        }
    }

    /**
     * Writes the same values registerPlayer inserts, leaving only Name and UUID untouched.
     */
    public void unbanPlayer(String uuid) {
        MySQL.update("UPDATE BanSystem SET Reason='' WHERE UUID='" + uuid + "'");
        MySQL.update("UPDATE BanSystem SET Permanent='false' WHERE UUID='" + uuid + "'");
        MySQL.update("UPDATE BanSystem SET isBanned='false' WHERE UUID='" + uuid + "'");
        MySQL.update("UPDATE BanSystem SET BanTime='0' WHERE UUID='" + uuid + "'");
        MySQL.update("UPDATE BanSystem SET Von='' WHERE UUID='" + uuid + "'");
    }

    public String getReason(String uuid) {
        String i = "";
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE UUID= '" + uuid + "'")) {
            if (rs.next())
                return rs.getString("Reason");
            return i;
        } catch (SQLException e) {
            return i;
        }
    }

    public String getBannedFrom(String uuid) {
        String i = "";
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE UUID= '" + uuid + "'")) {
            if (rs.next())
                return rs.getString("Von");
            return i;
        } catch (SQLException e) {
            return i;
        }
    }

    /**
     * Returns the raw column text; an unknown UUID yields "", which never equals "true".
     */
    public String isBanned(String uuid) {
        String i = "";
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE UUID= '" + uuid + "'")) {
            if (rs.next())
                return rs.getString("isBanned");
            return i;
        } catch (SQLException e) {
            return i;
        }
    }

    public String isPermanentBanned(String uuid) {
        String i = "";
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE UUID= '" + uuid + "'")) {
            if (rs.next())
                return rs.getString("Permanent");
            return i;
        } catch (SQLException e) {
            return i;
        }
    }

    /**
     * Returns null when no row exists or the query fails, and in the failure case the trace is
     * printed.
     */
    public Long getBanTime(String uuid) {

        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE UUID='" + uuid + "'")) {
            if(!rs.next())
                return null;
            return rs.getLong("BanTime");
        }catch(SQLException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Splits end minus now into units by repeated subtraction and drops any leftover under 1000
     * ms. For example, 90,061,000 ms gives 0 weeks, 1 day, 1 hour, 1 minute and 1 second. An end
     * in the past, or a stored -1, leaves millis below 1000, so every unit shows 0.
     */
    public String getRemainingTime(String uuid) {

        long current = System.currentTimeMillis();

        long end = getBanTime(uuid);

        long millis = end - current;

        int seconds = 0;
        int minutes = 0;
        int hours = 0;
        int days = 0;
        int weeks = 0;

        while (millis >= 1000) {
            millis = millis - 1000;
            seconds++;
        }

        while (seconds >= 60) {
            seconds = seconds - 60;
            minutes++;
        }

        while (minutes >= 60) {
            minutes = minutes - 60;
            hours++;
        }

        while (hours >= 24) {
            hours = hours - 24;
            days++;
        }

        while (days >= 7) {
            days = days - 7;
            weeks++;
        }

        return "§e" + weeks + " Woche(n) " + days + " Tag(e) " + hours + " Stunde(n) " + minutes + " Minute(n) " + seconds + " Sekunde(n)";
    }

    public String getNamebyUUID(String uuid) {
        String i = "";
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE UUID= '" + uuid + "'")) {
            if (rs.next())
                return rs.getString("Name");
            return i;
        } catch (SQLException e) {
            return i;
        }
    }

    /**
     * True only when a row matches and its UUID is non-null; no row or a SQLException gives false.
     */
    public boolean existPlayer(String uuid) {

        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE UUID= '" + uuid + "'")) {
            if (rs.next()) {
                if (rs.getString("UUID") != null) {
                    return true;
                }
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean existPlayerName(String name) {

        // Matches by name with a bound parameter; it returns false for no match or on a
        // SQLException, as existPlayer does.
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM BanSystem WHERE Name= ?", name)) {
            if (rs.next()) {
                if (rs.getString("Name") != null) {
                    return true;
                }
                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
