// Stand-in for the BPM platform's table component.
package com.ec.bpm.util.ui.energyx.components;

import com.ec.bpm.util.ui.energyx.ValueState;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

// Renders <class name=table> with one property per column and one <object name=table> per row,
// its cells as properties by column name; a row's state other than Normal is the object's "state"
// attribute (ValueState name), absent meaning Normal.
public class Table implements IRootScreenXmlComponent {
    static final String STATE = "state";
    private final String name;
    private final List<TableColumn> columns = new ArrayList<>();
    private final List<TableRow> rows = new ArrayList<>();

    // Rows carry their own state; the table's state is not rendered.
    public Table(String name, ValueState state) {
        this.name = name;
    }

    public void addColumn(TableColumn column) {
        columns.add(column);
    }

    public List<TableRow> rows() {
        return rows;
    }

    public void addRow(TableRow row) {
        rows.add(row);
    }

    // Cells without a column are not rendered.
    @Override
    public void render(Element container) {
        Element cls = container.addElement("class").addAttribute("name", name);
        for (TableColumn c : columns) {
            c.render(cls);
        }
        for (TableRow r : rows) {
            Element obj = container.addElement("object").addAttribute("name", name)
                    .addAttribute(STATE, r.state() == ValueState.Normal ? null : r.state().name());
            for (TableColumn c : columns) {
                TableCell cell = r.cell(c.name());
                if (cell != null) {
                    obj.addElement("property").addAttribute("name", c.name()).addAttribute("datavalue", cell.value());
                }
            }
        }
    }

    // Replaces the rows with the container's <object name=table> elements, every property a cell.
    @Override
    public boolean loadObjects(Element container) {
        rows.clear();
        for (Element o : container.elements("object")) {
            if (!name.equals(o.attributeValue("name"))) {
                continue;
            }
            TableRow row = new TableRow();
            row.setState(ValueState.valueOf(o.attributeValue(STATE, ValueState.Normal.name())));
            for (Element p : o.elements("property")) {
                row.addCell(new TableCell(p.attributeValue("name"), p.attributeValue("datavalue")));
            }
            rows.add(row);
        }
        return true;
    }

    @Override
    public void beforeRendering() {
        // Nothing to prepare: render reads the rows as they are.
    }
}
