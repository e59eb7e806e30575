/*
 * Screenlet description of a tab container, with only a name and an optional parent and no
 * controller.
 */
package com.ec.bpm.ec.web.energyx;

public class TabContainerScreenletInfo extends ScreenletInfo {
    public TabContainerScreenletInfo(String name) {
        super(name);
    }

    public TabContainerScreenletInfo(String name, String parent) {
        super(name, parent);
    }
}
