// Stand-in for the BPM platform's reader of UI annotations.
package com.ec.bpm.util.ui.annotations;

import com.ec.bpm.util.ui.Attribute;
import com.ec.bpm.util.ui.Label;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public final class UiAnnotations {
    private UiAnnotations() {
    }

    // Without @DisplayText: the class's simple name.
    public static String displayTextOn(Class<?> type) {
        DisplayText a = type.getAnnotation(DisplayText.class);
        return a == null ? type.getSimpleName() : text(a.baseName(), a.key(), type);
    }

    // Without @DisplayText: the field's name.
    public static String displayTextOn(Field field) {
        DisplayText a = field.getAnnotation(DisplayText.class);
        return a == null ? field.getName() : text(a.baseName(), a.key(), field.getDeclaringClass());
    }

    public static String descriptionOn(Class<?> type) {
        Description a = type.getAnnotation(Description.class);
        return a == null ? null : text(a.baseName(), a.key(), type);
    }

    public static String descriptionOn(Field field) {
        return descriptionOfMember(field.getAnnotation(Description.class), field);
    }

    public static String descriptionOn(Method method) {
        return descriptionOfMember(method.getAnnotation(Description.class), method);
    }

    // The label's text is null without @DisplayText.
    public static Label labelOn(Method method) {
        DisplayText a = method.getAnnotation(DisplayText.class);
        return new Label(a == null ? null : text(a.baseName(), a.key(), method.getDeclaringClass()));
    }

    // Bean properties: a public getX()/isX() with a public setX(sameType); sorted by name.
    public static List<Attribute> attributesOf(Class<?> type) {
        List<Attribute> result = new ArrayList<>();
        for (Method g : type.getMethods()) {
            String n = g.getName();
            int prefix = n.startsWith("get") ? 3 : n.startsWith("is") && g.getReturnType() == boolean.class ? 2 : 0;
            if (prefix == 0 || n.length() == prefix || g.getParameterCount() != 0
                    || Modifier.isStatic(g.getModifiers()) || g.getReturnType() == void.class) {
                continue;
            }
            String suffix = n.substring(prefix);
            Method s;
            try {
                s = type.getMethod("set" + suffix, g.getReturnType());
            } catch (NoSuchMethodException e) {
                continue;
            }
            result.add(new Attribute(decapitalize(suffix), g, s));
        }
        result.sort(Comparator.comparing(Attribute::name));
        return result;
    }

    // As bean naming: "Name" -> "name", "URL" stays "URL".
    private static String decapitalize(String s) {
        if (s.length() > 1 && Character.isUpperCase(s.charAt(1))) {
            return s;
        }
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static String descriptionOfMember(Description a, Member m) {
        return a == null ? null : text(a.baseName(), a.key(), m.getDeclaringClass());
    }

    // The bundle is looked up through the annotated class's loader.
    private static String text(String baseName, String key, Class<?> owner) {
        return ResourceBundle.getBundle(baseName, Locale.getDefault(), owner.getClassLoader()).getString(key);
    }
}
