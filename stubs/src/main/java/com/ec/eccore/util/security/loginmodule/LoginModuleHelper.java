// Stand-in for the EC server's sign-in checks against T_BASIS_USER.
package com.ec.eccore.util.security.loginmodule;

import com.ec.eccore.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/** Plain password check: a wrong password counts a login attempt, a right one resets the count. */
public class LoginModuleHelper {
    private final String userName;

    public LoginModuleHelper(String userName) {
        this.userName = userName;
    }

    public boolean isUserInDB() {
        return query("USER_ID") != null;
    }

    public boolean isActive() {
        return "Y".equals(query("ACTIVE"));
    }

    public boolean isMaxLoginAttemptsExceeded(int max) {
        Object attempts = query("LOGIN_ATTEMPTS");
        return attempts != null && ((Number) attempts).intValue() >= max;
    }

    public boolean validatePasswordInDB(String password) {
        boolean valid = password != null && password.equals(query("PASSWORD"));
        update(valid ? "UPDATE T_BASIS_USER SET LOGIN_ATTEMPTS = 0 WHERE USER_ID = ?"
                : "UPDATE T_BASIS_USER SET LOGIN_ATTEMPTS = NVL(LOGIN_ATTEMPTS, 0) + 1 WHERE USER_ID = ?");
        return valid;
    }

    private Object query(String column) {
        try {
            return ConnectionFactory.readOne("SELECT " + column + " FROM T_BASIS_USER WHERE USER_ID = ?", userName);
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot read user '" + userName + "'", e);
        }
    }

    private void update(String sql) {
        try (Connection c = ConnectionFactory.getConnection(); PreparedStatement s = c.prepareStatement(sql)) {
            s.setString(1, userName);
            s.executeUpdate();
            c.commit();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot update user '" + userName + "'", e);
        }
    }
}
