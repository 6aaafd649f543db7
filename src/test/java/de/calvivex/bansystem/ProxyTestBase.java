package de.calvivex.bansystem;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.md_5.bungee.BungeeCord;

/**
 * Starts the stand-in proxy with the built plug-in jar in a new plugins folder, against the MariaDB database
 * bansystem (user bansystem) on localhost, with its tables dropped first. Each test class runs in its own JVM
 * and starts its own proxy.
 */
abstract class ProxyTestBase {

    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static Path plugins;
    static BungeeCord proxy;

    static void start(String password) throws Exception {
        plugins = Files.createTempDirectory("plugins");
        Files.copy(Path.of(System.getProperty("plugin.jar")), plugins.resolve("BanSystem.jar"));
        Files.writeString(plugins.resolve("MySQL.yml"), "database: bansystem\nusername: bansystem\npassword: " + password + "\n");
        sql("DROP TABLE IF EXISTS BanSystem, MuteSystem, ReportSystem");
        proxy = new BungeeCord(plugins.toFile(), new PrintStream(out, true, UTF_8));
        proxy.start();
    }

    /** Types the lines into the proxy and returns what it printed. */
    static String type(String... lines) {
        out.reset();
        for (String line : lines) {
            proxy.handle(line);
        }
        return out.toString(UTF_8);
    }

    static boolean online(String name) {
        return proxy.getPlayer(name) != null;
    }

    static Connection db() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/bansystem", "bansystem", "bansystem");
    }

    static void sql(String update, Object... params) throws SQLException {
        try (Connection con = db(); PreparedStatement st = con.prepareStatement(update)) {
            for (int i = 0; i < params.length; i++) {
                st.setObject(i + 1, params[i]);
            }
            st.executeUpdate();
        }
    }

    /** The column of the player's row in the table, or null without one. */
    static String value(String table, String column, String name) throws SQLException {
        try (Connection con = db(); PreparedStatement st = con.prepareStatement("SELECT " + column + " FROM " + table + " WHERE Name = ?")) {
            st.setString(1, name);
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }
}
