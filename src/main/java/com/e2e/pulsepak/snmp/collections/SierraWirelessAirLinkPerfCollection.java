/*
 * Collects per-poll performance readings for an AirLink-style Sierra Wireless device over SNMP.
 * Only IP address and role are written before the SNMP error check; uptime, signal, voltage,
 * traffic counters and interfaces are added after it. Counters go through
 * DeviceCollectionUtils.getIntDiff keyed by deviceId, while the error rate uses getRate keyed by
 * deviceMacAddress. Interface statistics are set last, after the interface list is stored.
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

public class SierraWirelessAirLinkPerfCollection extends SierraWirelessCollection {

	private static final Logger logger = LoggerFactory.getLogger(SierraWirelessAirLinkPerfCollection.class);
	
	public SierraWirelessAirLinkPerfCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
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
		device.setData(SwDeviceData.SW_NETWORK_STATE, snmp.findVarAsString("SIERRA-MIB::networkState.0"));
		// A predicate rejecting zero is passed with the RSSI lookup, so a reading of 0 does not
		// pass its check.
		device.setData(CoreDeviceData.RSSI, snmp.findVarAsInt("SIERRA-MIB::rssi.0", i -> i != 0));

		// Any exception from findVarAsDouble is caught and only logged at debug level. DC_VOLTAGE
		// is left unset, and the remaining readings are still collected; the two ECIO reads below
		// follow the same pattern.
		try {
			device.setData(CoreDeviceData.DC_VOLTAGE, snmp.findVarAsDouble("SIERRA-MIB::powerIn.0"));
		} catch (Exception e) {
			logger.debug("cannot parse powerIn: value is not a number");
		}

		// Byte and packet counters all pass deviceId to getIntDiff, while the error rate below
		// passes deviceMacAddress to getRate; keep that key choice when adding counters.
		device.setData(SwDeviceData.SW_CELL_TX_BYTES, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "1.3.6.1.4.1.20542.9.1.1.2.283.0"));
		device.setData(SwDeviceData.SW_CELL_RX_BYTES, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "1.3.6.1.4.1.20542.9.1.1.2.284.0"));
		device.setData(SwDeviceData.SW_BOARD_TEMP, snmp.findVarAsInt("SIERRA-MIB::boardTemprature.0"));
		
		try {
			device.setData(SwDeviceData.SW_CDMA_ECIO, snmp.findVarAsDouble("SIERRA-MIB::cdmaECIO.0"));
		} catch (Exception e) {
			logger.debug("cannot parse cdmaECIO: value is not a number");
		}
		
		try {
			device.setData(SwDeviceData.SW_GPRS_ECIO, snmp.findVarAsDouble("SIERRA-MIB::gprsECIO.0"));
		} catch (Exception e) {
			logger.debug("cannot parse gprsECIO: value is not a number");
		}
		
		device.setData(CoreDeviceData.ERRORS_RATE, DeviceCollectionUtils.getRate(snmp, deviceMacAddress, "SIERRA-MIB::errorRate.0"));
		device.setData(CoreDeviceData.TX_PACKETS, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "SIERRA-MIB::packetsSent.0"));
		device.setData(CoreDeviceData.RX_PACKETS, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "SIERRA-MIB::packetsRecvd.0"));
		device.setData(CoreDeviceData.TX_BYTES, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "SIERRA-MIB::bytesSent.0"));
		device.setData(CoreDeviceData.RX_BYTES, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "SIERRA-MIB::bytesRecvd.0"));
		device.setData(SwDeviceData.SW_PRL_UPDATE_STATUS, snmp.findVarAsString("SIERRA-MIB::prlUpdateStatus.0"));

		List<NetworkInterface> networkInterfaces = new ArrayList<>();

		// Network Interfaces
		networkInterfaces.addAll(
				DeviceCollectionUtils.handleNetworkInterface(NetworkInterfaceHandleType.SIERRAWIRELESS_PERFORMANCE, device, snmpContext));

		device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
		device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());

		// Runs last, after the interface list and its count are already on the device.
		setInterfaceStats();
	}
}
