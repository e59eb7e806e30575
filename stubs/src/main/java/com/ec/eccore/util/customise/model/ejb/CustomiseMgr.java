// Stand-in for the EC server's customise manager.
package com.ec.eccore.util.customise.model.ejb;

import javax.naming.NamingException;

public final class CustomiseMgr {
    private CustomiseMgr() {
    }

    public static CustomiseView getCustomiseView() throws NamingException {
        return new CustomiseView();
    }
}
