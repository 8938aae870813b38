/*
 * Gathers periodic performance readings for one FreeWave HTPlus radio over SNMP. Like the
 * configuration pass, it stores the address and role before checking hasSnmpError, then sets the
 * uptime. It reads signal, power, rate, temperature and counter values from the lowest-indexed row
 * of the modem status table. Scaled values are converted from hundredths, and counters go through
 * DeviceCollectionUtils.getIntDiff keyed by deviceId rather than being stored as read.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

public class FreeWaveHTPlusPerfCollection extends AbstractCollection {
    public FreeWaveHTPlusPerfCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        super(snmpContext, snmp);
    }

    @Override
    public void collectData() {
        device.setData(CoreDeviceData.IP_ADDRESS, deviceIPAddress);
        device.setData(CoreDeviceData.ROLE, isAP ? "AccessPoint" : "Remote");

        if (hasSnmpError()) {
            return;
        }

        setUptime();

        String modemIndex = snmp.findMinTableIndex("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemStatusTable");

        // The lambdas accept only nonzero readings, so a zero signal or SNR delta is not taken as
        // a real value.
        device.setData(CoreDeviceData.RSSI, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemSignal." + modemIndex, i -> i != 0));
        device.setData(CoreDeviceData.SNR, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemSNDelta." + modemIndex, i -> i != 0));

        // Voltage and the two rates come back as integers in hundredths; for example 1250 becomes
        // 12.5. The null check keeps a missing value from being unboxed in the multiplication.
        Integer supplyVoltage = snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemSupplyVoltage." + modemIndex);
        if (supplyVoltage != null)
            device.setData(CoreDeviceData.DC_VOLTAGE, supplyVoltage * 0.01);

        Integer rxRate = snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemRxRate." + modemIndex);
        if (rxRate != null)
            device.setData(CoreDeviceData.RX_RATE, rxRate * 0.01);

        Integer txRate = snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemTxRate." + modemIndex);
        if (txRate != null)
            device.setData(CoreDeviceData.TX_RATE, txRate * 0.01);

        // Reflected power and temperature are stored as the raw integers, with no scaling.
        device.setData(FwDeviceData.FW_REFLECTED_POWER, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemReflectedPower." + modemIndex));
        device.setData(CoreDeviceData.TEMPERATURE, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemTemperature." + modemIndex));
        device.setData(FwDeviceData.FW_DISCONNECT_COUNT, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemDisconnectCount." + modemIndex));

        device.setData(CoreDeviceData.RX_PACKETS, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemPacketRxCount." + modemIndex));
        device.setData(CoreDeviceData.TX_PACKETS, DeviceCollectionUtils.getIntDiff(snmp, deviceId, "FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemPacketTxCount." + modemIndex));
    }
}
