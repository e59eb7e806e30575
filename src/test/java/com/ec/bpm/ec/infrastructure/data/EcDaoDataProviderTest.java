/*
 * Checks EcDaoDataProvider through a subclass bound to a caller's connection and the functional
 * object id "FO.PRODUCTION_DAYS". byCode runs a named query file. version runs a query built by
 * getQueryForId for one object at one moment. The test seeds two dated versions of P1 and one of
 * P2, then checks the listed dates, which version applies at a given time, and the error for an
 * unknown query file.
 */
package com.ec.bpm.ec.infrastructure.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ec.bpm.BpmException;
import com.ec.bpm.ec.EcTestSupport;
import com.ec.bpm.util.PropertyAccessor;
import com.ec.eccore.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class EcDaoDataProviderTest {
    /**
     * A caller's provider of production days.
     */
    static class ProductionDays extends EcDaoDataProvider {
        ProductionDays(Connection connection) {
            // The second argument is the functional object id, which query later writes into the
            // caller's parameters.
            super(connection, "FO.PRODUCTION_DAYS");
        }

        List<Map<String, String>> byCode(PropertyAccessor params) {
            // Rows come back as maps from column name to string value, taken from the
            // PRODUCTION_DAY objects of the result.
            return query("production_days.xml", params).objects("PRODUCTION_DAY");
        }

        List<Map<String, String>> version(String objectId, ZonedDateTime at) {
            // The key columns OBJECT_ID and DAY_OFFSET are passed with the object id and the
            // moment; the query needs no extra parameters.
            return query(getQueryForId("PRODUCTION_DAY", false, List.of("OBJECT_ID", "DAY_OFFSET"), objectId, at), PropertyAccessor.empty()).objects("PRODUCTION_DAY");
        }
    }

    @Test
    void queriesEcClassThroughTheDao() throws Exception {
        EcTestSupport.clear("PRODUCTION_DAY");
        String insert = "insert into PRODUCTION_DAY (OBJECT_ID, CODE, DAY_OFFSET, DAYTIME, END_DATE, RECORD_STATUS) values (?, ?, ?, ?, ?, 'P')";
        // P1 has two versions: offset 6 from 2020 to 2023, and offset 8 from 2023 with no end
        // date. P2 starts in 2021.
        EcTestSupport.sql(insert, "P1", "PD1", 6, at(2020), at(2023));
        EcTestSupport.sql(insert, "P1", "PD1", 8, at(2023), null);
        EcTestSupport.sql(insert, "P2", "PD2", 0, at(2021), null);

        try (Connection connection = ConnectionFactory.getConnection()) {
            ProductionDays days = new ProductionDays(connection);
            PropertyAccessor params = PropertyAccessor.build("$CODE$", "PD1");
            List<Map<String, String>> pd1 = days.byCode(params);
            // Dates come back as ISO local date-time text; both P1 versions match the code PD1.
            assertEquals(List.of("2020-01-01T00:00:00", "2023-01-01T00:00:00"), pd1.stream().map(d -> d.get("DAYTIME")).collect(Collectors.toList()));
            assertEquals("P", pd1.get(0).get("RECORD_STATUS"));
            // query writes the functional object id into the same accessor the caller passed in.
            assertEquals("FO.PRODUCTION_DAYS", params.requireStr("$FUNCTIONAL_OBJECT_ID$"));

            // Mid-2022 falls in P1's first version, giving 6, and mid-2024 falls in the second,
            // giving 8. P2 at mid-2020 is before its 2021 start, so the result is empty.
            assertEquals("6", days.version("P1", ZonedDateTime.of(2022, 6, 1, 0, 0, 0, 0, ZoneId.systemDefault())).get(0).get("DAY_OFFSET"));
            assertEquals("8", days.version("P1", ZonedDateTime.of(2024, 6, 1, 0, 0, 0, 0, ZoneId.systemDefault())).get(0).get("DAY_OFFSET"));
            assertTrue(days.version("P2", ZonedDateTime.of(2020, 6, 1, 0, 0, 0, 0, ZoneId.systemDefault())).isEmpty());

            // An unknown query file raises BpmException, and its message quotes the file name.
            BpmException missing = assertThrows(BpmException.class, () -> days.query("missing.xml", PropertyAccessor.empty()));
            assertTrue(missing.getMessage().contains("'missing.xml'"), missing.getMessage());
        }
    }

    /**
     * Midnight on January 1 of the year, in local time.
     */
    private static Timestamp at(int year) {
        return Timestamp.valueOf(LocalDateTime.of(year, 1, 1, 0, 0));
    }
}
