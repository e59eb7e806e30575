// Stand-in for the BPM platform's table cell.
package com.ec.bpm.util.ui.energyx.components;

public class TableCell {
    private final String name;
    private final String value;

    TableCell(String name, String value) {
        this.name = name;
        this.value = value;
    }

    // The name of the cell's column.
    public String name() {
        return name;
    }

    public String value() {
        return value;
    }
}
