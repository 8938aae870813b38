package com.e2e.stingray.snmp.script;

import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

/**
 * Stand-in for the host platform's DiscoveryContextFunctor.
 */
public final class DiscoveryContextFunctor {
    private DiscoveryContextFunctor() {
    }

    /**
     * The change per second of the series since its previous value; null the first time.
     */
    public static Double rate(String series, Double value, long millis) {
        return DeviceCollectionUtils.change(series, value, millis, true);
    }
}
