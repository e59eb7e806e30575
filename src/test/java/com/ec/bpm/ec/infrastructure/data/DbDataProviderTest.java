/*
 * Checks DbDataProvider through a small subclass that maps three SQL statements to a list query, a
 * single-row query and an update. The subclass gets the connection provider supplier of the shared
 * container's current sandbox. The test seeds two WELL rows in reverse code order, then checks the
 * sorted list, a one-row rename, the renamed code, and an empty Optional for an unknown id.
 */
package com.ec.bpm.ec.infrastructure.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.infrastructure.resource.ResourceProvider;
import com.ec.bpm.util.sql.SqlQuery;
import com.ec.bpm.util.sql.SqlUpdate;
import com.ec.bpm.util.sql.StringReader;

import java.sql.Connection;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class DbDataProviderTest {
    /**
     * A caller's provider of EC object codes.
     */
    static class ObjectCodes extends DbDataProvider {
        /**
         * order by CODE is why W-1 comes before W-2, although W-2 was inserted first.
         */
        private static final SqlQuery<String> Codes = new SqlQuery<>("select CODE from OBJECTS where CLASS_NAME = ? order by CODE", new StringReader("CODE"));
        private static final SqlQuery<String> Code = new SqlQuery<>("select CODE from OBJECTS where OBJECT_ID = ?", new StringReader("CODE"));
        private static final SqlUpdate Rename = new SqlUpdate("update OBJECTS set CODE = ? where OBJECT_ID = ?");

        ObjectCodes(Supplier<ResourceProvider<Connection>> connectionProvider) {
            super(connectionProvider);
        }

        List<String> codes(String ecClass) { return get(Codes, ecClass); }
        Optional<String> code(String objectId) { return getOne(Code, objectId); }
        /**
         * Arguments follow the placeholder order of the statement: the new code first, then the
         * object id.
         */
        int rename(String objectId, String code) { return update(Rename, code, objectId); }
    }

    @Test
    void readsAndUpdatesRowsOneConnectionPerCall() {
        EcTestSupport.clear("OBJECTS");
        EcTestSupport.sql("insert into OBJECTS (OBJECT_ID, CLASS_NAME, CODE) values (?, ?, ?)", "OBJ1", "WELL", "W-2");
        EcTestSupport.sql("insert into OBJECTS (OBJECT_ID, CLASS_NAME, CODE) values (?, ?, ?)", "OBJ2", "WELL", "W-1");
        // The provider is given a supplier of the Connection provider, not a connection, so each
        // call gets its own connection.
        ObjectCodes codes = new ObjectCodes(EcTestSupport.Container.sandbox().get().current().resourceProviders().supplyAny(Connection.class));

        assertEquals(List.of("W-1", "W-2"), codes.codes("WELL"));
        // update returns the number of affected rows, here 1, because only OBJ1 matches.
        assertEquals(1, codes.rename("OBJ1", "W-3"));
        assertEquals(Optional.of("W-3"), codes.code("OBJ1"));
        // An id with no row yields an empty Optional, not null or an exception.
        assertTrue(codes.code("OBJ9").isEmpty());
    }
}
