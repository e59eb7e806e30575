/*
 * Resource failure raised when EC's ConnectionFactory cannot supply a connection. It is tagged
 * with Connection as the resource type, and the cause-only form supplies a default message.
 */
package com.ec.bpm.ec.infrastructure.resources;

import com.ec.bpm.infrastructure.resource.ResourceException;

import java.sql.Connection;

public class CannotGetECConnection extends ResourceException {
    public CannotGetECConnection(String message, Throwable cause) {
        super(Connection.class, message, cause);
    }

    public CannotGetECConnection(Throwable cause) {
        this("Cannot get connection from EC Connection Factory", cause);
    }
}
