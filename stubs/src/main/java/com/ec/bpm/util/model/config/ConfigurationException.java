// Stand-in for the BPM platform's configuration error.
package com.ec.bpm.util.model.config;

import com.ec.bpm.BpmException;

public class ConfigurationException extends BpmException {
    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
