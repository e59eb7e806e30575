// Stand-in for the BPM platform's table row.
package com.ec.bpm.util.ui.energyx.components;

import com.ec.bpm.util.ui.energyx.ValueState;

import java.util.ArrayList;
import java.util.List;

public class TableRow {
    private final List<TableCell> cells = new ArrayList<>();
    private ValueState state = ValueState.Normal;

    public TableRow addCell(TableCell cell) {
        cells.add(cell);
        return this;
    }

    // Null when the row has no cell for that column.
    public TableCell cell(String name) {
        for (TableCell c : cells) {
            if (c.name().equals(name)) {
                return c;
            }
        }
        return null;
    }

    public ValueState state() {
        return state;
    }

    public void setState(ValueState state) {
        this.state = state;
    }
}
