// Stand-in for the BPM platform's JDBC query.
package com.ec.bpm.util.sql;

import com.ec.bpm.BpmException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Positional "?" args; a Collection arg expands its "?" into "?,?,..." (an empty one binds a
 * single NULL). The connection is left open.
 */
public class SqlQuery<T> {
    private final String sql;
    private final IRecordReader<T> reader;

    public SqlQuery(String sql, IRecordReader<T> reader) {
        this.sql = sql;
        this.reader = reader;
    }

    public List<T> get(Connection connection, Object... args) {
        return read(connection, Integer.MAX_VALUE, args);
    }

    /** The first row, or null when there is none. */
    public T getOne(Connection connection, Object... args) {
        List<T> rows = read(connection, 1, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> read(Connection connection, int max, Object[] args) {
        try (PreparedStatement st = prepare(connection, sql, args); ResultSet rs = st.executeQuery()) {
            reader.reset();
            List<T> rows = new ArrayList<>();
            while (rows.size() < max && rs.next()) {
                rows.add(reader.readRow(rs));
            }
            return rows;
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new BpmException("Query failed: " + sql, e);
        }
    }

    static PreparedStatement prepare(Connection connection, String sql, Object[] args) throws SQLException {
        StringBuilder text = new StringBuilder(sql.length());
        List<Object> values = new ArrayList<>();
        int next = 0;
        boolean quoted = false;
        for (char c : sql.toCharArray()) {
            quoted ^= c == '\'';
            if (c != '?' || quoted) {
                text.append(c);
                continue;
            }
            if (next >= args.length) {
                throw new BpmException("Too few arguments for query: " + sql);
            }
            Object arg = args[next++];
            Collection<?> items = arg instanceof Collection ? (Collection<?>) arg : Collections.singletonList(arg);
            if (items.isEmpty()) {
                items = Collections.singletonList(null);
            }
            text.append(String.join(",", Collections.nCopies(items.size(), "?")));
            values.addAll(items);
        }
        PreparedStatement st = connection.prepareStatement(text.toString());
        try {
            for (int i = 0; i < values.size(); i++) {
                st.setObject(i + 1, values.get(i));
            }
        } catch (SQLException | RuntimeException e) {
            st.close();
            throw e;
        }
        return st;
    }
}
