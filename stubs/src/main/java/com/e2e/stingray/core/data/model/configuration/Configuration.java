package com.e2e.stingray.core.data.model.configuration;

/**
 * Stand-in for the host platform's Configuration: settings read from the resource named
 * getName() + ".properties" by the ConfigurationService.
 */
public abstract class Configuration {
    public abstract String getName();
}
