// Stand-in for the BPM platform's resource failure.
package com.ec.bpm.infrastructure.resource;

import com.ec.bpm.BpmException;

public class ResourceException extends BpmException {
    public ResourceException(Class<?> resourceType, String message, Throwable cause) {
        super(resourceType.getSimpleName() + ": " + message, cause);
    }
}
