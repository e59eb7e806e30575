/*
 * Pairs a Class with an optional tag. The one-argument constructor leaves the tag null.
 */
package com.ec.bpm.ec.web.energyx.views;

public class TypeListViewModel {
    private Class key;
    private String tag;
    public TypeListViewModel(Class key) {
        this.key = key;
    }
    public TypeListViewModel(Class key, String tag) {
        this.key = key;
        this.tag = tag;
    }
    public Class getKey() {
        return key;
    }
    public String getTag() {
        return tag;
    }
}
