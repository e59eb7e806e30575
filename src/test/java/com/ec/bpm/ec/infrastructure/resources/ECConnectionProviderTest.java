/*
 * Checks the EC connection provider's use contract. Work from a body that returns is committed and
 * the connection is closed. Work from a body that throws is rolled back and the body's exception
 * passes through. A commit that fails because the body closed the connection surfaces as
 * ResourceException.
 */
package com.ec.bpm.ec.infrastructure.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.infrastructure.resource.ResourceException;
import com.ec.bpm.infrastructure.resource.ResourceProvider;
import com.ec.bpm.util.sql.SqlUpdate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.junit.jupiter.api.Test;

class ECConnectionProviderTest {
    @Test
    void workIsCommittedAfterUseAndRolledBackWhenTheBodyFails() {
        EcTestSupport.clear("OBJECTS");
        // Takes the provider from the current sandbox of the shared container, the one install
        // registered.
        ResourceProvider<Connection> provider = EcTestSupport.Container.sandbox().get().current()
                .resourceProviders().supplyAny(Connection.class).get();
        SqlUpdate insert = new SqlUpdate("insert into OBJECTS (OBJECT_ID, CLASS_NAME, CODE) values (?, 'WELL', ?)");

        // The connection is returned so that its state can be checked after use has finished.
        Connection used = provider.use(connection -> {
            insert.update(connection, "OBJ1", "kept");
            return connection;
        });
        // The body's own IllegalStateException reaches the caller, and the insert of OBJ2 is not
        // kept.
        assertThrows(IllegalStateException.class, () -> provider.use(connection -> {
            insert.update(connection, "OBJ2", "lost");
            throw new IllegalStateException("body failed");
        }));

        // Only the row from the successful body remains, so OBJ2 was rolled back.
        assertEquals(List.of("kept"), EcTestSupport.strings("select CODE V from OBJECTS"));
        assertTrue(isClosed(used));

        // a commit that fails is reported, not taken for saved
        assertThrows(ResourceException.class, () -> provider.use(connection -> {
            insert.update(connection, "OBJ3", "unsaved");
            // Closing inside the body makes the provider's commit fail after the body returns.
            close(connection);
            return null;
        }));
    }

    /**
     * Turns the checked SQLException into an unchecked one so this can be called inside a lambda.
     */
    private static void close(Connection connection) {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isClosed(Connection connection) {
        try {
            return connection.isClosed();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
