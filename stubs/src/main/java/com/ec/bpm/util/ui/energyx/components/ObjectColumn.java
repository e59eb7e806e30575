// Stand-in for the BPM platform's table column holding objects as text.
package com.ec.bpm.util.ui.energyx.components;

import java.util.function.Function;

// Null passes through as null without calling the converters.
public class ObjectColumn<T> extends TableColumn {
    private final Function<String, T> fromString;
    private final Function<T, String> toString;

    ObjectColumn(String name, String label, int width, boolean visible, boolean editable,
            Function<String, T> fromString, Function<T, String> toString) {
        super(name, label, width, visible, editable);
        this.fromString = fromString;
        this.toString = toString;
    }

    public TableCell createCell(T value) {
        return createCell(value == null ? null : toString.apply(value));
    }

    public T getValueOnRow(TableRow row) {
        String text = getStringOnRow(row);
        return text == null ? null : fromString.apply(text);
    }
}
