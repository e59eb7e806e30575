// Stand-in for the BPM platform's bean attribute description.
package com.ec.bpm.util.ui;

import java.lang.reflect.Method;

public class Attribute {
    private final String name;
    private final Method getter;
    private final Method setter;

    public Attribute(String name, Method getter, Method setter) {
        this.name = name;
        this.getter = getter;
        this.setter = setter;
    }

    public String name() {
        return name;
    }

    public Method getter() {
        return getter;
    }

    public Method setter() {
        return setter;
    }

    public Class<? extends ITextProvider> textProviderType() {
        return ITextProvider.Default.class;
    }

    public String textFormat() {
        return null;
    }
}
