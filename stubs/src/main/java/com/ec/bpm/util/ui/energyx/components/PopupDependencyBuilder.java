// Stand-in for the BPM platform's builder of popup dependency texts.
package com.ec.bpm.util.ui.energyx.components;

// Format: parts joined by ";"; a retrieve arg is "RetrieveArgs.name=value", a selection
// assignment is "popupColumn>targetField".
public final class PopupDependencyBuilder {
    private PopupDependencyBuilder() {
    }

    public static String offerRetrieveArg(String name, String value) {
        return "RetrieveArgs." + name + "=" + value;
    }

    public static String assignSelection(String column, String target) {
        return column + ">" + target;
    }

    public static String join(String... parts) {
        return String.join(";", parts);
    }
}
