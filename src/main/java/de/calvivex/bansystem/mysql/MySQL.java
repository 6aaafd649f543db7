package de.calvivex.bansystem.mysql;

import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.BanManager;
import de.calvivex.bansystem.managers.MuteManager;
import de.calvivex.bansystem.managers.ReportManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class MySQL {

    private static Connection con;

    public static void connect() throws SQLException {
        con = DriverManager.getConnection("jdbc:mysql://localhost:3306/" + Main.database, Main.username, Main.password);
        BanManager.createTables();
        MuteManager.createTables();
        ReportManager.createTables();
    }

    public static void disconnect() {
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void update(String qry) {
        try (Statement st = con.createStatement()) {
            st.executeUpdate(qry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ResultSet getResult(String qry) {
        try {
            return con.createStatement().executeQuery(qry);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
