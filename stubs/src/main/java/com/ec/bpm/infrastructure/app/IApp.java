// Stand-in for the BPM platform's app contract.
package com.ec.bpm.infrastructure.app;

import com.ec.bpm.util.PropertyAccessor;

/**
 * A piece of work the app scheduler runs in its own scope.
 */
public interface IApp {
    Object run(AppScope scope, PropertyAccessor args);
}
