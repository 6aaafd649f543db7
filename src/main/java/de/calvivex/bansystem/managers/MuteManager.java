/*
 * Keeps one row per player in the MuteSystem table and uses it to record, lift and query mutes on
 * a BungeeCord proxy. registerPlayer must create the row first, because MutePlayer and
 * unmutePlayer only update existing rows by UUID. A mute stores its end in epoch milliseconds, or
 * -1. The readers fetch one column by UUID or name and turn a missing row or SQL error into an
 * empty string, 0, false or null. MutePlayer reads its own write back through getRemainingTime to
 * notify the player and online bungee.team holders.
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

public class MuteManager {
	private static Main plugin;
	
	public MuteManager(Main plugin){
		MuteManager.plugin = plugin;
	}
	
	// Escapes a value for use inside a single-quoted SQL string literal
	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		// Doubles backslashes and single quotes, so O'Neil becomes O''Neil; a null input stays
		// null and, once concatenated into a query, appears as the text null.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	public static void createTables() {
		// isMuted holds the text true or false, and MuteTime holds a number as text that
		// getMuteTime reads back with getLong.
		MySQL.update("CREATE TABLE IF NOT EXISTS MuteSystem(Name VARCHAR(16), UUID VARCHAR(64), isMuted VARCHAR(10), MuteTime VARCHAR(1000), Reason VARCHAR(100), Von VARCHAR(16));");
	}
	
	public void registerPlayer(ProxiedPlayer p) {
		// Known players only get their name refreshed, which keeps the name lookups current after
		// a rename; new players start unmuted with MuteTime 0 and empty Reason and Von.
		if(!existPlayer(p.getUniqueId().toString())) {
			MySQL.update("INSERT INTO MuteSystem(Name, UUID, isMuted, MuteTime, Reason, Von) VALUES(?, ?, 'false' ," +"'0', '', '');", p.getName(), p.getUniqueId().toString());
		} else {
			MySQL.update("UPDATE MuteSystem SET Name=? WHERE UUID=?", p.getName(), p.getUniqueId().toString());
		}
	}
	
	public String getUUIDbyName(String playername) {
		String i = "";
		// Returns the UUID of the first row with this exact name, or an empty string when none
		// matches or the query fails.
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM MuteSystem WHERE Name= '" + escape(playername) + "'")) {
			if (rs.next()) 
			{
				i = rs.getString("UUID");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public void MutePlayer(ProxiedPlayer from, String playername, String uuid, String reason, int seconds) {
		long end = 0;
		// -1 marks a mute without end and is stored unchanged.
		if(seconds == -1) {
			end = -1;
		} else {
			long current = System.currentTimeMillis();
			// The cast comes before the multiplication so long durations do not overflow int:
			// 3,000,000 seconds is 3,000,000,000 ms, above the int maximum.
			long millis = (long) seconds*1000;
			end = current+millis;
		}
	    
		// Each column is set in its own statement; the row must already exist, since an UPDATE
		// matching no UUID changes nothing.
		MySQL.update("UPDATE MuteSystem SET Reason='"+ escape(reason) +"' WHERE UUID='"+escape(uuid)+"'");
		MySQL.update("UPDATE MuteSystem SET isMuted='true' WHERE UUID='"+escape(uuid)+"'");
		MySQL.update("UPDATE MuteSystem SET MuteTime='"+ end +"' WHERE UUID='"+escape(uuid)+"'");
		MySQL.update("UPDATE MuteSystem SET Von='"+ escape(from.getName()) +"' WHERE UUID='"+escape(uuid)+"'");
		
		// These messages come after the updates because getRemainingTime reads MuteTime back from
		// the table.
		if(BungeeCord.getInstance().getPlayer(playername) != null) {
			BungeeCord.getInstance().getPlayer(playername).sendMessage(new TextComponent(Data.Prefix + "§7Du wurdest für §e" + getRemainingTime(uuid) + " §7gemutet!"));
			BungeeCord.getInstance().getPlayer(playername).sendMessage(new TextComponent(Data.Prefix + "§7Grund: §e" + reason));
		}
		for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
			if (all.hasPermission("bungee.team")) {
				all.sendMessage(new TextComponent(Data.Prefix + "§e" + playername + " §7wurde vom §eNetzwerk §7gemutet!"));
				all.sendMessage(new TextComponent(Data.Prefix + "§7Grund: §e" + reason));
				all.sendMessage(new TextComponent(Data.Prefix + "§7Von: §e" + from.getName()));
				all.sendMessage(new TextComponent(Data.Prefix + "§7Länge: §b"));
				all.sendMessage(new TextComponent(getRemainingTime(uuid)));
			}
		}
	}
	
	public int getAlreadyMuted(String uuid) {
		int i = 0;
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM MuteSystem WHERE UUID= '" + escape(uuid) + "'")) {
			if (rs.next()) 
			{
				i = rs.getInt("Reason");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public void unmutePlayer(String uuid) {
		// Restores the same defaults registerPlayer inserts for a new player.
		MySQL.update("UPDATE MuteSystem SET Reason='' WHERE UUID='"+escape(uuid)+"'");
		MySQL.update("UPDATE MuteSystem SET isMuted='false' WHERE UUID='"+escape(uuid)+"'");
		MySQL.update("UPDATE MuteSystem SET MuteTime='0' WHERE UUID='"+escape(uuid)+"'");
		MySQL.update("UPDATE MuteSystem SET Von='' WHERE UUID='"+escape(uuid)+"'");
	}
	
	public String getReason(String uuid) {
		String i = "";
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM MuteSystem WHERE UUID= '" + escape(uuid) + "'")) {
			if (rs.next()) 
			{
				i = rs.getString("Reason");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public String getMutedFrom(String uuid) {
		String i = "";
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM MuteSystem WHERE UUID= '" + escape(uuid) + "'")) {
			if (rs.next()) 
			{
				i = rs.getString("Von");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public String isMuted(String uuid) {
		String i = "";
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM MuteSystem WHERE UUID= '" + escape(uuid) + "'")) {
			if (rs.next()) 
			{
				i = rs.getString("isMuted");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public Long getMuteTime(String uuid) {
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM MuteSystem WHERE UUID='"+escape(uuid)+"'")) {
			if (rs.next()) {
				// Null on a missing row or SQL error; callers that assign the result to a long
				// unbox it and then throw NullPointerException.
				return rs.getLong("MuteTime");
			} else {
				return null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean hasMuteTimeLeft(ProxiedPlayer p) {
		long current = System.currentTimeMillis();
		long end = getMuteTime(p.getUniqueId().toString());
		long millis = end - current;
		
		// True only when the end lies strictly after now; a stored 0 or -1 always gives false.
		if(millis == 0 || millis < 0) {
			return false;
		} 
		return true;
	}
	
	public String getRemainingTime(String uuid) {
		long current = System.currentTimeMillis();
		long end = getMuteTime(uuid);
		long millis = end - current;
		
		int seconds = 0;
		int minutes = 0;
		int hours = 0;
		int days = 0;
		
		// Splits the difference by repeated subtraction and drops leftover milliseconds:
		// 90,061,000 ms gives 90,061 s, then 1,501 min 1 s, then 25 h 1 min, then 1 day 1 h 1 min
		// 1 s. An end at or before now, including -1, leaves every unit at 0.
		while(millis >= 1000) {
			millis -= 1000;
			seconds+=1;
		}
		
		while(seconds >= 60) {
			seconds -= 60;
			minutes += 1;
		}
		
		while(minutes >= 60) {
			minutes -= 60;
			hours += 1;
		}
		
		while(hours >= 24) {
			hours -= 24;
			days += 1;
		}
		
		// The day part is left out when it is zero.
		if(days == 0) {
			return "§e"+ hours + " §eStunde(n) " + "§e" + minutes + " §eMinute(n) " + "§e" + seconds + " §eSekunde(n)";
		} else {
			return "§e"+ days + " §eTag(e) " + "§e" + hours + " §eStunde(n) " + "§e" + minutes + " §eMinute(n) " + "§e" + seconds + " §eSekunde(n)";
		}
	}

	public String getNamebyUUID(String uuid) {
		String i = "";
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM MuteSystem WHERE UUID= '" + escape(uuid) + "'")) {
			if (rs.next()) 
			{
				i = rs.getString("Name");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public boolean existPlayer(String uuid) {
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM MuteSystem WHERE UUID= '" + escape(uuid) + "'")) {
        	if (rs.next()) 
            {
                // True only for a found row whose UUID is not null; no row or a failed query gives
                // false.
                if (rs.getString("UUID") != null) 
                	return true;
                else {
                	return false;
                }
                		
            }
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
	
	public boolean existPlayerName(String name) {
        // Same check as existPlayer, matching the exact stored name instead of the UUID.
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM MuteSystem WHERE Name= '" + escape(name) + "'")) {
        	if (rs.next()) 
            {
                if (rs.getString("Name") != null) 
                	return true;
                else {
                	return false;
                }
                		
            }
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
