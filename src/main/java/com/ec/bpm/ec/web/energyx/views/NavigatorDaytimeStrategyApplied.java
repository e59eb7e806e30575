/*
 * An event that carries the DaytimeRangeStrategy a navigator applied together with an untyped
 * context object. Both are stored as given and exposed only through getters.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;
import com.ec.bpm.util.daytime.DaytimeRangeStrategy;

public class NavigatorDaytimeStrategyApplied extends ViewEvent {
    private final Object context;
    private final DaytimeRangeStrategy strategy;

    public NavigatorDaytimeStrategyApplied(Ref source, DaytimeRangeStrategy strategy, Object context) {
        super(source);
        this.context = context;
        this.strategy = strategy;
    }

    public Object getContext() {
        return context;
    }
    public DaytimeRangeStrategy getStrategy() {
        return strategy;
    }
}
