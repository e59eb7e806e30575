// Stand-in for the BPM platform's reflection helpers.
package com.ec.bpm.util.reflection;

import com.ec.bpm.BpmException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class Types {
    private Types() {
    }

    public static <T> Constructor<T> getConstructor(Class<T> type, Class<?>... paramTypes) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException | RuntimeException e) {
            throw new BpmException("Cannot find constructor of '" + type.getName() + "'", e);
        }
    }

    /** A RuntimeException thrown by the constructor is rethrown as is. */
    public static <T> T newInstance(Constructor<T> constructor, Object... args) {
        try {
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new BpmException("Constructor of '" + constructor.getDeclaringClass().getName() + "' failed", e.getCause());
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new BpmException("Cannot create '" + constructor.getDeclaringClass().getName() + "'", e);
        }
    }

    public static <T> T newInstance(Class<T> type) {
        return newInstance(getConstructor(type));
    }

    public static <T> T newInstance(Class<T> type, Class<?> paramType, Object arg) {
        return newInstance(getConstructor(type, paramType), arg);
    }
}
