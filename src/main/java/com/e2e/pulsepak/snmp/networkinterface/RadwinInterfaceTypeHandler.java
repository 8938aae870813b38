/*
 * Sets a network interface's type from its SNMP interface description. A description starting with
 * "eth" or "Management Port" makes the interface ETHERNET, and any other description makes it
 * OTHER.
 */
package com.e2e.pulsepak.snmp.networkinterface;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterfaceType;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfacePropertyHandler;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

public class RadwinInterfaceTypeHandler extends NetworkInterfacePropertyHandler {
    @Override
    protected void execute(SnmpContext snmpContext, NetworkInterface iface) {
        String ifDesc = getIfDescription(snmpContext);

        // startsWith is case-sensitive and matches only the prefix. For example, "eth1" and
        // "Management Port 2" give ETHERNET, while "Eth1" gives OTHER.
        iface.setData(CoreDeviceData.IF_TYPE,
                ifDesc.startsWith("eth") || ifDesc.startsWith("Management Port") ?
                        NetworkInterfaceType.ETHERNET : NetworkInterfaceType.OTHER);
    }
}
