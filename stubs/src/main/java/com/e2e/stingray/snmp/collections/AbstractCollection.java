package com.e2e.stingray.snmp.collections;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.core.data.model.snmp.SnmpStatus;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host platform's AbstractCollection: one poll of one device. It takes the poll's
 * context into fields; collectData() fills the device and, behind a gateway, its remotes.
 */
public abstract class AbstractCollection {
    protected final SnmpContext snmpContext;
    protected final SnmpFunctor snmp;
    protected final String deviceIPAddress;
    protected final String deviceId;
    protected final String deviceMacAddress;
    protected final String deviceRole;
    protected final String serialNumber;
    protected final boolean isAP;
    protected final SnmpStatus snmpStatus;
    protected final Instant now = Instant.now();
    protected final Device device;
    protected final List<Device> remotes = new ArrayList<>();

    public AbstractCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        this.snmpContext = snmpContext;
        this.snmp = snmp;
        this.deviceIPAddress = snmpContext.getAsString("deviceIPAddress");
        this.deviceId = snmpContext.getAsString("deviceId");
        this.deviceMacAddress = snmpContext.getAsString("deviceMacAddress");
        this.deviceRole = snmpContext.getAsString("deviceRole");
        this.serialNumber = snmpContext.getAsString("serialNumber");
        this.isAP = "AccessPoint".equals(deviceRole);
        this.snmpStatus = (SnmpStatus) snmpContext.get("snmpStatus");
        this.device = new Device(getDeviceId());
    }

    public abstract void collectData();

    public String getDeviceId() {
        return deviceId;
    }

    public Device getDevice() {
        return device;
    }

    public List<Device> getRemotes() {
        return remotes;
    }

    protected boolean hasSnmpError() {
        return snmpStatus == SnmpStatus.STATUS_ERROR;
    }

    /**
     * sysUpTime.0 is in hundredths of a second; UPTIME is in seconds.
     */
    protected void setUptime() {
        Long ticks = snmp.findVarAsLong("sysUpTime.0");
        device.setData(CoreDeviceData.UPTIME, ticks == null ? null : ticks / 100);
    }

    /**
     * The device's octet rates are the sums of its interfaces' rates.
     */
    protected void setInterfaceStats() {
        @SuppressWarnings("unchecked")
        List<NetworkInterface> interfaces = (List<NetworkInterface>) device.getData(CoreDeviceData.NETWORK_INTERFACES);
        device.setData(CoreDeviceData.IN_OCTETS_RATE, DeviceCollectionUtils.sum(interfaces.stream().map(i -> i.getDataAsDouble(CoreDeviceData.IN_OCTETS_RATE))));
        device.setData(CoreDeviceData.OUT_OCTETS_RATE, DeviceCollectionUtils.sum(interfaces.stream().map(i -> i.getDataAsDouble(CoreDeviceData.OUT_OCTETS_RATE))));
    }
}
