// Stand-in for the EC server's connection factory (the EC database, H2 in Oracle mode).
package com.ec.eccore.util.sql;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.h2.tools.RunScript;

/** URL: system property ec.jdbc.url, else an in-memory database; ec-schema.sql is applied once per URL. */
public final class ConnectionFactory {
    public static final String DEFAULT_URL = "jdbc:h2:mem:ec;MODE=Oracle;DB_CLOSE_DELAY=-1";
    private static final Set<String> initialised = new HashSet<>();

    private ConnectionFactory() {
    }

    /** A new connection with autocommit off; the caller commits and closes it. */
    public static Connection getConnection() throws SQLException {
        String url = System.getProperty("ec.jdbc.url", DEFAULT_URL);
        Connection connection = DriverManager.getConnection(url);
        synchronized (initialised) {
            if (!initialised.contains(url)) {
                try (Reader schema = new InputStreamReader(
                        ConnectionFactory.class.getResourceAsStream("/ec-schema.sql"), StandardCharsets.UTF_8)) {
                    RunScript.execute(connection, schema);
                } catch (Exception e) {
                    connection.close();
                    throw new SQLException("Cannot create the EC schema", e);
                }
                initialised.add(url);
            }
        }
        connection.setAutoCommit(false);
        return connection;
    }

    /** The first column of the first row the query gives for its one key argument; null when there is no row. */
    public static Object readOne(String sql, String key) throws SQLException {
        try (Connection c = getConnection(); PreparedStatement s = c.prepareStatement(sql)) {
            s.setString(1, key);
            try (ResultSet rs = s.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }
}
