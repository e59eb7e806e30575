// Stand-in for the BPM platform's form component.
package com.ec.bpm.util.ui.energyx.components;

import com.ec.bpm.util.ui.energyx.ValueState;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

// Renders <class name=form> with one property per field and one <object name=form> with the values;
// a field's popup text travels as the object property "<field>_POPUP".
public class Form implements IRootScreenXmlComponent {
    private final String name;
    private final ValueState state;
    private final List<FormGroup> groups = new ArrayList<>();

    public Form(String name, ValueState state) {
        this.name = name;
        this.state = state;
    }

    public FormGroup addGroup(String name) {
        FormGroup group = new FormGroup(name);
        groups.add(group);
        return group;
    }

    public List<FormGroup> groups() {
        return groups;
    }

    @Override
    public void render(Element container) {
        Element cls = container.addElement("class").addAttribute("name", name);
        Element obj = container.addElement("object").addAttribute("name", name)
                .addAttribute(Table.STATE, state == ValueState.Normal ? null : state.name());
        for (FormGroup g : groups) {
            for (FormField f : g.fields()) {
                f.render(g.name, cls, obj);
            }
        }
    }

    // Sets the fields named by the first <object name=form>'s properties; false when there is none.
    @Override
    public boolean loadObjects(Element container) {
        for (Element o : container.elements("object")) {
            if (!name.equals(o.attributeValue("name"))) {
                continue;
            }
            for (Element p : o.elements("property")) {
                String n = p.attributeValue("name");
                String v = p.attributeValue("datavalue");
                FormField f = field(n);
                if (f != null) {
                    f.setValue(v);
                } else if (n.endsWith(FormField.POPUP_SUFFIX)
                        && (f = field(n.substring(0, n.length() - FormField.POPUP_SUFFIX.length()))) != null) {
                    f.setPopupText(v);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void beforeRendering() {
        // Nothing to prepare: render reads the fields as they are.
    }

    private FormField field(String fieldName) {
        for (FormGroup g : groups) {
            FormField f = g.field(fieldName);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
