// Stand-in for the BPM platform's event asking the client to navigate.
package com.ec.bpm.infrastructure.web.events;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.util.PropertyAccessor;

public class NavigationRequested extends ViewEvent {
    public enum Target { This, New, NewModel }

    private final Target target;
    private final String url;
    private final String title;
    private final PropertyAccessor parameters;

    public NavigationRequested(Ref source, Target target, String url, String title, PropertyAccessor parameters) {
        super(source);
        this.target = target;
        this.url = url;
        this.title = title;
        this.parameters = parameters;
    }

    public Target target() { return target; }
    public String url() { return url; }
    public String title() { return title; }
    public PropertyAccessor parameters() { return parameters; }
}
