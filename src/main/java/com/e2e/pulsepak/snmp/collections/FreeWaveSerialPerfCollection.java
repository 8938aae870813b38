/*
 * Reads performance values for each serial radio behind the gateway, one Device per serial number
 * supplied by the base class. Interface status and byte and packet counters come from the standard
 * interface table. Counters pass through getLongDiff keyed by the serial number, so each radio is
 * tracked on its own. Radio readings come from the gateway MIB, and helper methods scale or
 * convert them, treating a zero reading as absent. No network name is set here, and the base class
 * skips topology for this collection type.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.stingray.core.data.model.collection.CollectionType;
import com.e2e.stingray.core.data.model.data.Unit;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.networkinterface.InterfaceAdminStatus;
import com.e2e.stingray.core.data.model.networkinterface.InterfaceOperStatus;
import com.e2e.stingray.core.service.ServiceLocator;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

public class FreeWaveSerialPerfCollection extends FreeWaveSerialAbstractCollection {
    public FreeWaveSerialPerfCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        super(snmpContext, snmp, CollectionType.PERFORMANCE);
    }

    @Override
    protected Device getDeviceData(String serialNumber) {
        Device device = new Device(serialNumber);

        device.setData(CoreDeviceData.ADMIN_STATUS, snmp.findEnumVar(InterfaceAdminStatus.class, "ifAdminStatus." + serialNumber));
        device.setData(CoreDeviceData.OPER_STATUS, snmp.findEnumVar(InterfaceOperStatus.class, "ifOperStatus." + serialNumber));

        // The interface's last-change time is reported as uptime after conversion to whole
        // seconds.
        device.setData(CoreDeviceData.UPTIME, getUptime(snmp.findVarAsLong("ifLastChange." + serialNumber)));

        device.setData(CoreDeviceData.IN_OCTETS,  DeviceCollectionUtils.getLongDiff(snmp, serialNumber, "ifInOctets." + serialNumber));
        device.setData(CoreDeviceData.IN_UCAST_PKTS,  DeviceCollectionUtils.getLongDiff(snmp, serialNumber, "ifInUcastPkts." + serialNumber));

        device.setData(CoreDeviceData.OUT_OCTETS,  DeviceCollectionUtils.getLongDiff(snmp, serialNumber, "ifOutOctets." + serialNumber));
        device.setData(CoreDeviceData.OUT_UCAST_PKTS,  DeviceCollectionUtils.getLongDiff(snmp, serialNumber, "ifOutUcastPkts." + serialNumber));

        device.setData(CoreDeviceData.TEMPERATURE, getTemperature(snmp.findVarAsDouble("FREEWAVE-MGTGATEWAY-MIB::fwIfTemp." + serialNumber)));
        device.setData(CoreDeviceData.TX_POWER, snmp.findVarAsDouble("FREEWAVE-MGTGATEWAY-MIB::fwIfTxPower." + serialNumber));

        Integer noise = snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfNoise." + serialNumber);
        Integer signal = snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfSignal." + serialNumber);
        // SNR is the signal minus the noise, computed only when both are present and nonzero; for
        // example a signal of -60 and a noise of -95 give 35.
        if (noise != null && noise != 0 && signal != null && signal != 0)
            device.setData(CoreDeviceData.SNR, signal - noise);

        // The lambdas reject a zero RSSI and, below, a zero upstream signal, so zero is not taken
        // as a real reading.
        device.setData(CoreDeviceData.RSSI, snmp.findVarAsDouble("FREEWAVE-MGTGATEWAY-MIB::fwIfRSSI." + serialNumber, d -> d != 0));
        device.setData(FwDeviceData.FW_DISCONNECT_COUNT, DeviceCollectionUtils.getIntDiff(snmp, serialNumber, "FREEWAVE-MGTGATEWAY-MIB::fwIfDisconnects." + serialNumber));

        device.setData(CoreDeviceData.DC_VOLTAGE, getVoltage(snmp.findVarAsDouble("FREEWAVE-MGTGATEWAY-MIB::fwIfVoltage." + serialNumber)));
        device.setData(CoreDeviceData.LATENCY, getLatency(snmp.findVarAsDouble("FREEWAVE-MGTGATEWAY-MIB::fwIfLatency." + serialNumber)));
        device.setData(FwDeviceData.FW_UPSTREAM_RSSI, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfUpstreamSignal." + serialNumber, i -> i != 0));

        // VSWR is read by a numeric OID under the interface table instead of a MIB name.
        device.setData(FwDeviceData.FW_VSWR, snmp.findVarAsInt("1.3.6.1.2.1.2.2.1.301." + serialNumber));

        return device;
    }

    // ifLastChange is in hundredths of a second
    private Long getUptime(Long timeticks) {
        // Integer division drops the remainder: 12345 becomes 123 seconds.
        if (timeticks == null)
            return null;

        return timeticks / 100;
    }

    private Double getTemperature(Double degrees) {
        // Zero is treated as no reading. Other values go through the unit conversion service from
        // Fahrenheit to Celsius, so 212 becomes 100.
        if (degrees == null || degrees == 0)
            return null;

        return ServiceLocator.getUnitConversionService().convert(degrees, Unit.FAHRENHEIT, Unit.CELSIUS);
    }

    private Double getVoltage(Double volts) {
        // Zero means no reading; other values are treated as hundredths of a volt, so 1250 becomes
        // 12.5.
        if (volts == null || volts == 0)
            return null;

        return volts / 100;
    }

    private Double getLatency(Double latency) {
        // Zero means no reading; otherwise the value is divided by 100, so 250 becomes 2.5.
        if (latency == null || latency == 0)
            return null;

        return latency / 100;
    }
}
