/*
 * Collects performance readings for a Raven-style Sierra Wireless device over SNMP, using numeric
 * OIDs. Only IP address and role are set before the SNMP error check. After it come uptime,
 * network state, RSSI, serial packet counters, DC voltage, and the interface list with its count.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.sierrawireless.model.SwDeviceData;
import com.e2e.pulsepak.snmp.networkinterface.NetworkInterfaceHandleType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SierraWirelessRavenPerfCollection extends SierraWirelessCollection {

	private static final Logger logger = LoggerFactory.getLogger(SierraWirelessRavenPerfCollection.class);
	
	public SierraWirelessRavenPerfCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
		super(snmpContext, snmp);
	}
	
	@Override
	public void collectData() {
		device.setData(CoreDeviceData.IP_ADDRESS, deviceIPAddress);
		device.setData(CoreDeviceData.ROLE, "Remote");

		if(hasSnmpError())
			return;

		// System Uptime
		setUptime();

		// Status
		device.setData(SwDeviceData.SW_NETWORK_STATE, snmp.findVarAsString("1.3.6.1.4.1.20542.3.2.0"));
		// The predicate passed with the lookup rejects a zero RSSI reading.
		device.setData(CoreDeviceData.RSSI, snmp.findVarAsInt("1.3.6.1.4.1.20542.3.4.0", i -> i != 0));
		// Serial packet counters go through getIntDiff with deviceId, as in the AirLink
		// performance collection.
		device.setData(SwDeviceData.SW_SERIAL_TX_PACKETS, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "1.3.6.1.4.1.20542.9.1.1.8.273.0"));
		device.setData(SwDeviceData.SW_SERIAL_RX_PACKETS, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "1.3.6.1.4.1.20542.9.1.1.8.274.0"));
		
		// Any exception from the voltage read is caught and logged at debug level. DC_VOLTAGE
		// stays unset, and the interface collection below still runs.
		try {
			device.setData(CoreDeviceData.DC_VOLTAGE, snmp.findVarAsDouble("1.3.6.1.4.1.20542.3.13.0"));
		} catch (Exception e) {
			logger.debug("cannot parse dcVoltage: value is not a number");
		}

		List<NetworkInterface> networkInterfaces = new ArrayList<>();

		// Network Interfaces
		networkInterfaces.addAll(
				DeviceCollectionUtils.handleNetworkInterface(NetworkInterfaceHandleType.SIERRAWIRELESS_PERFORMANCE, device, snmpContext));

		device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
		device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());
	}
}
