// Stand-in for the BPM platform's scope extension.
package com.ec.bpm.infrastructure.sandbox;

/**
 * Created with each scope of its type; its {@code @Accepts} and {@code @Handles} methods receive the
 * scope's messages, and it is closed when the scope ends.
 */
public interface IScopeExtension<S extends Scope> {
    void close();
}
