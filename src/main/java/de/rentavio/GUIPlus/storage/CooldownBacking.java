/*
 * Persists per-player click cooldowns in the SQLite file cooldowns.db in the plugin data folder,
 * one row per item id, player uuid and click type. init must run first: it loads the driver, opens
 * the one static connection that all methods share, and creates the table; closeConnection
 * releases it. Saves and deletes run as Bukkit async tasks, so they return before the row changes
 * and their errors are only printed. loadPlayer runs on the caller's thread and hands back an open
 * ResultSet.
 */
package de.rentavio.GUIPlus.storage;

import de.rentavio.GUIPlus.BukkitPlugin;
import de.rentavio.GUIPlus.constants.ClickType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;

public class CooldownBacking {

    /**
     * Computed when the class is first loaded, so the plugin instance must already be available at
     * that point.
     */
    private static String datafolder = BukkitPlugin.getInstance().getDataFolder().getAbsolutePath();
    private static String url = "jdbc:sqlite:" + datafolder + "/cooldowns.db";
    /**
     * The composite primary key allows one stored time per item, player and click type.
     */
    private static String createTable = "CREATE TABLE IF NOT EXISTS cooldown (itemId INT, uuid CHAR(36), time INT, clickType TINYINT, PRIMARY KEY(itemId, uuid, clickType))";

    private static Connection connection;

    /**
     * Returns at once; the write happens later on a scheduler thread, and accessTime is stored
     * unchanged in the time column.
     */
    public static void saveCooldown(final long itemId, final String uuid, final long accessTime, final ClickType clickType) {
        Bukkit.getScheduler().runTaskAsynchronously(BukkitPlugin.getInstance(), new Runnable() {
            @Override
            public void run() {
                try {
                    // With the composite key, INSERT OR REPLACE overwrites an existing row for the
                    // same item, player and click type; the values follow the column order itemId,
                    // uuid, time, clickType.
                    PreparedStatement st = connection.prepareStatement("INSERT OR REPLACE INTO cooldown values(?,?,?,?)");
                    st.setLong(1, itemId);
                    st.setString(2, uuid);
                    st.setLong(3, accessTime);
                    st.setObject(4, clickType.getId());
                    st.execute();
                    st.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes only the row matching all three key columns; if no row matches, nothing changes.
     */
    public static void delete(final long itemId, final String uuid, final ClickType clickType) {
        Bukkit.getScheduler().runTaskAsynchronously(BukkitPlugin.getInstance(), new Runnable() {
            @Override
            public void run() {
                try {
                    PreparedStatement st = connection.prepareStatement("DELETE FROM cooldown WHERE itemId = ? AND uuid = ? AND clickType = ?");
                    st.setLong(1, itemId);
                    st.setString(2, uuid);
                    st.setObject(3, clickType.getId());
                    st.execute();
                    st.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * The statement stays open because the returned ResultSet reads through it, so the caller must
     * read and close the result; on an SQL error the method returns null.
     */
    public static ResultSet loadPlayer(String uuid) {
        try {
            PreparedStatement st = connection.prepareStatement("SELECT * FROM cooldown WHERE uuid == ?");
            st.setString(1, uuid);
            return st.executeQuery();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each step has its own try block, so a failure is printed and the next step is still
     * attempted.
     */
    public static void init() {
        try {
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            System.err.println("Couldn't find SQLite Driver");
            e.printStackTrace();
        }
        try {
            openConnection();
        } catch (SQLException e) {
            System.err.println("Couldn't open SQLite Exception");
            e.printStackTrace();
        }
        try {
            createTable();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void createTable() throws SQLException {
        getStatement().execute(createTable);
    }

    private static Statement getStatement() throws SQLException {
        return connection.createStatement();
    }

    private static void openConnection() throws SQLException {
        connection = DriverManager.getConnection(url);
    }

    /**
     * Close errors are ignored, and the field keeps the closed connection.
     */
    public static void closeConnection() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {}
        }
    }

}
