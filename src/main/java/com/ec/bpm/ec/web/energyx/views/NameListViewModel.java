package com.ec.bpm.ec.web.energyx.views;

/**
 * Model for one name list entry: the key, its display text and a description.
 */
public class NameListViewModel {
    /**
     * There are no setters, so the values are fixed at construction. None of them is checked for
     * null.
     */
    private String key;
    private String text;
    private String description;
    public NameListViewModel(String key, String text, String description) {
        this.key = key;
        this.text = text;
        this.description = description;
    }
    public String getKey() {
        return key;
    }
    public String getText() {
        return text;
    }
    public String getDescription() {
        return description;
    }
}
