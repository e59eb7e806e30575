// Stand-in for the EC server's DAO locator.
package com.ec.eccommon.dao.model.ejb.util;

import javax.naming.NamingException;

public final class DAOUtil {
    private DAOUtil() {
    }

    public static DAO getDAO() throws NamingException {
        return new DAO();
    }
}
