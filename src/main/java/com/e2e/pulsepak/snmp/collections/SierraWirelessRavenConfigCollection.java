/*
 * Collects configuration data for a Raven-style Sierra Wireless device over SNMP and writes it
 * onto the inherited device record. Its flow matches the AirLink configuration collection:
 * identity fields before the SNMP error check, status after it, then interfaces and their count.
 * The difference is addressing: status values are read by numeric OIDs, most of them through
 * fetchRavenValue, which takes a short suffix. The model number is fixed as "XT EV-DO".
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.sierrawireless.model.SwDeviceData;
import com.e2e.pulsepak.common.sierrawireless.model.SwSerialFlowControl;
import com.e2e.pulsepak.snmp.networkinterface.NetworkInterfaceHandleType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SierraWirelessRavenConfigCollection extends SierraWirelessCollection {

	public SierraWirelessRavenConfigCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
		super(snmpContext, snmp);
	}
	
	@Override
	public void collectData() {
		device.setData(CoreDeviceData.IP_ADDRESS, deviceIPAddress);

		// System Group Variables
		device.setData(CoreDeviceData.DESCRIPTION, fetchValue("sysDescr"));
		device.setData(CoreDeviceData.DEVICE_CONTACT, fetchValue("sysContact"));

		String sysName = fetchValue("sysName");
		sysName = "-".equals(sysName) ? deviceIPAddress : sysName;

		String devName = snmp.findVarAsString("1.3.6.1.4.1.20542.9.1.1.1.1154.0");
		// Name priority is a non-blank device-name reply, then sysName, then the IP address
		// substituted above when sysName came back as "-".
		device.setData(CoreDeviceData.NAME, StringUtils.isNotBlank(devName) ? devName : sysName);
		device.setData(CoreDeviceData.DEVICE_LOCATION, fetchValue("sysLocation"));
		device.setData(CoreDeviceData.MODEL_NUMBER, "XT EV-DO");
		device.setData(CoreDeviceData.ROLE, "Remote");

		// On an SNMP error the method stops here, leaving only the identity fields set.
		if(hasSnmpError())
			return;

		// System Uptime
		setUptime();

		// Status
		device.setData(SwDeviceData.SW_PHONE_NUMBER, fetchRavenValue("1.1"));
		device.setData(SwDeviceData.SW_DEVICE_ID, fetchRavenValue("1.2"));
		device.setData(SwDeviceData.SW_ALEOS_SW_VER, fetchRavenValue("1.5"));
		device.setData(SwDeviceData.SW_ALEOS_HW_VER, fetchRavenValue("1.6"));
		device.setData(SwDeviceData.SW_MODEM_SW_VER, fetchRavenValue("1.7"));
		device.setData(SwDeviceData.SW_MODEM_HW_VER, fetchRavenValue("1.8"));
		
		final Integer enabled = snmp.findVarAsInt("1.3.6.1.4.1.20542.2.2.0");
		// The flag is true only for a reply of exactly 1; a null or any other number gives false.
		// The PAP flag below is derived the same way.
		device.setData(SwDeviceData.SW_OTA_PROGRAMMING_ENABLE, enabled != null && enabled == 1);
		device.setData(SwDeviceData.SW_DEVICE_PORT, snmp.findVarAsInt("1.3.6.1.4.1.20542.2.3.0"));
		device.setData(SwDeviceData.SW_NET_UID, fetchRavenValue("2.4"));
		device.setData(SwDeviceData.SW_NET_PW, fetchRavenValue("2.5"));
		
		final Integer requestPap = snmp.findVarAsInt("1.3.6.1.4.1.20542.2.6.0");
		device.setData(SwDeviceData.SW_REQUEST_PAP, requestPap != null && requestPap == 1);
		device.setData(SwDeviceData.SW_DESTINATION_ADDR, fetchRavenValue("2.7"));
		device.setData(SwDeviceData.SW_DESTINATION_PORT, snmp.findVarAsInt("1.3.6.1.4.1.20542.2.8.0"));
		device.setData(SwDeviceData.SW_SERIAL_PORT_SETTINGS, fetchRavenValue("2.9"));
		// findEnumVar maps the reply onto SwSerialFlowControl; this reply is not passed through
		// the "-" placeholder filter.
		device.setData(SwDeviceData.SW_SERIAL_FLOW_CONTROL, snmp.findEnumVar(SwSerialFlowControl.class, "1.3.6.1.4.1.20542.2.10.0"));
		device.setData(SwDeviceData.SW_NET_CHANNEL, snmp.findVarAsInt("1.3.6.1.4.1.20542.3.3.0"));
		device.setData(SwDeviceData.SW_NETWORK_SERVICE_TYPE, fetchRavenValue("3.11"));
		device.setData(SwDeviceData.SW_ELECTRONIC_ID, snmp.findVarAsString("1.3.6.1.4.1.20542.9.1.1.2.10.0"));
		device.setData(SwDeviceData.SW_MODEM_TYPE, snmp.findVarAsString("1.3.6.1.4.1.20542.9.1.1.9.7.0"));

		// Firmware Version
		device.setData(CoreDeviceData.FIRMWARE_VERSION, snmp.findVarAsString("1.3.6.1.4.1.20542.9.1.1.9.8.0"));

		// The stored count is this list's size, so the two interface fields stay consistent.
		List<NetworkInterface> networkInterfaces = new ArrayList<>();

		// Network Interfaces
		networkInterfaces.addAll(
				DeviceCollectionUtils.handleNetworkInterface(NetworkInterfaceHandleType.SIERRAWIRELESS_CONFIGURATION, device, snmpContext));

		device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
		device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());
	}

	/**
	 * Prefixes "1.3.6.1.4.1.20542." and appends ".0", so "2.7" becomes "1.3.6.1.4.1.20542.2.7.0".
	 * A null, blank or "STRING:"-prefixed reply becomes "-".
	 */
	private String fetchRavenValue(final String oid) {
		final String val = snmp.findVarAsString("1.3.6.1.4.1.20542." + oid + ".0");
		return StringUtils.isNotBlank(val) && !val.startsWith("STRING:") ? val : "-";
	}
}
