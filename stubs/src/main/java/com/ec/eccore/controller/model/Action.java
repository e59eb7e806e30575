// Stand-in for the EC server's action model.
package com.ec.eccore.controller.model;

import com.ec.eccore.controller.event.BusinessActionConfig;

import java.util.ArrayList;
import java.util.List;

public class Action {
    private List<BusinessActionConfig> businessActionClassConfigs = new ArrayList<>();

    public List<BusinessActionConfig> getBusinessActionClassConfigs() {
        return businessActionClassConfigs;
    }

    public void setBusinessActionClassConfigs(List<BusinessActionConfig> configs) {
        this.businessActionClassConfigs = configs;
    }
}
