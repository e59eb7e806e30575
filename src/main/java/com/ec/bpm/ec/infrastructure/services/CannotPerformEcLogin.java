/*
 * Service failure for an EC login attempt. It records the user being logged in and the service
 * type, uses a fixed message and passes the cause through to ServiceException.
 */
package com.ec.bpm.ec.infrastructure.services;

import com.ec.bpm.infrastructure.identity.UserPrincipal;
import com.ec.bpm.infrastructure.service.IService;
import com.ec.bpm.infrastructure.service.ServiceException;

public class CannotPerformEcLogin extends ServiceException {
    private final UserPrincipal user;

    public CannotPerformEcLogin(UserPrincipal user, Class<? extends IService> serviceType, Throwable cause) {
        super(serviceType, "Failed when trying to perform EC login", cause);

        this.user = user;
    }

    public UserPrincipal user() { return user; }
}
