/*
 * Screenlet description of one tab, with only a name and an optional parent.
 */
package com.ec.bpm.ec.web.energyx;

public class TabScreenletInfo extends ScreenletInfo {
    public TabScreenletInfo(String name) {
        super(name);
    }

    public TabScreenletInfo(String name, String parent) {
        super(name, parent);
    }
}
