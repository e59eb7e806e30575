// Stand-in for the BPM platform's service contract.
package com.ec.bpm.infrastructure.service;

/**
 * A service registered in a container; closed when it is no longer used.
 */
public interface IService {
    void close();
}
