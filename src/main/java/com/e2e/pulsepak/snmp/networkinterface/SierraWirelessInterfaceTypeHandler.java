/*
 * Classifies a network interface as ETHERNET when its SNMP interface description starts with
 * "eth", and as OTHER in every other case.
 */
package com.e2e.pulsepak.snmp.networkinterface;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterfaceType;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfacePropertyHandler;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

public class SierraWirelessInterfaceTypeHandler extends NetworkInterfacePropertyHandler {
    @Override
    protected void execute(SnmpContext snmpContext, NetworkInterface iface) {
        String ifDesc = getIfDescription(snmpContext);
        // The check is case-sensitive and looks only at the prefix, so "ethernet0" gives ETHERNET
        // and "Eth0" gives OTHER.
        iface.setData(CoreDeviceData.IF_TYPE, ifDesc.startsWith("eth") ? NetworkInterfaceType.ETHERNET : NetworkInterfaceType.OTHER);
    }
}
