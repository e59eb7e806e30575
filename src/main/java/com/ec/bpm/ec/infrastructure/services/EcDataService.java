/*
 * Looks up an EC object id by class name and object code, running one query on a connection
 * borrowed from the current scope's resource providers.
 */
package com.ec.bpm.ec.infrastructure.services;

import com.ec.bpm.infrastructure.service.ServiceBase;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.sql.SqlQuery;
import com.ec.bpm.util.sql.StringReader;

import java.sql.Connection;

public class EcDataService extends ServiceBase implements IEcDataService {
    /**
     * distinct collapses rows that repeat the same id for one class and code.
     */
    private static final SqlQuery<String> GetObjId =
            new SqlQuery<String>("SELECT distinct object_id FROM objects where class_name = ? and code = ?",
                                 new StringReader("object_id"));

    @Override
    public String getObjId(String ecClass, String objCode) {
        // Both inputs are checked by Guard before any connection is borrowed.
        Guard.argNotEmpty("ecClass", ecClass);
        Guard.argNotEmpty("objCode", objCode);

        return currentScope().resourceProviders().useAny(
            Connection.class,
            conn -> GetObjId.getOne(conn, ecClass, objCode)
        );
    }

    public void close() { }
}
