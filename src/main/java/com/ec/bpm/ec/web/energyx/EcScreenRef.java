/*
 * Reference to a screen identified by its path of ids, convertible to and from the slash-separated
 * ec view id form.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.Ref;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.Strings;

public final class EcScreenRef extends Ref {
    public EcScreenRef(String[] screenIdPath) {
        this(screenIdPath, null);
    }

    public EcScreenRef(String[] screenIdPath, String name) {
        super("fab31602", screenIdPath, name);
    }

    public String screenId() {
        // The last path element is the screen id, so ["a","b"] gives "b".
        return id().getLast(String.class);
    }

    public String[] screenIdPath() {
        Object[] elements = id().toArray();
        return Strings.toStringArray(elements, null);
    }

    public String toEcViewId() {
        // Example: the path ["a","b"] gives "/a/b".
        return "/" + Strings.join(screenIdPath(), "/");
    }

    public static EcScreenRef fromEcViewId(String ecViewId) {
        Guard.argNotEmpty("ecViewId", ecViewId);

        // Leading slashes are dropped before splitting, so "/a/b" and "a/b" give the same ref.
        var separated = EcViewIds.getIdElements(ecViewId);

        return new EcScreenRef(separated);
    }
}
