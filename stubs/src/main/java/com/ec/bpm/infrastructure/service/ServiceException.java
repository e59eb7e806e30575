// Stand-in for the BPM platform's service failure.
package com.ec.bpm.infrastructure.service;

import com.ec.bpm.BpmException;

public class ServiceException extends BpmException {
    public ServiceException(Class<? extends IService> serviceType, String message, Throwable cause) {
        super(serviceType == null ? message : serviceType.getSimpleName() + ": " + message, cause);
    }
}
