// Stand-in for the BPM platform's service manager.
package com.ec.bpm.infrastructure.service;

public interface IServiceManager {
    /**
     * The service registered under the type; ServiceException when there is none.
     */
    <T> T require(Class<T> type);

    /**
     * Registers the service under the type; a ServiceBase is bound to the container and initialised.
     */
    <T extends IService> void register(Class<T> type, T service);
}
