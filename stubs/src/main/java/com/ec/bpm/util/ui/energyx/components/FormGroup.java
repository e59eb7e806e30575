// Stand-in for the BPM platform's group of form fields.
package com.ec.bpm.util.ui.energyx.components;

import java.util.ArrayList;
import java.util.List;

public class FormGroup {
    final String name;
    private final List<FormField> fields = new ArrayList<>();

    FormGroup(String name) {
        this.name = name;
    }

    public FormField addField(String name, String value) {
        FormField field = new FormField(name, value);
        fields.add(field);
        return field;
    }

    public List<FormField> fields() {
        return fields;
    }

    // Null when the group has no field of that name.
    public FormField field(String name) {
        for (FormField f : fields) {
            if (f.name().equals(name)) {
                return f;
            }
        }
        return null;
    }
}
