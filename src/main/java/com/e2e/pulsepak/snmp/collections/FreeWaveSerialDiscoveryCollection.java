/*
 * Creates the discovery record for each serial radio behind the gateway. The record holds fixed
 * vendor and model values, the name, model number, radio mode, derived role and a MAC address
 * built from the serial number. It also stores the subnet IDs and network name, so the base class
 * can link remotes to parents in the same pass.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.stingray.core.data.model.collection.CollectionType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

public class FreeWaveSerialDiscoveryCollection extends FreeWaveSerialAbstractCollection {
    public FreeWaveSerialDiscoveryCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        super(snmpContext, snmp, CollectionType.DISCOVERY);
    }

    @Override
    protected Device getDeviceData(String serialNumber) {
        Device device = new Device(serialNumber);

        device.setData(CoreDeviceData.SERIAL_NUMBER, serialNumber);
        device.setData(CoreDeviceData.VENDOR, "FreeWave");
        device.setData(CoreDeviceData.MODEL, "FreeWave Serial");

        device.setData(CoreDeviceData.NAME, snmp.findVarAsString("ifDescr." + serialNumber));
        device.setData(CoreDeviceData.MODEL_NUMBER, snmp.findVarAsString("FREEWAVE-MGTGATEWAY-MIB::fwIfModel." + serialNumber));
        String radioMode = snmp.findVarAsString("FREEWAVE-MGTGATEWAY-MIB::fwIfMode." + serialNumber);
        device.setData(FwDeviceData.FW_RADIO_MODE, radioMode);
        device.setData(CoreDeviceData.ROLE, getDeviceRole(radioMode));
        // The MAC address is derived from the serial number, not read from the device.
        device.setData(CoreDeviceData.MAC_ADDRESS, getMacAddress(serialNumber));

        device.setData(FwDeviceData.FW_RX_SUBNET_ID, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfRxSubnet." + serialNumber));
        device.setData(FwDeviceData.FW_TX_SUBNET_ID, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfTxSubnet." + serialNumber));

        setNetworkName(device, serialNumber);

        return device;
    }

    // builds a MAC-style address from the serial number as 12 zero-padded hex digits
    private String getMacAddress(String serialNumber) {
        // The serial number must parse as an int, otherwise Integer.valueOf throws
        // NumberFormatException. For example 1000 gives hex 3e8, padded to 0000000003e8, and is
        // output as 00:00:00:00:03:e8.
        Integer n = Integer.valueOf(serialNumber);
        String s = String.format("%12s", Integer.toHexString(n)).replaceAll(" ", "0");
        StringBuilder sb = new StringBuilder();
        String delimiter = "";
        // Stepping by two is valid because an int's hex form has at most 8 digits, so the padded
        // string is always exactly 12 characters, or six pairs; the delimiter is empty for the
        // first pair only.
        for (int i = 0; i < s.length(); i+=2) {
            sb.append(delimiter).append(s.charAt(i)).append(s.charAt(i+1));
            delimiter = ":";
        }
        return sb.toString();
    }
}
