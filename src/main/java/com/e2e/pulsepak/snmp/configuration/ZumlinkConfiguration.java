/*
 * Holds two discovery timeout settings under the fixed configuration name "zumlink", which getName
 * returns. The accessors store and return values as given, with no validation or defaults.
 */
package com.e2e.pulsepak.snmp.configuration;

import com.e2e.stingray.core.data.model.configuration.Configuration;

public class ZumlinkConfiguration extends Configuration {
    private static final String NAME = "zumlink";

    /**
     * Both timeouts are boxed Integers, so an unset value stays null rather than 0 and callers
     * must handle null.
     */
    private Integer startDiscoveryTimeout;
    private Integer discoveryTimeout;

    @Override
    public String getName() {
        return NAME;
    }

    public Integer getStartDiscoveryTimeout() {
        return startDiscoveryTimeout;
    }

    public void setStartDiscoveryTimeout(Integer startDiscoveryTimeout) {
        this.startDiscoveryTimeout = startDiscoveryTimeout;
    }

    public Integer getDiscoveryTimeout() {
        return discoveryTimeout;
    }

    public void setDiscoveryTimeout(Integer discoveryTimeout) {
        this.discoveryTimeout = discoveryTimeout;
    }
}
