// Stand-in for the BPM platform's JDBC update statement.
package com.ec.bpm.util.sql;

import com.ec.bpm.BpmException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** Binds args as SqlQuery does; the connection is left open. */
public class SqlUpdate {
    private final String sql;

    public SqlUpdate(String sql) {
        this.sql = sql;
    }

    /** The number of rows changed. */
    public int update(Connection connection, Object... args) {
        try (PreparedStatement st = SqlQuery.prepare(connection, sql, args)) {
            return st.executeUpdate();
        } catch (SQLException e) {
            throw new BpmException("Update failed: " + sql, e);
        }
    }
}
