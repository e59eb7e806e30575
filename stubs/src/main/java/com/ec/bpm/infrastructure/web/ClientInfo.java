// Stand-in for the BPM platform's description of a web client.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.util.PropertyAccessor;

public class ClientInfo {
    private final String name;
    private final PropertyAccessor meta = PropertyAccessor.empty();

    public ClientInfo(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public PropertyAccessor meta() {
        return meta;
    }
}
