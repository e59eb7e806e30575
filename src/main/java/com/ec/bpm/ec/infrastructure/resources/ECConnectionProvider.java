/*
 * Supplies EC connections to the resource framework. get() takes a connection from EC's
 * ConnectionFactory. A normal release commits and then closes, while a release after an error
 * rolls back and then closes.
 */
package com.ec.bpm.ec.infrastructure.resources;

import com.ec.bpm.infrastructure.resource.ResourceException;
import com.ec.bpm.infrastructure.resource.ResourceProvider;
import com.ec.bpm.util.model.Tuple;
import com.ec.eccore.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ECConnectionProvider extends ResourceProvider<Connection> {
    public void init() { }

    public void close() { }


    @Override
    protected Connection get(Tuple tags) {
        try {
            return ConnectionFactory.getConnection();
        } catch (Exception e) {
            throw new CannotGetECConnection(e);
        }
    }

    @Override
    protected void closeResource(Tuple tags, Connection connection) {
        try {
            // If commit fails, the connection is first rolled back and closed through the error
            // path, and then the commit failure is raised.
            connection.commit();
        } catch (SQLException e) {
            closeResourceOnEx(tags, connection, e);
            throw new ResourceException(Connection.class, "Error occurred when committing the connection", e);
        }

        try {
            connection.close();
        } catch (SQLException e) {
            throw new ResourceException(Connection.class, "Error occurred when closing the connection", e);
        }
    }

    @Override
    protected void closeResourceOnEx(Tuple tags, Connection connection, Throwable ex) {
        try {
            // A rollback failure is ignored so that close is still attempted; only a close failure
            // is reported.
            connection.rollback();
        } catch (SQLException e) { }

        try {
            connection.close();
        } catch (SQLException e) {
            throw new ResourceException(Connection.class, "Error occurred when closing the connection", e);
        }
    }
}
