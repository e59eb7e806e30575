// Stand-in for the BPM platform's factory of table columns.
package com.ec.bpm.util.ui.energyx.components;

import java.util.function.Function;

public final class TableColumnFactory {
    private TableColumnFactory() {
    }

    public static TableColumn createHidden(String name) {
        return new TableColumn(name, null, 0, false, false);
    }

    public static TableColumn createReadOnly(String name, String label, int width) {
        return new TableColumn(name, label, width, true, false);
    }

    public static <T> ObjectColumn<T> createHiddenObject(String name, Function<String, T> fromString,
            Function<T, String> toString) {
        return new ObjectColumn<>(name, null, 0, false, false, fromString, toString);
    }
}
