/*
 * Collects configuration data for an AirLink-style Sierra Wireless device over SNMP and writes it
 * onto the device record inherited from the base collection. Identity fields are written first,
 * before the SNMP error check, so they exist even when the rest is skipped: IP address,
 * description, contact, name, location, and a fixed model and role. After that check, status
 * values are read either by SIERRA-MIB object name through fetchAirLinkValue or by raw numeric
 * OIDs. The network interfaces built by DeviceCollectionUtils are then stored together with their
 * count.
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

import org.apache.commons.lang3.StringUtils;

public class SierraWirelessAirLinkConfigCollection extends SierraWirelessCollection {
	
	public SierraWirelessAirLinkConfigCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
		super(snmpContext, snmp);
	}
	
	@Override
	public void collectData() {
		device.setData(CoreDeviceData.IP_ADDRESS, deviceIPAddress);

		// System Group Variables
		device.setData(CoreDeviceData.DESCRIPTION, fetchValue("sysDescr"));
		device.setData(CoreDeviceData.DEVICE_CONTACT, fetchValue("sysContact"));

		String sysName = fetchValue("sysName");
		// A sysName that fetchValue turned into "-" falls back to the device IP address; that
		// happens for a missing, blank or "STRING:"-prefixed reply.
		sysName = "-".equals(sysName) ? deviceIPAddress : sysName;

		String devName = snmp.findVarAsString("1.3.6.1.4.1.20542.9.1.1.1.1154.0");
		// Name priority is the device-name OID if it is not blank, then sysName, then the IP
		// address; the device-name reply is used raw, without the "STRING:" filter that fetchValue
		// applies.
		device.setData(CoreDeviceData.NAME, StringUtils.isNotBlank(devName) ? devName : sysName);
		device.setData(CoreDeviceData.DEVICE_LOCATION, fetchValue("sysLocation"));
		device.setData(CoreDeviceData.MODEL_NUMBER, "Sierra Wireless");
		device.setData(CoreDeviceData.ROLE, "Remote");

		// Everything below needs a working SNMP session; on error the method returns with only the
		// identity fields set.
		if(hasSnmpError())
			return;

		// System Uptime
		setUptime();

		// Status
		device.setData(SwDeviceData.SW_ELECTRONIC_ID, snmp.findVarAsString("1.3.6.1.4.1.20542.9.1.1.2.10.0"));
		device.setData(SwDeviceData.SW_PHONE_NUMBER, fetchAirLinkValue("phoneNumber"));
		device.setData(SwDeviceData.SW_NET_CHANNEL, snmp.findVarAsInt("SIERRA-MIB::netChannel.0"));
		device.setData(SwDeviceData.SW_NETWORK_SERVICE_TYPE, fetchAirLinkValue("networkServiceType"));
		device.setData(SwDeviceData.SW_CDMA_NETWORK_OPERATOR, fetchAirLinkValue("cdmanetworkOperator"));
		device.setData(SwDeviceData.SW_GPRS_NETWORK_OPERATIOR, fetchAirLinkValue("gprsnetworkOperator"));
		device.setData(SwDeviceData.SW_WAN_IP, fetchAirLinkValue("wanIP"));
		device.setData(SwDeviceData.SW_MODEM_TYPE, snmp.findVarAsString("1.3.6.1.4.1.20542.9.1.1.9.7.0"));
		device.setData(SwDeviceData.SW_CARRIER , snmp.findVarAsString("1.3.6.1.4.1.20542.3.10.0"));
		device.setData(SwDeviceData.SW_PRL_VERSION, snmp.findVarAsInt("SIERRA-MIB::prlVersion.0"));
		device.setData(SwDeviceData.SW_SID, snmp.findVarAsInt("SIERRA-MIB::sid.0"));
		device.setData(SwDeviceData.SW_NID, snmp.findVarAsInt("SIERRA-MIB::nid.0"));
		device.setData(SwDeviceData.SW_PN_OFFSET, fetchAirLinkValue("pnOffset"));
		device.setData(SwDeviceData.SW_BASE_CLASS, fetchAirLinkValue("baseClass"));
		device.setData(SwDeviceData.SW_ICCID, fetchAirLinkValue("iccid"));
		device.setData(SwDeviceData.SW_CELL_ID, fetchAirLinkValue("cellid"));
		device.setData(SwDeviceData.SW_LAC, fetchAirLinkValue("lac"));
		device.setData(CoreDeviceData.IMSI, fetchAirLinkValue("imsi"));
		device.setData(SwDeviceData.SW_DNS_SERVER1, fetchAirLinkValue("dnsServer1"));
		device.setData(SwDeviceData.SW_DNS_SERVER2, fetchAirLinkValue("dnsServer2"));
		device.setData(SwDeviceData.SW_KEEP_ALIVE_PING_TIME, snmp.findVarAsInt("SIERRA-MIB::keepAlivePingTime.0"));

		// Firmware Version
		device.setData(CoreDeviceData.FIRMWARE_VERSION, snmp.findVarAsString("1.3.6.1.4.1.20542.9.1.1.9.8.0"));

		// The interface count stored below is taken from this list's size, so it always matches
		// the list stored under NETWORK_INTERFACES.
		List<NetworkInterface> networkInterfaces = new ArrayList<>();

		// Network Interfaces
		networkInterfaces.addAll(
				DeviceCollectionUtils.handleNetworkInterface(NetworkInterfaceHandleType.SIERRAWIRELESS_CONFIGURATION, device, snmpContext));

		device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
		device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());
	}

	/**
	 * Builds the name as "SIERRA-MIB::" + name + ".0", so "wanIP" becomes "SIERRA-MIB::wanIP.0". A
	 * null, blank or "STRING:"-prefixed reply is mapped to the "-" placeholder.
	 */
	private String fetchAirLinkValue(final String oid) {
		final String val = snmp.findVarAsString("SIERRA-MIB::" + oid + ".0");
		return StringUtils.isNotBlank(val) && !val.startsWith("STRING:") ? val : "-";
	}
}
