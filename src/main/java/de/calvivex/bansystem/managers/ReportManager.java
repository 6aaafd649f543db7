/*
 * Keeps one row per player in the ReportSystem table, holding a report counter plus the latest
 * reason and reporter. registerPlayer must create the row first, since ReportPlayer only updates
 * it by UUID. ReportPlayer bumps the counter and overwrites the last reason and reporter. It then
 * alerts members of Data.reportteam who hold bungee.team and sends each a clickable accept/delete
 * prompt. The getters read one column for a UUID and fall back to an empty string or 0 when no row
 * exists or the query fails.
 */
package de.calvivex.bansystem.managers;

import de.calvivex.bansystem.main.Data;
import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.mysql.MySQL;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class ReportManager {
	private static Main plugin;
	
	public ReportManager(Main plugin){
		ReportManager.plugin = plugin;
	}
	
	// Escapes a value for use inside a single-quoted SQL string literal
	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		// Doubles backslashes and single quotes, so O'Neil becomes O''Neil inside the quoted
		// literal.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public static void createTables() {
		MySQL.update("CREATE TABLE IF NOT EXISTS ReportSystem(Name VARCHAR(16), UUID VARCHAR(64), ReportAmount int, LastReportReason VARCHAR(100), Von VARCHAR(16));");
	}
	
	public void registerPlayer(ProxiedPlayer p) {
		if(!existPlayer(p.getUniqueId().toString())) {
			// New players start with ReportAmount 0 and an empty reason and reporter; known
			// players only get their name refreshed.
			MySQL.update("INSERT INTO ReportSystem(Name, UUID, ReportAmount, LastReportReason, Von) VALUES(?, ?, '0' ," +"'', '');", p.getName(), p.getUniqueId().toString());
		} else {
			MySQL.update("UPDATE ReportSystem SET Name=? WHERE UUID=?", p.getName(), p.getUniqueId().toString());
		}
	}
	
	public String getUUIDbyName(String playername) {
		String i = "";
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM ReportSystem WHERE Name= '" + escape(playername) + "'")) {
			if (rs.next()) 
			{
				i = rs.getString("UUID");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public void ReportPlayer(ProxiedPlayer from, String playername, String uuid, String reason) {
		// Reads the counter and then writes it back, so a player with 2 reports is stored with 3;
		// a missing row reads as 0, and the updates then match nothing.
		int amount = getReportAmount(uuid);
		amount = amount + 1;
		
		// Only the most recent reason and reporter are kept; each report overwrites the previous
		// ones.
		MySQL.update("UPDATE ReportSystem SET LastReportReason='"+ escape(reason) +"' WHERE UUID='"+escape(uuid)+"'");
		MySQL.update("UPDATE ReportSystem SET ReportAmount='"+ amount +"' WHERE UUID='"+escape(uuid)+"'");
		MySQL.update("UPDATE ReportSystem SET Von='"+ escape(from.getName()) +"' WHERE UUID='"+escape(uuid)+"'");
		
		// Only players in Data.reportteam who also hold bungee.team are alerted.
		for (ProxiedPlayer all : Data.reportteam) {
			if (all.hasPermission("bungee.team")) {
				all.sendMessage(new TextComponent(Data.Prefix + "§e" + playername + " §7wurde von §e" + from.getName() + " §7reportet! §8[§5" + reason + "§8]"));
				this.sendRequestConfirmation(all, playername);
			}
		}
	}
	
	public void sendRequestConfirmation(ProxiedPlayer player, String playername) {
		TextComponent accept = new TextComponent(" §2[§aAKZEPTIEREN§2] ");
		// Clicking runs the command as the clicking player, with the reported name appended as its
		// argument.
		accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/report accept " + playername));
		
		TextComponent deny = new TextComponent(" §4[§cLÖSCHEN§4] ");
		deny.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/report delete " + playername));
		
		TextComponent txt = new TextComponent("§7|§r");
		
		// Accept, separator and delete are attached as extras of one component so they arrive as a
		// single chat line.
		TextComponent msg = new TextComponent("§r");
		msg.addExtra(accept);	
		msg.addExtra(txt);
		msg.addExtra(deny);
		
		player.sendMessage(msg);
	}
	
	public int getReportAmount(String uuid) {
		int i = 0;
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM ReportSystem WHERE UUID= '" + escape(uuid) + "'")) {
			if (rs.next()) 
			{
				// Returns 0 when the UUID has no row or the query fails.
				i = rs.getInt("ReportAmount");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public String getReason(String uuid) {
		String i = "";
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM ReportSystem WHERE UUID= '" + escape(uuid) + "'")) {
			if (rs.next()) 
			{
				i = rs.getString("LastReportReason");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public String getReportedFrom(String uuid) {
		String i = "";
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM ReportSystem WHERE UUID= '" + escape(uuid) + "'")) {
			if (rs.next()) 
			{
				i = rs.getString("Von");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}

	public String getNamebyUUID(String uuid) {
		String i = "";
		try (ResultSet rs = new MySQL().getResult("SELECT * FROM ReportSystem WHERE UUID= '" + escape(uuid) + "'")) {
			if (rs.next()) 
			{
				i = rs.getString("Name");
			}
		}catch(SQLException e) {
			
		}
		return i;
	}
	
	public boolean existPlayer(String uuid) {
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM ReportSystem WHERE UUID= '" + escape(uuid) + "'")) {
        	if (rs.next()) 
            {
                // True only for a found row with a non-null UUID; no row or a failed query gives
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
        // Same check by exact stored name instead of UUID.
        try (ResultSet rs = new MySQL().getResult("SELECT * FROM ReportSystem WHERE Name= '" + escape(name) + "'")) {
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
