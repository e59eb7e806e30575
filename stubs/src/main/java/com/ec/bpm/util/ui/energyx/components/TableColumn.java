// Stand-in for the BPM platform's table column.
package com.ec.bpm.util.ui.energyx.components;

import org.dom4j.Element;

public class TableColumn {
    private final String name;
    private final String label;
    private final int width;
    private final boolean visible;
    private final boolean editable;

    TableColumn(String name, String label, int width, boolean visible, boolean editable) {
        this.name = name;
        this.label = label;
        this.width = width;
        this.visible = visible;
        this.editable = editable;
    }

    public String name() {
        return name;
    }

    public TableCell createCell(String value) {
        return new TableCell(name, value);
    }

    // Null when the row has no cell for this column.
    public String getStringOnRow(TableRow row) {
        TableCell cell = row.cell(name);
        return cell == null ? null : cell.value();
    }

    void render(Element cls) {
        cls.addElement("property").addAttribute("name", name).addAttribute("label", label)
                .addAttribute("visible", String.valueOf(visible))
                .addAttribute("vieweditable", String.valueOf(editable))
                .addAttribute("width", width > 0 ? String.valueOf(width) : null);
    }
}
