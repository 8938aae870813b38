/*
 * Reads a ZumLink radio's identity, radio, network, serial-port and host-resource settings over
 * SNMP and stores them as data on the device being collected. collectData is the entry point: it
 * fills the device field inherited from AbstractFreewaveCollection, then builds the COM port
 * objects, host-resource tables and network interfaces through helper methods. When the role is
 * "AccessPoint", it also runs a topology pass on the "authDevice" from the SNMP context. That pass
 * triggers network discovery on the radio, polls until discovery ends, reads the path table and
 * stores a parent for each known node through the device service.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.pulsepak.common.freewave.model.ZumlinkActiveKey;
import com.e2e.pulsepak.common.freewave.model.ZumlinkBeaconInterval;
import com.e2e.pulsepak.common.freewave.model.ZumlinkComPortBaudrate;
import com.e2e.pulsepak.common.freewave.model.ZumlinkComPortDatabits;
import com.e2e.pulsepak.common.freewave.model.ZumlinkComPortDuplex;
import com.e2e.pulsepak.common.freewave.model.ZumlinkComPortFlowControl;
import com.e2e.pulsepak.common.freewave.model.ZumlinkComPortHandler;
import com.e2e.pulsepak.common.freewave.model.ZumlinkComPortMode;
import com.e2e.pulsepak.common.freewave.model.ZumlinkComPortParity;
import com.e2e.pulsepak.common.freewave.model.ZumlinkComPortStopbits;
import com.e2e.pulsepak.common.freewave.model.ZumlinkEncryptionMode;
import com.e2e.pulsepak.common.freewave.model.ZumlinkFecRate;
import com.e2e.pulsepak.common.freewave.model.ZumlinkFreqKey;
import com.e2e.pulsepak.common.freewave.model.ZumlinkHoppingMode;
import com.e2e.pulsepak.common.freewave.model.ZumlinkRadioMode;
import com.e2e.pulsepak.common.freewave.model.ZumlinkRfDataRate;
import com.e2e.pulsepak.common.freewave.model.ZumlinkTermservRelayMapping;
import com.e2e.pulsepak.common.freewave.model.ZumlinkTxPower;
import com.e2e.pulsepak.common.model.PpDeviceData;
import com.e2e.pulsepak.snmp.configuration.ZumlinkConfiguration;
import com.e2e.pulsepak.snmp.networkinterface.NetworkInterfaceHandleType;
import com.e2e.stingray.common.util.ListUtils;
import com.e2e.stingray.common.util.SleepUtils;
import com.e2e.stingray.core.data.model.data.TruthValue;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.device.DeviceObject;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.core.data.model.query.DevicePredicate;
import com.e2e.stingray.core.data.model.query.PredicateBuilder;
import com.e2e.stingray.core.service.ServiceLocator;
import com.e2e.stingray.core.service.configuration.ConfigurationService;
import com.e2e.stingray.core.service.device.DeviceService;
import com.e2e.stingray.snmp.SnmpTableVariable;
import com.e2e.stingray.snmp.SnmpUtils;
import com.e2e.stingray.snmp.SnmpVariable;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;

public class FreewaveZumLinkConfigCollection extends AbstractFreewaveCollection {
    private static final Logger logger = LoggerFactory.getLogger(FreewaveZumLinkConfigCollection.class);
    /**
     * Zero-based position of the sub-identifier in a path-table row's OID that addPath reads, as
     * an unsigned value, to get the node ID the row belongs to.
     */
    private static final Integer nodeIdIdx = 13;
    /**
     * Both services come from ServiceLocator once, at construction. The configuration service
     * supplies discovery timeouts on each topology pass, and the device service is used to look up
     * nodes and save parents.
     */
    private final ConfigurationService configurationService;
    private final DeviceService deviceService;
    
    public FreewaveZumLinkConfigCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        super(snmpContext, snmp);
        this.configurationService = ServiceLocator.getConfigurationService();
        this.deviceService = ServiceLocator.getDeviceService();
    }
    
    @Override
    public void collectData() {
        // The IP address and the MIB-2 and serial values below are set before the error check, so
        // a device that answers with SNMP errors still keeps them.
        device.setData(CoreDeviceData.IP_ADDRESS, this.deviceIPAddress);
        
        // Standard MIB-2 data that we are likely to get back, since not testing for SNMP errors
        device.setData(CoreDeviceData.DESCRIPTION, snmp.findVarAsString("sysDescr.0"));
        device.setData(CoreDeviceData.DEVICE_CONTACT, snmp.findVarAsString("sysContact.0"));
        device.setData(CoreDeviceData.DEVICE_LOCATION, snmp.findVarAsString("sysLocation.0"));
        
        device.setData(CoreDeviceData.SERIAL_NUMBER, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkSerialNumber.0"));
        
        // Returning here skips every later step, including network interfaces and topology, so a
        // failed collection never triggers discovery on the radio.
        if (hasSnmpError()) {
            return;
        }
        
        String name = snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkDeviceName.0");
        // StringUtils.isNotBlank treats null, empty and whitespace-only names alike, so any of
        // them falls back to sysName.
        device.setData(CoreDeviceData.NAME, StringUtils.isNotBlank(name) ? name : snmp.findVarAsString("sysName.0"));
        device.setData(FwDeviceData.FW_MODEL_CODE, snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkModelCode.0"));
        device.setData(FwDeviceData.FW_RADIO_MODEL, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioModel.0"));
        device.setData(FwDeviceData.FW_RADIO_MODEL_CODE, snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioModelCode.0"));
        device.setData(FwDeviceData.FW_RADIO_FIRMWARE_VERSION, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioFirmwareVersion.0"));
        device.setData(FwDeviceData.FW_RADIO_SERIAL_NUMBER, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioSerialNumber.0"));
        device.setData(CoreDeviceData.MODEL_NUMBER, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkDeviceModel.0"));
        device.setData(FwDeviceData.FW_DEVICE_CONFIGURATION, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkDeviceConfiguration.0"));
        device.setData(CoreDeviceData.FIRMWARE_VERSION, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkDeviceFirmwareVersion.0"));
        device.setData(FwDeviceData.FW_DEVICE_ID, snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkDeviceId.0"));
        device.setData(FwDeviceData.FW_LAYOUT_HASH, snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkLayoutHash.0"));
        device.setData(FwDeviceData.FW_RESET_INFO, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkResetInfo.0"));
        device.setData(FwDeviceData.FW_HOP_TABLE_VERSION, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkHopTableVersion.0"));
        // findEnumVar maps the raw SNMP value onto the given enum class before it is stored.
        device.setData(FwDeviceData.FW_ZUMLINK_RADIO_MODE, snmp.findEnumVar(ZumlinkRadioMode.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioMode.0"));
        device.setData(FwDeviceData.FW_ZUMLINK_RF_DATA_RATE, snmp.findEnumVar(ZumlinkRfDataRate.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRfDataRate.0"));
        device.setData(FwDeviceData.FW_RADIO_MAX_REPEATERS, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioMaxRepeaters.0"));
        device.setData(FwDeviceData.FW_RADIO_MAX_REPEATER_SLOT, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioRepeaterSlot.0"));
        device.setData(FwDeviceData.FW_ZUMLINK_TX_POWER, snmp.findEnumVar(ZumlinkTxPower.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkTxPower.0"));
        
        Long networkId = snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNetworkId.0");
        device.setData(FwDeviceData.FW_NETWORK_ID, networkId);
        Long nodeId = snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNodeId.0");
        device.setData(FwDeviceData.FW_NODE_ID, nodeId);
        // The combined key needs both parts. For example, network 7 and node 3 give "7:3", which
        // is the exact format findDevice later searches on, so a device missing either value gets
        // no key here.
        if (networkId != null && nodeId != null) {
            device.setData(FwDeviceData.FW_NETWORK_NODE_ID, networkId + ":" + nodeId);
        }
        device.setData(FwDeviceData.FW_NODE_ID, snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNodeId.0"));
        device.setData(FwDeviceData.FW_ZUMLINK_FREQ_KEY, snmp.findEnumVar(ZumlinkFreqKey.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkFrequencyKey.0"));
        device.setData(CoreDeviceData.FREQUENCY, snmp.findVarAsFloat32tc("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioFrequency.0"));
        device.setData(FwDeviceData.FW_ZUMLINK_HOPPING_MODE, snmp.findEnumVar(ZumlinkHoppingMode.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioHoppingMode.0"));
        device.setData(FwDeviceData.FW_ZUMLINK_BEACON_INTERVAL, snmp.findEnumVar(ZumlinkBeaconInterval.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkBeaconInterval.0"));
        device.setData(FwDeviceData.FW_BEACON_BURST_COUNT, snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkBeaconBurstCount.0"));
        device.setData(FwDeviceData.FW_LNA_BYPASS, snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkLnaBypass.0"));
        device.setData(FwDeviceData.FW_MAX_LINK_DISTANCE_IN_MILES, snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkMaxLinkDistanceInMiles.0"));
        device.setData(FwDeviceData.FW_FREQUENCY_MASKS, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkFrequencyMasks.0"));
        device.setData(FwDeviceData.FW_ZUMLINK_ENCRYPTION_MODE, snmp.findEnumVar(ZumlinkEncryptionMode.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkEncryptionMode.0"));
        device.setData(FwDeviceData.FW_ZUMLINK_ACTIVE_KEY, snmp.findEnumVar(ZumlinkActiveKey.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkActiveKey.0"));
        // Comparing against TruthValue.TRUE stores false, never null, when the variable is
        // missing, and the same holds for every flag read this way below.
        device.setData(FwDeviceData.FW_COMPRESSION_ENABLED, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkCompressionEnabled.0")));
        device.setData(FwDeviceData.FW_OTA_MAX_FRAGMENT_SIZE, snmp.findVarAsLong("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkOtaMaxFragmentSize.0"));
        device.setData(FwDeviceData.FW_ZUMLINK_FEC_RATE, snmp.findEnumVar(ZumlinkFecRate.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkFecRate.0"));
        device.setData(FwDeviceData.FW_AGGREGATE_ENABLED, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkAggregateEnabled.0")));
        device.setData(FwDeviceData.FW_ROUTE_MIN_SIGNAL_MARGIN_THRESH, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRouteMinSignalMarginThresh.0"));
        device.setData(FwDeviceData.FW_MAC_TABLE_ENTRY_TIMEOUT, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkMacTableEntryAgeTimeout.0"));

        // The MAC address is read as a hex string rather than a text string.
        device.setData(CoreDeviceData.MAC_ADDRESS, snmp.findVarAsHexString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkMac_address.0"));
        device.setData(CoreDeviceData.NETMASK, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNetmask.0"));
        device.setData(CoreDeviceData.GATEWAY, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkGateway.0"));
        device.setData(FwDeviceData.FW_STP_ENABLED, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkStpEnabled.0")));
        device.setData(FwDeviceData.FW_TX_QUEUE_LEN, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkTxqueuelen.0"));
        device.setData(CoreDeviceData.MTU, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkMtu.0"));
        device.setData(FwDeviceData.FW_NETMASK_FILTER_ENABLED, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNetmaskFilterEnabled.0")));
        device.setData(FwDeviceData.FW_ZUMLINK_TERMSERV_RELAY_MAPPING, snmp.findEnumVar(ZumlinkTermservRelayMapping.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkTermserv_relay_mapping.0"));
        device.setData(FwDeviceData.FW_TERMSERV_IP_ADDRESS, snmp.findVarAsString("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRemote_termserv_ip_address.0"));
        device.setData(CoreDeviceData.SNMP_V1, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkV1Enabled.0")));
        device.setData(CoreDeviceData.SNMP_V2, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkV2cEnabled.0")));
        device.setData(CoreDeviceData.SNMP_V3, TruthValue.TRUE.equals(snmp.findEnumVar(TruthValue.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkV3Enabled.0")));

        // Each port has its own base OID. getComPortData appends the column suffixes, so both
        // ports share one layout and differ only in the base.
        device.setData(FwDeviceData.FW_COM_PORT1, getComPortData("COM1", "1.3.6.1.4.1.29956.3.2.25"));
        device.setData(FwDeviceData.FW_COM_PORT2, getComPortData("COM2", "1.3.6.1.4.1.29956.3.2.26"));
        
        // Rows are built by getHrStorage and getHrProcessor. getHrStorage returns null for a row
        // that lacks allocation units or size.
        device.setData(PpDeviceData.HR_STORAGE, getHrTable("HOST-RESOURCES-MIB::hrStorageTable", this::getHrStorage));
        device.setData(PpDeviceData.HR_PROCESSOR, getHrTable("HOST-RESOURCES-MIB::hrProcessorTable", this::getHrProcessor));
        
        List<NetworkInterface> networkInterfaces = new ArrayList<>();
        // The interface list is built first, so the same list is both stored and counted for the
        // total below.
        networkInterfaces.addAll(DeviceCollectionUtils.handleNetworkInterface(NetworkInterfaceHandleType.FREEWAVE_CONFIGURATION, device, snmpContext));

        device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
        device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());

        // Topology runs against the device stored under "authDevice" in the SNMP context, not the
        // device field filled above, and getTopology reads its network ID from that object.
        if ("AccessPoint".equals(deviceRole)) {
            getTopology((Device)snmpContext.get("authDevice"));
        }
    }
    
    /**
     * Reads columns 1 to 12 under the port's base OID, each with instance ".0". For example,
     * COM1's baud rate is read from "1.3.6.1.4.1.29956.3.2.25.3.0". Columns 1 to 8 are mapped to
     * enums and columns 9 to 12 are read as longs.
     */
    private DeviceObject getComPortData(String id, String oid) {
        DeviceObject port = new DeviceObject(id);
        
        port.setData(FwDeviceData.FW_ZUMLINK_MODE, snmp.findEnumVar(ZumlinkComPortMode.class, oid + ".1.0"));
        port.setData(FwDeviceData.FW_ZUMLINK_HANDLER, snmp.findEnumVar(ZumlinkComPortHandler.class, oid + ".2.0"));
        port.setData(FwDeviceData.FW_ZUMLINK_BAUDRATE, snmp.findEnumVar(ZumlinkComPortBaudrate.class, oid + ".3.0"));
        port.setData(FwDeviceData.FW_ZUMLINK_DATABITS, snmp.findEnumVar(ZumlinkComPortDatabits.class, oid + ".4.0"));
        port.setData(FwDeviceData.FW_ZUMLINK_PARITY, snmp.findEnumVar(ZumlinkComPortParity.class, oid + ".5.0"));
        port.setData(FwDeviceData.FW_ZUMLINK_STOPBITS, snmp.findEnumVar(ZumlinkComPortStopbits.class, oid + ".6.0"));
        port.setData(FwDeviceData.FW_ZUMLINK_DUPLEX, snmp.findEnumVar(ZumlinkComPortDuplex.class, oid + ".7.0"));
        port.setData(FwDeviceData.FW_ZUMLINK_FLOW_CONTROL, snmp.findEnumVar(ZumlinkComPortFlowControl.class, oid + ".8.0"));
        port.setData(FwDeviceData.FW_DELAY_BEFORE_SEND_MS, snmp.findVarAsLong(oid + ".9.0"));
        port.setData(FwDeviceData.FW_BREAK_BEFORE_SEND_US, snmp.findVarAsLong(oid + ".10.0"));
        port.setData(FwDeviceData.FW_TERMINAL_SERVER_PORT, snmp.findVarAsLong(oid + ".11.0"));
        port.setData(FwDeviceData.FW_TERMINAL_SERVER_TIMEOUT, snmp.findVarAsLong(oid + ".12.0"));
        
        return port;
    }
    
    /**
     * The description is set before the null checks, but it is thrown away with the row when
     * either the allocation units or the size is missing.
     */
    private DeviceObject getHrStorage(String id) {
        DeviceObject hrStorage = new DeviceObject(id);
        
        hrStorage.setData(PpDeviceData.HR_STORAGE_DESCR, snmp.findVarAsString("HOST-RESOURCES-MIB::hrStorageDescr." + id));
        
        Integer bytes = snmp.findVarAsInt("HOST-RESOURCES-MIB::hrStorageAllocationUnits." + id);
        if (bytes == null) {
            return null;
        }
        Integer size = snmp.findVarAsInt("HOST-RESOURCES-MIB::hrStorageSize." + id);
        if (size == null) {
            return null;
        }
        
        // Size in bytes is the unit count times the unit size, as a long. For example, 1000 units
        // of 4096 bytes give 4,096,000.
        hrStorage.setData(PpDeviceData.HR_STORAGE_SIZE, (long) size * bytes);
        
        return hrStorage;
    }
    
    private DeviceObject getHrProcessor(String id) {
        DeviceObject hrProcessor = new DeviceObject(id);
        
        hrProcessor.setData(PpDeviceData.HR_PROCESSOR_FRW_ID, snmp.findVarAsString("HOST-RESOURCES-MIB::hrProcessorFrwID." + id));
        return hrProcessor;
    }

    /**
     * The steps run in a fixed order: check the network ID, check SNMP users, set the discovery
     * state, wait for discovery, read the path table, then set parents. Each failed step logs and
     * returns. Any exception is caught and logged at debug level, so a topology failure never
     * propagates out of collectData.
     */
    private void getTopology(Device device) {
        try {
            Long networkId = device.getDataAsLong(FwDeviceData.FW_NETWORK_ID);
            if (networkId == null) {
                logger.debug("unable to get topology for {}: netwowrk ID is null", device.getId());
                return;
            }
            // Both read and write users are required, since starting discovery is an SNMP set.
            if (ListUtils.isNullOrEmpty(snmpContext.getSnmpUsers()) || ListUtils.isNullOrEmpty(snmpContext.getSnmpWriteUsers())) {
                logger.info("unable to get topology for {}: snmp read and/or write users not found", device.getId());
                return;
            }
    
            if (!setDiscoveryState()) {
                logger.debug("unable to get topology for {}: could not set discovery state", device.getId());
                return;
            }
            if (!getNetworkTable()) {
                logger.debug("unable to get topology for {}: could not update network table", device.getId());
                return;
            }
            Map<Long, List<Long>> pathTable = getPathTable();
            if (pathTable == null) {
                logger.debug("unable to get topology for {}: could not get path table", device.getId());
                return;
            }
            // The path table is a HashMap, so parents are set in no particular node order. Each
            // node's update is independent of the others.
            pathTable.forEach((k,v) -> setParent(networkId, k, v));
        }
        catch (Exception e) {
            logger.debug("error getting topology for device {}", device.getId(), e);
        }
    }
    

    private boolean setDiscoveryState() {
        // Writes the integer 1 to the discovery-state variable and passes back snmpSet's success
        // flag, which getTopology uses to decide whether to wait for discovery.
        return snmp.snmpSet("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNetworkTableDiscoveryState.0", SnmpVariable.instance(new Integer32(1)));
    }
    
    private boolean getNetworkTable() {
        // Both deadlines are measured from the same starting moment, using second counts from
        // ZumlinkConfiguration. The start deadline limits how long to wait for discovery to begin,
        // and the discovery deadline limits the total time while it is running.
        ZumlinkConfiguration configuration = (ZumlinkConfiguration) configurationService.retrieveConfiguration(ZumlinkConfiguration.class);
        LocalDateTime startDiscoveryTimeout = LocalDateTime.now().plusSeconds(configuration.getStartDiscoveryTimeout());
        LocalDateTime discoveryTimeout = LocalDateTime.now().plusSeconds(configuration.getDiscoveryTimeout());
        
        boolean running = false;
        // The loop polls the discovery status until it returns. Every exit is a return: success, a
        // read failure, or one of the two deadlines.
        while (true) {
            SnmpVariable result;
            try {
                result = snmp.snmpGet(new OID[]{
                        SnmpUtils.parseTextualOid("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNetworkTableDiscoveryStatus.0").get(0)}).get(0);
            }
            catch (IOException e) {
                logger.debug("error getting network table: unable to get discovery status", e);
                return false;
            }
            // A null status ends the wait as a failure instead of polling again.
            if (result == null) {
                logger.debug("error getting network table: discovery status is null");
                return false;
            }
            
            String status = result.toString();
            LocalDateTime now = LocalDateTime.now();
            
            // The status is compared as the variable's string form. Only "In Progress" marks
            // discovery as running, and only in that state is the discovery deadline checked.
            if (status.equals("In Progress")) {
                running = true;
                
                if (now.isAfter(discoveryTimeout)) {
                    logger.debug("error getting network table: discovery timed out");
                    return false;
                }
            }
            else {
                // Once discovery has been seen running, the first status other than "In Progress"
                // ends the wait. "Idle" or "Completed" count as success, and any other text counts
                // as failure.
                if (running) {
                    // discovery has stopped running so get the result
                    boolean succeeded = status.equals("Idle") || status.equals("Completed");
                    logger.debug("get network table {}", succeeded ? "completed successfully" : "failed");
                    return succeeded;
                }
                // wait for start discovery timeout
                if (now.isAfter(startDiscoveryTimeout)) {
                    logger.debug("error getting network table: could not start discovery");
                    return false;
                }
            }
            
            // discovery in progress or not started
            SleepUtils.sleepQuietly(5000L);
        }
    }
    
    /**
     * Walks the path-node column and groups each row's value by node ID. It returns null only when
     * the walk throws IOException, and an empty map when the table has no rows.
     */
    private Map<Long, List<Long>> getPathTable() {
        Map<Long, List<Long>> table = new HashMap<>();

        List<SnmpTableVariable> results;
        try {
            results = snmp.snmpGetTable(new OID[]{
                    SnmpUtils.parseTextualOid("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNetworkPathNodeId").get(0)});
        } 
        catch (IOException e) {
            logger.debug("error getting path table", e);
            return null;
        }
        
        // fill nodeId paths
        results.forEach(r -> addPath(table, r));

        return table;
    }
    
    /**
     * The node ID comes from the row's OID at position nodeIdIdx, and the path entry comes from
     * the row's value. For example, three rows for node 5 with values 1, 4 and 5 build the list
     * [1, 4, 5].
     */
    private void addPath(Map<Long, List<Long>> paths, SnmpTableVariable row) {
        long nodeId = row.getOid().getUnsigned(nodeIdIdx);
        long value = row.getVariable().toLong();
        
        // computeIfAbsent creates the list on the node's first row only. Repeated values are kept,
        // not merged.
        paths.computeIfAbsent(nodeId, key -> new ArrayList<Long>());
        paths.get(nodeId).add(value);
    }
    
    /**
     * Both the node and its parent must already exist with a matching network/node key. If either
     * lookup fails, or the path is too short, the method logs and leaves the device unchanged.
     */
    private void setParent(Long networkId, Long nodeId, List<Long> path) {
        Device device = findDevice(networkId, nodeId);
        if (device == null) {
            logger.debug("unable to set parent: device with networkId/nodeId {}/{} not found", networkId, nodeId);
            return;
        }
        
        // The parent is taken as the next-to-last entry of the node's path. A path of one entry
        // (the access point's own) has no parent.
        if (path.size() < 2) {
            logger.debug("unable to set parent: path for networkId/nodeId {}/{} has no parent", networkId, nodeId);
            return;
        }
        // For path [1, 4, 5], the size is 3, so index 1 gives parent node 4, which is then looked
        // up under the same network ID.
        Long parentId = path.get(path.size()-2);
        Device parent = findDevice(networkId, parentId);
        if (parent == null) {
            logger.debug("unable to set parent: parent device with networkId/nodeId {}/{} not found", networkId, parentId);
            return;
        }

        // The update is sent on a new Device holding only the ID and the PARENT value, not on the
        // device fetched by findDevice.
        Device d = new Device(device.getId());
        d.setData(CoreDeviceData.PARENT, parent.getId());
        deviceService.updateDevice(d);
        
        logger.debug("set parent for {} to {}", device.getId(), parent.getId());
    }
    
    /**
     * Builds the same "networkId:nodeId" key that collectData stores, for example "7:4", and
     * queries devices whose key equals it. If several devices match, the first one the service
     * returns is used, and null is returned when none match.
     */
    private Device findDevice(Long networkId, Long nodeId) {
        String networkNodeId = networkId + ":" + nodeId;
        DevicePredicate predicate = PredicateBuilder.isEqualTo(FwDeviceData.FW_NETWORK_NODE_ID, networkNodeId);
        List<Device> devices = StreamSupport.stream(deviceService.retrieveDevicesByPredicate(predicate).spliterator(), false)
           .collect(Collectors.toList());
        
        return !devices.isEmpty() ? devices.get(0) : null;
    }
}
