/*
 * An event that carries a newly created row model, stored untyped and returned unchanged.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;

public class TableViewRowModelCreated extends ViewEvent {
    private Object rowModel;
    public TableViewRowModelCreated(Ref source, Object rowModel) {
        super(source);
        this.rowModel = rowModel;
    }

    public Object getRowModel() {
        return rowModel;
    }
}
