/*
 * Proxy plugin entry point that wires configuration, the database and the handlers together.
 * onEnable first loads Config.yml, so that Data.Prefix exists for its console messages. It then
 * loads MySQL.yml into the static credential fields, connects, and registers commands and
 * listeners in that order. An exception in any of those three steps prints an error and ends
 * enabling, and the success message is skipped. onDisable closes the connection.
 */
package de.calvivex.bansystem.main;

import de.calvivex.bansystem.commands.CMD_Ban;
import de.calvivex.bansystem.commands.CMD_Check;
import de.calvivex.bansystem.commands.CMD_Kick;
import de.calvivex.bansystem.commands.CMD_Mute;
import de.calvivex.bansystem.commands.CMD_Report;
import de.calvivex.bansystem.commands.CMD_Unban;
import de.calvivex.bansystem.commands.CMD_Unmute;
import de.calvivex.bansystem.listeners.ChatListener;
import de.calvivex.bansystem.listeners.JoinListener;
import de.calvivex.bansystem.mysql.MySQL;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class Main extends Plugin {

    /**
     * Static credentials, null until create has read MySQL.yml.
     */
    public static String database;
    public static String username;
    public static String password;

    @Override
    public void onEnable() {
        // Must run first: every console message below concatenates Data.Prefix, which this call
        // sets.
        new Data(this).createConfig();
        getProxy().getConsole().sendMessage(new TextComponent(Data.Prefix + "§awird geladen..."));
        try {
            // create runs before MySQL.connect, so the static credential fields are already filled
            // when the connection is opened.
            create();
            MySQL.connect();
            register();
        }catch (Exception ex){
            ex.printStackTrace();
            getProxy().getConsole().sendMessage(new TextComponent(Data.Prefix + "§cEs ist ein Fehler aufgetreten!"));
            return;
        }
        getProxy().getConsole().sendMessage(new TextComponent(Data.Prefix + "§awurde erfolgreich geladen!"));
    }

    @Override
    public void onDisable() {
        MySQL.disconnect();
        getProxy().getConsole().sendMessage(new TextComponent(Data.Prefix + "§awurde erolgreich §cdeaktiviert!"));
    }

    /**
     * Seven commands and two listeners are registered, all but CMD_Kick receiving this plugin
     * instance.
     */
    public void register(){
        getProxy().getPluginManager().registerCommand(this, new CMD_Ban(this));
        getProxy().getPluginManager().registerCommand(this, new CMD_Unban(this));
        getProxy().getPluginManager().registerCommand(this, new CMD_Check(this));
        getProxy().getPluginManager().registerCommand(this, new CMD_Kick());
        getProxy().getPluginManager().registerCommand(this, new CMD_Mute(this));
        getProxy().getPluginManager().registerCommand(this, new CMD_Unmute(this));
        getProxy().getPluginManager().registerCommand(this, new CMD_Report(this));
        getProxy().getPluginManager().registerListener(this, new JoinListener(this));
        getProxy().getPluginManager().registerListener(this, new ChatListener(this));
    }

    /**
     * Follows the same steps as Data.createConfig but for MySQL.yml: it ensures the file exists,
     * adds placeholder values for missing keys, saves, and copies the three values into the static
     * fields. On an IOException the trace is printed and the fields keep their previous values.
     */
    public void create(){
        if(!BungeeCord.getInstance().getPluginsFolder().exists()){
            BungeeCord.getInstance().getPluginsFolder().mkdir();
        }
        try{
            File file = new File(BungeeCord.getInstance().getPluginsFolder().getPath(), "MySQL.yml");

            if(!file.exists()){
                file.createNewFile();
            }

            Configuration mysql = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);

            // Placeholders are added only for missing keys, so credentials already entered in the
            // file are never overwritten.
            if(!mysql.contains("database")){
                mysql.set("database", "DatenBank");
            }

            if(!mysql.contains("username")){
                mysql.set("username", "Username");
            }

            if(!mysql.contains("password")){
                mysql.set("password", "DatenbankPasswort");
            }

            ConfigurationProvider.getProvider(YamlConfiguration.class).save(mysql, file);

            database = mysql.getString("database");
            username = mysql.getString("username");
            password = mysql.getString("password");
        }catch(IOException e){
            e.printStackTrace();
        }
    }
}
