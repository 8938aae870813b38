/*
 * Fills the configuration record for one FreeWave HTPlus radio from SNMP. collectData first writes
 * the address, the system group values, a fixed model string and a role chosen from isAP. These
 * are written before the hasSnmpError check, so they are kept even when that check ends the run
 * early. After the check it sets the uptime and reads the modem settings, all from a single row of
 * the modem status table.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.pulsepak.common.freewave.model.FwModemMode;
import com.e2e.pulsepak.common.freewave.model.FwNetworkMode;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import org.apache.commons.lang3.StringUtils;

public class FreeWaveHTPlusConfigCollection extends AbstractCollection {
    public FreeWaveHTPlusConfigCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        super(snmpContext, snmp);
    }

    @Override
    public void collectData() {
        device.setData(CoreDeviceData.IP_ADDRESS, deviceIPAddress);

        String sysName = snmp.findVarAsString("sysName.0");
        // A blank sysName or the literal "(none)" falls back to the device IP address, so NAME
        // never takes the radio's placeholder text; for example a sysName of "(none)" gives the
        // polled address as the name.
        device.setData(CoreDeviceData.NAME, StringUtils.isNotBlank(sysName) && ! sysName.equals("(none)") ? sysName : deviceIPAddress);

        device.setData(CoreDeviceData.DEVICE_LOCATION, snmp.findVarAsString("sysLocation.0"));
        device.setData(CoreDeviceData.DESCRIPTION, snmp.findVarAsString("sysDescr.0"));
        device.setData(CoreDeviceData.DEVICE_CONTACT, snmp.findVarAsString("sysContact.0"));
        device.setData(CoreDeviceData.MODEL_NUMBER, "FreeWave HTPlus");
        device.setData(CoreDeviceData.ROLE, isAP ? "AccessPoint" : "Remote");

        if (hasSnmpError()) {
            return;
        }

        setUptime();

        // Only the row with the smallest index is used. Every modem OID below appends this same
        // index, so all settings describe one modem even if the table holds several rows.
        String modemIndex = snmp.findMinTableIndex("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemStatusTable");

        // The two modes are mapped onto the FwNetworkMode and FwModemMode enums; the remaining
        // settings are stored as plain integers.
        device.setData(FwDeviceData.FW_NETWORK_MODE, snmp.findEnumVar(FwNetworkMode.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemNetworkMode." + modemIndex));
        device.setData(FwDeviceData.FW_MODEM_MODE, snmp.findEnumVar(FwModemMode.class, "FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemMode." + modemIndex));
        device.setData(FwDeviceData.FW_FREQ_KEY, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemFrequencyKey." + modemIndex));
        device.setData(FwDeviceData.FW_TX_POWER, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemTxPower." + modemIndex));
        device.setData(FwDeviceData.FW_RF_DATA_RATE, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemRFDataRate." + modemIndex));
        device.setData(FwDeviceData.FW_NETWORK_ID, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemNetworkID." + modemIndex));
        device.setData(FwDeviceData.FW_RX_SUBNET_ID, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemRxSubnetID." + modemIndex));
        device.setData(FwDeviceData.FW_TX_SUBNET_ID, snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtPlusModemTxSubnetID." + modemIndex));
    }
}
