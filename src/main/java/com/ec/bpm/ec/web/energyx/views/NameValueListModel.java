package com.ec.bpm.ec.web.energyx.views;

/**
 * Model for one name value entry: the key, its display text and its value.
 */
public class NameValueListModel {
    /**
     * There are no setters, so the values are fixed at construction. None is checked for null.
     */
    private String key;
    private String text;
    private String value;
    public NameValueListModel(String key, String text, String value) {
        this.key = key;
        this.text = text;
        this.value = value;
    }
    public String getKey() {
        return key;
    }
    public String getText() {
        return text;
    }
    public String getValue() {
        return value;
    }
}
