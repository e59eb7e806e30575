// Stand-in for the EC server's customise properties (table T_CUSTOMISE_PROPERTY: PROPERTY_NAME, PROPERTY_VALUE).
package com.ec.eccore.util.customise.model.ejb;

import com.ec.eccore.util.sql.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.ejb.FinderException;
import javax.naming.NamingException;

public class CustomiseView {
    /** FinderException when no property has that name; NamingException when the store cannot be reached. */
    public Property getProperty(String name) throws FinderException, NamingException {
        try (Connection c = ConnectionFactory.getConnection();
             PreparedStatement s = c.prepareStatement("SELECT PROPERTY_VALUE FROM T_CUSTOMISE_PROPERTY WHERE PROPERTY_NAME = ?")) {
            s.setString(1, name);
            try (ResultSet rs = s.executeQuery()) {
                if (rs.next()) {
                    return new Property(rs.getString(1));
                }
            }
        } catch (Exception e) {
            NamingException ne = new NamingException("Customise properties are not available: " + e.getMessage());
            ne.setRootCause(e);
            throw ne;
        }
        throw new FinderException("No customise property '" + name + "'");
    }

    public static class Property {
        private final String value;

        Property(String value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
