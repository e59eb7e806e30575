/*
 * Base for database-backed data classes. Subclasses pass a prepared SqlQuery or SqlUpdate with
 * positional arguments to get, getOne or update. Each of these asks the supplier for a
 * ResourceProvider and runs the statement inside its use callback, so obtaining and releasing the
 * connection stays with that provider.
 */
package com.ec.bpm.ec.infrastructure.data;

import com.ec.bpm.infrastructure.resource.ResourceProvider;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.sql.SqlQuery;
import com.ec.bpm.util.sql.SqlUpdate;

import java.sql.Connection;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.apache.log4j.Logger;

public abstract class DbDataProvider {
    protected static final Logger logger = Logger.getLogger(System.class);
    private Supplier<ResourceProvider<Connection>> connectionProvider;

    /**
     * The supplier is called again on every query rather than once here, so it may hand out a
     * different provider per call.
     */
    public DbDataProvider(Supplier<ResourceProvider<Connection>> connectionProvider) {
        Guard.argNotNull("connectionProvider", connectionProvider);
        this.connectionProvider = connectionProvider;
    }

    public Supplier<ResourceProvider<Connection>> connectionProvider() { return connectionProvider; }

    protected final <T> List<T> get(SqlQuery<T> query, Object... args) {
        return connectionProvider.get().use(conn -> query.get(conn, args));
    }

    /**
     * A null row from query.getOne becomes Optional.empty(), so callers never see null.
     */
    protected final <T> Optional<T> getOne(SqlQuery<T> query, Object... args) {
        T item = connectionProvider.get().use(conn -> query.getOne(conn, args));
        return Optional.ofNullable(item);
    }

    protected final int update(SqlUpdate query, Object... args) {
        return connectionProvider.get().use(conn -> query.update(conn, args));
    }
}
