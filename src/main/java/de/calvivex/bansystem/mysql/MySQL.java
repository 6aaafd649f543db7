/*
 * Keeps one JDBC connection in static state, shared by the plug-in's managers. connect opens it to
 * the MySQL database named in Main on localhost port 3306, then has the ban, mute and report
 * managers create their tables, so connect must run before any query. update runs writes and
 * getResult runs queries, and both bind params through prepare.
 */
package de.calvivex.bansystem.mysql;

import de.calvivex.bansystem.main.Main;
import de.calvivex.bansystem.managers.BanManager;
import de.calvivex.bansystem.managers.MuteManager;
import de.calvivex.bansystem.managers.ReportManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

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

    public static void update(String qry, Object... params) {
        // An SQLException is printed and swallowed here, so the caller gets no sign that the write
        // failed.
        try (PreparedStatement st = prepare(qry, params)) {
            st.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The statement closes with the ResultSet, so callers close the ResultSet. */
    public ResultSet getResult(String qry, Object... params) {
        try {
            PreparedStatement st = prepare(qry, params);
            st.closeOnCompletion();
            return st.executeQuery();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed query returns null, which callers must check before reading.
        return null;
    }

    /** Each ? in qry takes the next of params. */
    private static PreparedStatement prepare(String qry, Object... params) throws SQLException {
        // con is null until connect succeeds; before that this throws NullPointerException, which
        // neither update nor getResult catches.
        PreparedStatement st = con.prepareStatement(qry);
        for (int i = 0; i < params.length; i++) {
            st.setObject(i + 1, params[i]);
        }
        return st;
    }
}
