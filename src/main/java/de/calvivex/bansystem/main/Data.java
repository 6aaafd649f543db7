/*
 * Holds plugin-wide static state: the report team list, the report map, the chat prefix, the
 * network name and the no-permission text. createConfig must run before Prefix or NetworkName is
 * read. It loads Config.yml from the proxy plugins folder or creates it there, fills in any
 * missing keys with defaults, saves the file, and then caches both values with every "&" turned
 * into "§".
 */
package de.calvivex.bansystem.main;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Data {
	
	/**
	 * Static, so every Data instance and every class in the plugin share this list and the map
	 * below.
	 */
	public static ArrayList<ProxiedPlayer> reportteam = new ArrayList<ProxiedPlayer>();
	public static HashMap<String, String> reportlist = new HashMap<String, String>();
	
	private Main plugin;
	
	public static String Prefix;
	public static String NetworkName;
	
	public Data(Main plugin) {
		this.plugin = plugin;
	}
	
	public static String NoPerms = "§7Dazu hast du keine Berechtigung!";

	public void createConfig(){
		if(!BungeeCord.getInstance().getPluginsFolder().exists()){
			BungeeCord.getInstance().getPluginsFolder().mkdir();
		}
		try {
			File configFile = new File(BungeeCord.getInstance().getPluginsFolder().getPath(), "Config.yml");

			if(!configFile.exists()){
				configFile.createNewFile();
			}

			Configuration cfg = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);

			// Defaults are written only for absent keys, so values edited in the file survive
			// restarts.
			if(!cfg.contains("Prefix")){
				cfg.set("Prefix", " &8[&eBanSystem&8] ");
			}

			if(!cfg.contains("Servername")){
				cfg.set("Servername", " Servername ");
			}

			ConfigurationProvider.getProvider(YamlConfiguration.class).save(cfg, configFile);

			// These stay null until this line runs; if an IOException occurs first, the stack
			// trace is printed and both fields keep their previous values.
			Prefix = cfg.get("Prefix").toString().replaceAll("&", "§");
			NetworkName = cfg.getString("Servername").replaceAll("&", "§");

		}catch(IOException e){
			e.printStackTrace();
		}
	}
}
