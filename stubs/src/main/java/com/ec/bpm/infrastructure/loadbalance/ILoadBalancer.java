// Stand-in for the BPM platform's load balancer contract.
package com.ec.bpm.infrastructure.loadbalance;

import com.ec.bpm.infrastructure.service.IService;

public interface ILoadBalancer extends IService {
    void schedule(LbJob job);
}
