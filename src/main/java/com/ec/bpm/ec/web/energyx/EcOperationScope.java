/*
 * Enumerates which rows an operation acts on, each with a lowercase wire name, and parses such
 * names back.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.util.Guard;
import com.ec.bpm.util.model.INamed;

public enum EcOperationScope implements INamed {
    SelectedRows("selected_rows"),
    ChangedRows("changed_rows"),
    All("all");

    String name;

    EcOperationScope(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public static EcOperationScope parse(String name) {
        Guard.argNotNull("name", name);

        // Only the input is lowercased, so "ALL" and "all" both give All. An unknown name returns
        // null rather than throwing.
        var loweredName = name.toLowerCase();

        for (var s : values()) {
            if (s.getName().equals(loweredName)) {
                return s;
            }
        }

        return null;
    }
}
