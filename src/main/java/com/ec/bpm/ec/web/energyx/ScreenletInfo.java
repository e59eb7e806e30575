/*
 * Base screenlet description with a required name and an optional parent id; withParent overwrites
 * the parent in place and returns this for chaining.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.util.Guard;

public abstract class ScreenletInfo {
    private String name;
    private String parent;

    public ScreenletInfo(String name) {
        Guard.argNotEmpty("name", name);
        this.name = name;
    }

    public ScreenletInfo(String name, String parent) {
        this(name);
        this.parent = parent;
    }

    public ScreenletInfo withParent(String parent) {
        this.parent = parent;
        return this;
    }

    public String name() {
        return name;
    }

    public String parent() {
        return parent;
    }
}
