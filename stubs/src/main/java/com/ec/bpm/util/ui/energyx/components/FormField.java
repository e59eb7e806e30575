// Stand-in for the BPM platform's form field.
package com.ec.bpm.util.ui.energyx.components;

import com.ec.bpm.util.ui.energyx.EcPresentationMeta;

import org.dom4j.Element;

public class FormField {
    static final String POPUP_SUFFIX = "_POPUP";
    private final String name;
    private String value;
    private String label;
    private boolean labelVisible = true;
    private boolean visible = true;
    private int width;
    private EcPresentationMeta meta;
    private String popupText;

    FormField(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }

    public FormField setValue(String value) {
        this.value = value;
        return this;
    }

    public FormField setLabel(String label) {
        this.label = label;
        return this;
    }

    public FormField setIsLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
        return this;
    }

    public FormField setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public FormField setWidth(int width) {
        this.width = width;
        return this;
    }

    public FormField setAdditionalMeta(EcPresentationMeta meta) {
        this.meta = meta;
        return this;
    }

    public FormField setPopupText(String popupText) {
        this.popupText = popupText;
        return this;
    }

    // dom4j skips attributes whose value is null.
    void render(String group, Element cls, Element obj) {
        Element p = cls.addElement("property").addAttribute("name", name).addAttribute("group", group)
                .addAttribute("label", label).addAttribute("visible", String.valueOf(visible))
                .addAttribute("labelvisible", String.valueOf(labelVisible))
                .addAttribute("width", width > 0 ? String.valueOf(width) : null);
        if (meta != null) {
            p.addAttribute("viewtype", meta.getViewType() == null ? null : meta.getViewType().name())
                    .addAttribute("popupcache", meta.isPopupCache() ? "true" : null)
                    .addAttribute("popupurl", meta.getPopupUrl())
                    .addAttribute("popupreturncolumn", meta.getPopupReturnColumn())
                    .addAttribute("popupdependency", meta.getPopupDependency());
        }
        obj.addElement("property").addAttribute("name", name).addAttribute("datavalue", value);
        if (popupText != null) {
            obj.addElement("property").addAttribute("name", name + POPUP_SUFFIX).addAttribute("datavalue", popupText);
        }
    }
}
