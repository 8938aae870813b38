package com.e2e.stingray.snmp.networkinterface;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

/**
 * Stand-in for the host platform's CommonNetworkInterfaceHandler: an interface named by its ifDescr.
 */
public class CommonNetworkInterfaceHandler extends NetworkInterfaceHandler {
    @Override
    protected NetworkInterface create(SnmpContext context) {
        NetworkInterface iface = new NetworkInterface(context.getAsString(NetworkInterfacePropertyHandler.IF_INDEX));
        iface.setData(CoreDeviceData.NAME, NetworkInterfacePropertyHandler.getIfDescription(context));
        return iface;
    }
}
