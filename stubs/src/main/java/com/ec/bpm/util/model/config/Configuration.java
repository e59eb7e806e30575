// Stand-in for the BPM platform's properties-backed configuration.
package com.ec.bpm.util.model.config;

import java.util.Properties;

public abstract class Configuration {
    public abstract void read(Properties properties) throws ConfigurationException;

    public abstract void write(Properties properties);

    public Properties toProperties() {
        Properties properties = new Properties();
        write(properties);
        return properties;
    }
}
