/*
 * Shared base for FreeWave serial radios seen through a management gateway, where each ifTable
 * index is treated as one radio's serial number. collectData asks the subclass to build a Device
 * per index, adds it to remotes with the poll time, and then links remotes to parents, except in
 * performance runs. Topology relies on getDeviceData having already set ROLE, SERIAL_NUMBER, the
 * subnet IDs and NETWORK_NAME; setNetworkName fills the last of these from the gateway's
 * per-interface values.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.stingray.core.data.model.collection.CollectionType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.snmp.SnmpStatus;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class FreeWaveSerialAbstractCollection extends AbstractCollection {
    /**
     * Collection type given by the subclass; buildTopology checks it to skip parent linking for
     * PERFORMANCE.
     */
    private final CollectionType collection;

    public FreeWaveSerialAbstractCollection(SnmpContext snmpContext, SnmpFunctor snmp, CollectionType collection) {
        super(snmpContext, snmp);
        this.collection = collection;
    }

    @Override
    public void collectData() {
        // An SNMP error status stops the run before any radio is read, leaving remotes untouched.
        if (snmpStatus == SnmpStatus.STATUS_ERROR) {
            return;
        }

        Set<String> serialNumbers = snmp.findIndexes("ifTable");
        for (String serialNumber : serialNumbers) {
            Device device = getDeviceData(serialNumber);
            remotes.add(device);

            device.setData(CoreDeviceData.LAST_POLL_TIME, now);
        }

        // Runs only after every radio is built, because parents are matched across the whole list.
        buildTopology(remotes);
    }

    protected abstract Device getDeviceData(String serialNumber);

    /**
     * A mode is an access point when its text contains "Master" anywhere. A null mode or any other
     * text gives "Remote", so the result is never null.
     */
    protected String getDeviceRole(String mode) {
        if (mode != null && mode.contains("Master"))
            return "AccessPoint";
        else
            return "Remote";
    }

    protected void setNetworkName(Device device, String serialNumber) {
        // the terminal server address and port identify the radio network
        String terminalServerIp = snmp.findVarAsString("1.3.6.1.2.1.2.2.1.198." + serialNumber);
        Integer terminalServerPort = snmp.findVarAsInt("1.3.6.1.2.1.2.2.1.199." + serialNumber);
        // NETWORK_NAME is set only when both values are present; radios without it are left out of
        // topology building.
        if (terminalServerIp != null && terminalServerPort != null) {
            device.setData(CoreDeviceData.NETWORK_NAME, terminalServerIp + ":" + terminalServerPort);
        }
    }

    private void buildTopology(List<Device> devices) {
        if (collection == CollectionType.PERFORMANCE)
            return;

        // Radios are grouped by NETWORK_NAME so that parents are only matched within one network;
        // radios with no name are skipped.
        Map<String, List<Device>> networks = new HashMap<>();
        for (Device d: devices) {
            String name = d.getDataAsString(CoreDeviceData.NETWORK_NAME);
            if (name == null)
                continue;

            List<Device> network = networks.computeIfAbsent(name, k -> new ArrayList<>());
            network.add(d);
        }

        for (List<Device> network: networks.values()) {
            buildNetworkTopology(network);
        }
    }

    /**
     * Maps each transmit subnet to the serial number of the radio sending on it; if two radios
     * share a transmit subnet, the later one in the list wins.
     */
    private void buildNetworkTopology(List<Device> devices) {
        Map<Integer, String> txDevices = new HashMap<>();
        for (Device d: devices) {
            Integer txSubnet = d.getDataAsInteger(FwDeviceData.FW_TX_SUBNET_ID);
            if (txSubnet != null) {
                txDevices.put(txSubnet, d.getDataAsString(CoreDeviceData.SERIAL_NUMBER));
            }
        }

        for (Device d: devices) {
            String role = d.getDataAsString(CoreDeviceData.ROLE);
            // A remote whose receive subnet equals another radio's transmit subnet gets that radio
            // as PARENT. For example, a master transmitting on subnet 5 becomes the parent of a
            // remote receiving on 5.
            if (role.equals("Remote")) {
                Integer rxSubnet = d.getDataAsInteger(FwDeviceData.FW_RX_SUBNET_ID);
                if (rxSubnet != null) {
                    String parent = txDevices.get(rxSubnet);
                    String self = d.getDataAsString(CoreDeviceData.SERIAL_NUMBER);

                    // a remote never becomes its own parent
                    if (parent != null && ! parent.equals(self)) {
                        d.setData(CoreDeviceData.PARENT, parent);
                    }
                }
            }
        }
    }
}
