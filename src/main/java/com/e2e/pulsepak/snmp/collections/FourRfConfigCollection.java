/*
 * Reads a radio's configuration over SNMP into the device record and links its remotes to it in
 * the device store. collectData first writes the system fields, model, serial number and role. It
 * stops there if the SNMP session reported an error. Otherwise it sets uptime, reads frequency and
 * power through scaleValue, and reads settings and modulation through enum lookups. It ends with
 * buildTopology, which reads a list of remote addresses and stores this device as the parent of
 * each remote found in the device service.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.fourrf.model.AntennaConfig;
import com.e2e.pulsepak.common.fourrf.model.CapacityType;
import com.e2e.pulsepak.common.fourrf.model.ChannelSize;
import com.e2e.pulsepak.common.fourrf.model.EthernetMode;
import com.e2e.pulsepak.common.fourrf.model.FourRfData;
import com.e2e.pulsepak.common.fourrf.model.ModulationType;
import com.e2e.pulsepak.common.fourrf.model.OperatingMode;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.query.DevicePredicate;
import com.e2e.stingray.core.data.model.query.PredicateBuilder;
import com.e2e.stingray.core.service.ServiceLocator;
import com.e2e.stingray.core.service.device.DeviceService;
import com.e2e.stingray.snmp.SnmpVariable;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FourRfConfigCollection extends AbstractCollection {
    private static final Logger logger = LoggerFactory.getLogger(FourRfConfigCollection.class);
    /**
     * Looked up once per collection instance and used only for the topology lookups and parent
     * updates.
     */
    private final DeviceService deviceService = ServiceLocator.getDeviceService();

    public FourRfConfigCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        super(snmpContext, snmp);
    }

    @Override
    public void collectData() {
        device.setData(CoreDeviceData.DESCRIPTION, snmp.findVarAsString("sysDescr.0"));
        device.setData(CoreDeviceData.DEVICE_CONTACT, snmp.findVarAsString("sysContact.0"));
        device.setData(CoreDeviceData.NAME, snmp.findVarAsString("sysName.0"));
        device.setData(CoreDeviceData.DEVICE_LOCATION, snmp.findVarAsString("sysLocation.0"));
        // The model number is a fixed string rather than a value read from the device.
        device.setData(CoreDeviceData.MODEL_NUMBER, "Aprisa SR+");
        device.setData(CoreDeviceData.SERIAL_NUMBER, serialNumber);

        device.setData(CoreDeviceData.ROLE, isAP ? "AccessPoint" : "Remote");

        // The fields above are written even when the session failed; everything below needs
        // working SNMP reads.
        if (hasSnmpError()) {
            return;
        }

        setUptime();

        // frequency
        device.setData(CoreDeviceData.TX_FREQ, scaleValue("1.3.6.1.4.1.14817.3.14.2.10.0", 1_000_000.));
        // Step sizes are divided by 1,000, while the frequency itself and its limits are divided
        // by 1,000,000. For example, a raw step of 12500 is stored as 12.5.
        device.setData(FourRfData.FRF_TX_FREQ_STEP_SIZE, scaleValue("1.3.6.1.4.1.14817.3.14.2.11.0", 1_000.));
        device.setData(FourRfData.FRF_TX_FREQ_MAX, scaleValue("1.3.6.1.4.1.14817.3.14.2.12.0", 1_000_000.));
        device.setData(FourRfData.FRF_TX_FREQ_MIN, scaleValue("1.3.6.1.4.1.14817.3.14.2.13.0", 1_000_000.));
        device.setData(CoreDeviceData.RX_FREQ, scaleValue("1.3.6.1.4.1.14817.3.14.2.20.0", 1_000_000.));
        device.setData(FourRfData.FRF_RX_FREQ_STEP_SIZE, scaleValue("1.3.6.1.4.1.14817.3.14.2.21.0", 1_000.));
        device.setData(FourRfData.FRF_RX_FREQ_MAX, scaleValue("1.3.6.1.4.1.14817.3.14.2.22.0", 1_000_000.));
        device.setData(FourRfData.FRF_RX_FREQ_MIN, scaleValue("1.3.6.1.4.1.14817.3.14.2.23.0", 1_000_000.));

        // power
        device.setData(FourRfData.FRF_OUTPUT_POWER, scaleValue("1.3.6.1.4.1.14817.3.14.2.30.0", 10.));
        // Power and its step and limits are divided by 10, so a raw 305 is stored as 30.5.
        device.setData(FourRfData.FRF_OUTPUT_POWER_STEP_SIZE, scaleValue("1.3.6.1.4.1.14817.3.14.2.31.0", 10.));
        device.setData(FourRfData.FRF_OUTPUT_POWER_MAX, scaleValue("1.3.6.1.4.1.14817.3.14.2.32.0", 10.));
        device.setData(FourRfData.FRF_OUTPUT_POWER_MIN, scaleValue("1.3.6.1.4.1.14817.3.14.2.33.0", 10.));

        // settings
        device.setData(FourRfData.FRF_CHANNEL_SIZE, snmp.findEnumVar(ChannelSize.class, "1.3.6.1.4.1.14817.3.14.2.40.0"));
        device.setData(FourRfData.FRF_ANTENNA_CONFIG, snmp.findEnumVar(AntennaConfig.class, "1.3.6.1.4.1.14817.3.14.2.41.0"));

        // firmware
        device.setData(CoreDeviceData.FIRMWARE_VERSION, snmp.findVarAsString("1.3.6.1.4.1.14817.3.12.2.10.1.3.1"));
        // Index 1 of this column is stored as the current version, 2 as the previous and 3 as the
        // available version. Index 4 of the same column is read below as the security profile.
        device.setData(FourRfData.FRF_PREVIOUS_FIRMWARE_VERSION, snmp.findVarAsString("1.3.6.1.4.1.14817.3.12.2.10.1.3.2"));
        device.setData(FourRfData.FRF_AVAILABLE_FIRMWARE_VERSION, snmp.findVarAsString("1.3.6.1.4.1.14817.3.12.2.10.1.3.3"));

        // security
        device.setData(FourRfData.FRF_SECURITY_PROFILE, snmp.findVarAsString("1.3.6.1.4.1.14817.3.12.2.10.1.3.4"));

        // modulation
        device.setData(FourRfData.FRF_MODULATION_TYPE, snmp.findEnumVar(ModulationType.class, "1.3.6.1.4.1.14817.3.22.2.10.1.3.1"));
        device.setData(FourRfData.FRF_CAPACITY_TYPE, snmp.findEnumVar(CapacityType.class, "1.3.6.1.4.1.14817.3.22.2.10.1.4.1"));
        // The adaptive modulation type and its lower and upper limits all decode with
        // ModulationType, like the base modulation type above.
        device.setData(FourRfData.FRF_ADAPTIVE_MOD_TYPE, snmp.findEnumVar(ModulationType.class, "1.3.6.1.4.1.14817.3.22.2.11.1.2.1"));
        device.setData(FourRfData.FRF_ADAPTIVE_MOD_LOWER_LIMIT, snmp.findEnumVar(ModulationType.class, "1.3.6.1.4.1.14817.3.22.2.11.1.3.1"));
        device.setData(FourRfData.FRF_ADAPTIVE_MOD_UPPER_LIMIT, snmp.findEnumVar(ModulationType.class, "1.3.6.1.4.1.14817.3.22.2.11.1.4.1"));

        // operation
        device.setData(FourRfData.FRF_OPERATING_MODE, snmp.findEnumVar(OperatingMode.class, "1.3.6.1.4.1.14817.3.24.2.20.1.2.1"));
        device.setData(FourRfData.FRF_ETHERNET_MODE, snmp.findEnumVar(EthernetMode.class, "1.3.6.1.4.1.14817.3.24.2.20.1.3.1"));

        // topology
        buildTopology();
    }

    /**
     * Divides the integer reading by factor in floating point, so 450125000 with a factor of
     * 1,000,000 gives 450.125. A missing reading returns null instead of 0.
     */
    private Double scaleValue(String oid, double factor) {
        Integer value = snmp.findVarAsInt(oid);
        if (value == null) {
            return null;
        }
        return value / factor;
    }

    private void buildTopology() {
        // The device's own address comes from the SNMP context. Without it, this device's own
        // entry cannot be filtered out of the remote list, so topology is skipped.
        String deviceIp = snmpContext.getAsString("deviceIPAddress");
        if (deviceIp == null) {
            logger.debug("unable to build topology: IP address is not set for device");
            return;
        }

        List<SnmpVariable> remotes = snmp.findVars("1.3.6.1.4.1.14817.3.24.2.32.1.5");
        // Each variable in the walked column is turned into a string. Null strings and this
        // device's own address are skipped, and each remaining address goes to setParent.
        remotes.stream()
                .map(SnmpVariable::toString)
                .filter(s -> s != null && !s.equals(deviceIp))
                .forEach(this::setParent);
    }

    private void setParent(String remoteIp) {
        Device remote = findRemote(remoteIp);
        if (remote == null) {
            logger.debug("unable to set parent: remote with IP address {} not found", remoteIp);
            return;
        }
        // Builds a device holding only the remote's id and the new parent, so the object passed to
        // updateDevice carries nothing else.
        Device d = new Device(remote.getId());
        d.setData(CoreDeviceData.PARENT, device.getId());
        deviceService.updateDevice(d);
        logger.debug("set parent for {} to {}", remote.getId(), device.getId());
    }

    private Device findRemote(String remoteIp) {
        DevicePredicate predicate = PredicateBuilder.isEqualTo(CoreDeviceData.IP_ADDRESS, remoteIp);
        // Collects every device matching the address and takes the first. When several share an
        // address, which one becomes the child depends on the order the service returns.
        List<Device> devices = StreamSupport.stream(deviceService.retrieveDevicesByPredicate(predicate).spliterator(), false)
                .collect(Collectors.toList());
        return (devices.isEmpty()) ? null : devices.get(0);
    }
}
