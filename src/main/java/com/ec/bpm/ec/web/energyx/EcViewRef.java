/*
 * Reference to one screenlet inside a screen, storing both id paths in a single id list prefixed
 * by the screen path length so they can be split apart again. The accessors recover the screen
 * path, the screen id, the screenlet path and the last screenlet id. toEcViewId joins the two
 * paths into one slash-separated string.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.Ref;
import com.ec.bpm.util.Guard;
import com.ec.bpm.util.ObjectHelper;
import com.ec.bpm.util.Strings;

public class EcViewRef extends Ref {
    public EcViewRef(String screenId, String screenletId) {
        this(new String[] {screenId}, new String[] {screenletId});
    }

    public EcViewRef(String[] screenIdPath, String[] screenletIdPath) {
        this(screenIdPath, screenletIdPath, null);
    }

    /**
     * Example: screen path ["a","b"] and screenlet path ["x"] are stored as [2L, "a", "b", "x"].
     */
    public EcViewRef(String[] screenIdPath, String[] screenletIdPath, String name) {
        // id layout: [screen path length, screen path..., screenlet path...]
        super("13867e9", ObjectHelper.joinArray(new Object[] { Long.valueOf(screenIdPath.length) },
                        ObjectHelper.joinArray(screenIdPath, screenletIdPath)),
                name);

        // The guards can only run after the super call, which Java requires to come first, so an
        // empty path is rejected only after the ref has been built.
        Guard.argNotEmpty("screenIdPath", screenIdPath);
        Guard.argNotEmpty("screenletIdPath", screenletIdPath);
    }

    public String[] screenIdPath() {
        int screenIdPathLength = id().getLong(0).intValue();

        Object[] elements = id().toArray(1, screenIdPathLength);

        return Strings.toStringArray(elements, null);
    }

    public String screenId() {
        int screenIdPathLength = id().getLong(0).intValue();
        // The index equals the stored length, which is the position of the last screen path
        // element; for [2, "a", "b", "x"] this gives "b".
        return id().getString(screenIdPathLength);
    }

    public String[] screenletIdPath() {
        int screenIdPathLength = id().getLong(0).intValue();

        // Screenlet elements start just after the count and the screen path; for [2, "a", "b",
        // "x"] that is index 3, giving ["x"].
        Object[] elements = id().toArray(screenIdPathLength + 1);

        return Strings.toStringArray(elements, null);
    }

    public String screenletId() {
        // This is the last id element, so for a multi-part screenlet path it is only the final
        // part.
        return id().getLast(String.class);
    }

    public EcScreenRef screenRef() {
        return new EcScreenRef(screenIdPath());
    }

    public String toEcViewId() {
        // Example: screen path ["a","b"] and screenlet path ["x"] give "/a/b/x".
        return screenRef().toEcViewId() + "/" + Strings.join(screenletIdPath(), "/");
    }
}
