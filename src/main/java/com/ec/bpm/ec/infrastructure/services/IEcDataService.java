/*
 * Service contract for resolving an EC object id from a class name and object code.
 */
package com.ec.bpm.ec.infrastructure.services;

import com.ec.bpm.infrastructure.service.IService;

public interface IEcDataService extends IService {
    String getObjId(String ecClass, String objCode);
}
