/*
 * Describes a screenlet entry that also carries an ordering index and a group name, with the group
 * falling back to "default" when none is given.
 */
package com.ec.bpm.ec.web.energyx;

public class ActionButtonScreenletInfo extends ScreenletInfo {
    public static final String DefaultGroup = "default";

    private int index;
    private String group;

    public ActionButtonScreenletInfo(String name, String parent, int index, String group) {
        super(name, parent);
        this.index = index;
        this.group = group;
    }

    public ActionButtonScreenletInfo(String name, String parent, int index) {
        this(name, parent, index, DefaultGroup);
    }

    /**
     * Changes the index in place and returns the same object, so every holder of this instance
     * sees the new index.
     */
    public ActionButtonScreenletInfo withIndex(int index) {
        this.index = index;
        return this;
    }

    public int index() {
        return index;
    }

    public String group() {
        return group;
    }
}
