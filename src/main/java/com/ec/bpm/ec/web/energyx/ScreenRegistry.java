/*
 * Maps screen ids to EcScreen classes and back through two HashMaps that register fills together,
 * taking the id either directly or from the class's ScreenPath. Lookup by id uses get, which gives
 * null, or require, which throws ScreenNotFound. Lookup by class uses idOf, which gives an
 * Optional, or requireIdOf, which throws MissingRequiredItem. findContainerScreenId and
 * getScreenletRef split a screenlet id into its registered screen id and the remaining path.
 */
package com.ec.bpm.ec.web.energyx;

import com.ec.bpm.util.Guard;
import com.ec.bpm.util.model.MissingRequiredItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class ScreenRegistry {

    private static final ScreenRegistry defaultInstance = new ScreenRegistry();

    public static ScreenRegistry getDefault() {
        return defaultInstance;
    }

    /**
     * Maps id to class; size counts these entries.
     */
    private Map<String, Class<? extends EcScreen>> screens = new HashMap<>();
    /**
     * Maps class to id and keeps the id from the last register call for that class, so a class
     * registered under two ids maps back only to the later one.
     */
    private Map<Class<? extends EcScreen>, String> screenTypes = new HashMap<>();

    /**
     * Walks back over the '/' delimiters of the screenlet id and returns the longest
     * registered screen id that prefixes it, or null if none is registered.
     */
    public EcScreenRef findContainerScreenId(String screenletId) {
        String scr = null;
        int delimiterIdx = screenletId.length();
        // For 'a/b/c/d' with 'a/b' registered, slashes at indexes 5 then 3 give the candidates
        // 'a/b/c' then 'a/b'. The full id is never a candidate, a slash at index 0 ends the loop,
        // and an id without '/' yields null.
        while ((delimiterIdx = screenletId.lastIndexOf('/', delimiterIdx - 1)) > 0) {
            String screenId = screenletId.substring(0, delimiterIdx);
            if (screens.containsKey(screenId)) {
                scr = screenId;
                break;
            }
        }
        if (scr == null) {
            return null;
        }
        return EcScreenRef.fromEcViewId(scr);
    }

    public EcViewRef getScreenletRef(String screenletId, EcScreenRef screenRef) {
        String screenId = screenRef.toEcViewId();
        if (!screenletId.startsWith(screenId)) {
            throw new IllegalArgumentException("The screenlet id does not start with the specified screen id");
        }

        // For example, screen 'a/b' and screenlet 'a/b/c/d' leave '/c/d' for
        // EcViewIds.getIdElements.
        String screenletPath = screenletId.substring(screenId.length());
        return new EcViewRef(screenRef.screenIdPath(), EcViewIds.getIdElements(screenletPath));
    }

    public Class<? extends EcScreen> get(EcScreenRef screenId) {
        return screens.get(screenId.toEcViewId());
    }

    public Class<? extends EcScreen> require(EcScreenRef screenId) {
        Class<? extends EcScreen> screenClass = screens.get(screenId.toEcViewId());
        if (screenClass == null) {
            throw new ScreenNotFound(screenId);
        }
        return screenClass;
    }

    public Optional<EcScreenRef> idOf(Class<? extends EcScreen> screenType) {
        String ref = screenTypes.get(screenType);
        return Optional.ofNullable(ref)
            .map(r -> EcScreenRef.fromEcViewId(r));
    }

    public EcScreenRef requireIdOf(Class<? extends EcScreen> screenType) {
        return idOf(screenType)
            .orElseThrow(() -> new MissingRequiredItem(screenType));
    }

    public boolean isRegistered(String screenId) {
        Guard.argNotEmpty("screenId", screenId);
        return screens.containsKey(screenId);
    }

    public String register(Class<? extends EcScreen> screen) {
        Guard.argNotNull("screen", screen);
        // Readable here because ScreenPath has runtime retention.
        ScreenPath screenPath = screen.getAnnotation(ScreenPath.class);
        if (screenPath == null) {
            throw new IllegalArgumentException("Cannot find id from the given screen class '" + screen.getName() + "', use method register(String, Class) or make sure annotation '" + ScreenPath.class.getName() + "' is properly sat on the screen class");
        }
        register(screenPath.value(), screen);
        return screenPath.value();
    }

    public void register(String screenId, Class<? extends EcScreen> screen) {
        Guard.argNotEmpty("screenId", screenId);
        Guard.argNotNull("screen", screen);
        // Registering an id again replaces its class in screens, while the class that held the id
        // before keeps its entry in screenTypes.
        screens.put(screenId, screen);

        screenTypes.put(screen, screenId);
    }

    public int size() {
        return screens.size();
    }
}
