/*
 * Retrieve argument whose name is the screenlet id and the name joined with '.'.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.util.Strings;

public class ObjectRetrieveArg extends RetrieveArg {
    public ObjectRetrieveArg(String screenletId, String name) {
        super(Strings.join(new String[]{screenletId, name}, "."));
    }
}
