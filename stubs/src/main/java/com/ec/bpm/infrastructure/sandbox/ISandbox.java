// Stand-in for the BPM platform's sandbox.
package com.ec.bpm.infrastructure.sandbox;

import java.util.function.Function;

public interface ISandbox {
    /**
     * The innermost scope running on this thread, else the container's own scope.
     */
    Scope current();

    /**
     * Runs the body in the scope, as a child of the current scope, and returns what the body returns.
     * A failure that carries an exception doc leaves as a {@link DocumentedScopeException}.
     */
    <S extends Scope, R> R execute(S scope, Function<S, R> body);
}
