// Stand-in for the BPM platform's controller provider.
package com.ec.bpm.infrastructure.web;

import com.ec.bpm.infrastructure.sandbox.Scope;

@FunctionalInterface
public interface IControllerProvider {
    Controller getController(Scope scope, Request request);
}
