package com.e2e.stingray.snmp.networkinterface;

import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

import java.util.List;

/**
 * Stand-in for the host platform's NetworkInterfaceHandler: makes the interface of the context's
 * ifTable row and runs the property handlers on it.
 */
public abstract class NetworkInterfaceHandler {
    protected abstract NetworkInterface create(SnmpContext context);

    public NetworkInterface handle(SnmpContext context, List<NetworkInterfacePropertyHandler> propertyHandlers) {
        NetworkInterface iface = create(context);
        propertyHandlers.forEach(h -> h.execute(context, iface));
        return iface;
    }
}
