// Stand-in for the BPM platform's missing required item error.
package com.ec.bpm.util.model;

import com.ec.bpm.BpmException;

public class MissingRequiredItem extends BpmException {
    /** item: what is missing, e.g. a name or a class. */
    public MissingRequiredItem(Object item) {
        super("Missing required item '" + item + "'");
    }
}
