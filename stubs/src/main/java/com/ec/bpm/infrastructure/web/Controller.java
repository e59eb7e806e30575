// Stand-in for the BPM platform's view controller.
package com.ec.bpm.infrastructure.web;

/**
 * Serves one request: init joins it to a view scope, whose dispatcher then reaches its
 * {@code @Handles} methods.
 */
public abstract class Controller<TModel> {
    private final Request request;
    private ViewScope scope;

    public Controller(Request request) {
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public ViewScope scope() {
        return scope;
    }

    public void init(ViewScope scope) {
        this.scope = scope;
        scope.localMessageDispatcher().registerAll(this);
    }

    public abstract View<TModel> createView();
}
