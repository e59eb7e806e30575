// Stand-in for the EC server's session context (current user and user names).
package com.ec.eccore.util.session;

import com.ec.eccore.util.security.loginmodule.InVMLoginModule;
import com.ec.eccore.util.sql.ConnectionFactory;

import java.security.Principal;
import java.sql.SQLException;

import org.jboss.security.SecurityContextAssociation;

public final class ECSessionContext {
    static {
        InVMLoginModule.install();
    }

    private ECSessionContext() {
    }

    /** The user signed in on this thread (client-login or the user of the running business action); null when none. */
    public static Principal getCurrentPrincipal() {
        return SecurityContextAssociation.getPrincipal();
    }

    /** The T_BASIS_USER id of the principal; null when EC does not know the user. */
    public static String getUserId(Principal principal) {
        return principal == null ? null : read("SELECT USER_ID FROM T_BASIS_USER WHERE USER_ID = ?", principal.getName());
    }

    /** "GIVEN_NAME SURNAME" of the user; null when EC does not know the user. */
    public static String getFullUserName(String userId) {
        return read("SELECT TRIM(GIVEN_NAME || ' ' || SURNAME) FROM T_BASIS_USER WHERE USER_ID = ?", userId);
    }

    private static String read(String sql, String userId) {
        try {
            return (String) ConnectionFactory.readOne(sql, userId);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read user '" + userId + "'", e);
        }
    }
}
