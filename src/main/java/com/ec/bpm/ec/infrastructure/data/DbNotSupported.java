/*
 * Exception for an unsupported database product and version. Each constructor formats the name and
 * the major.minor version into the message, e.g. ("H2", 1, 4) gives "Database H2 (1.4) is not
 * supported".
 */
package com.ec.bpm.ec.infrastructure.data;

import com.ec.bpm.BpmException;

public class DbNotSupported extends BpmException {
    private String dbProductName;
    private int dbMajorVersion;
    private int dbMinorVersion;

    public DbNotSupported(String dbProductName, int dbMajorVersion, int dbMinorVersion) {
        super("Database " + dbProductName +" (" + dbMajorVersion + "." + dbMinorVersion + ") is not supported");

        this.dbProductName = dbProductName;
        this.dbMajorVersion = dbMajorVersion;
        this.dbMinorVersion = dbMinorVersion;
    }

    public DbNotSupported(String message, String dbProductName, int dbMajorVersion, int dbMinorVersion) {
        this(message, null, dbProductName, dbMajorVersion, dbMinorVersion);
    }

    public DbNotSupported(String message, Throwable cause, String dbProductName, int dbMajorVersion, int dbMinorVersion) {
        // The caller's message follows the fixed text after ". ", so ("needs X", null, "H2", 1, 4)
        // reads "Database H2 (1.4) is not supported. needs X".
        super("Database " + dbProductName +" (" + dbMajorVersion + "." + dbMinorVersion + ") is not supported. " + message, cause);

        this.dbProductName = dbProductName;
        this.dbMajorVersion = dbMajorVersion;
        this.dbMinorVersion = dbMinorVersion;
    }
}
