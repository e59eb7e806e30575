/*
 * Checks the in-process EC client and the EC data service, both from the shared container. The
 * tests cover an open connection, the logged-in principal, the time zone from EC's DateHelper,
 * display names for users and roles that exist, and object id lookup by class and code.
 */
package com.ec.bpm.ec.infrastructure.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.ec.EcTestSupport;
import com.ec.eccore.util.date.DateHelper;

import java.sql.Connection;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;

import javax.security.auth.login.LoginContext;

import org.junit.jupiter.api.Test;

class ECClientInProcessTest {
    private final IECClient client = EcTestSupport.service(IECClient.class);

    @Test
    void givesConnectionPrincipalAndTimeZoneOfTheEcSession() throws Exception {
        // try-with-resources closes the connection that the client handed out.
        try (Connection connection = client.getConnection()) {
            assertFalse(connection.isClosed());
        }

        // Logout sits in finally so that later tests do not run as dora.
        LoginContext login = EcTestSupport.login("dora");
        try {
            assertEquals("dora", client.getCurrentPrincipal().getName());
        } finally {
            login.logout();
        }

        // The zone offset is built from DateHelper's current difference in seconds.
        assertEquals(ZoneOffset.ofTotalSeconds(DateHelper.getCurrentTimeZoneDiff()), client.getUserTimeZone());
    }

    @Test
    void displayNamesOfUsersAndRolesThatExist() {
        EcTestSupport.usersAndRoles();

        // An unknown name is left out of the map rather than mapped to null. Inactive carl is
        // still named. The display form is surname then given name.
        assertEquals(Map.of("anna", "Berg Anna", "carl", "Cox Carl"), client.getUserNamesDisplayable(List.of("anna", "carl", "nobody")));
        assertEquals(Map.of("ADMIN", "Administrator"), client.getRoleNamesDisplayable(List.of("ADMIN")));
        assertTrue(client.getUserNamesDisplayable(List.of()).isEmpty());
        assertTrue(client.getRoleNamesDisplayable(List.of()).isEmpty());
    }

    @Test
    void objectIdIsFoundByClassAndCode() {
        EcTestSupport.clear("OBJECTS");
        EcTestSupport.sql("insert into OBJECTS (OBJECT_ID, CLASS_NAME, CODE) values (?, ?, ?)", "OBJ1", "WELL", "W-1");
        // The same code under another class must not match.
        EcTestSupport.sql("insert into OBJECTS (OBJECT_ID, CLASS_NAME, CODE) values (?, ?, ?)", "OBJ2", "FIELD", "W-1");
        IEcDataService data = EcTestSupport.service(IEcDataService.class);

        assertEquals("OBJ1", data.getObjId("WELL", "W-1"));
        // A class and code with no object give null.
        assertNull(data.getObjId("WELL", "W-2"));
    }
}
