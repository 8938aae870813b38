/*
 * Builds the configuration record for each serial radio behind the gateway. For every serial
 * number from the base class loop, it reads the interface name and admin status from the standard
 * interface table and the radio settings from the gateway MIB. It then derives the role from the
 * radio mode, stamps the config poll time and sets the network name. The subnet IDs, role and
 * network name stored here are what the base class uses afterwards to assign parents.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.stingray.core.data.model.collection.CollectionType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.networkinterface.InterfaceAdminStatus;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

public class FreeWaveSerialConfigCollection extends FreeWaveSerialAbstractCollection {
    public FreeWaveSerialConfigCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        super(snmpContext, snmp, CollectionType.CONFIGURATION);
    }

    @Override
    protected Device getDeviceData(String serialNumber) {
        Device device = new Device(serialNumber);

        // buildNetworkTopology reads SERIAL_NUMBER from the device data to name parents, so it
        // must be stored here.
        device.setData(CoreDeviceData.SERIAL_NUMBER, serialNumber);
        device.setData(CoreDeviceData.NAME, snmp.findVarAsString("ifDescr." + serialNumber));
        device.setData(CoreDeviceData.ADMIN_STATUS, snmp.findEnumVar(InterfaceAdminStatus.class, "ifAdminStatus." + serialNumber));

        device.setData(CoreDeviceData.BAUD, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfBaud." + serialNumber));
        device.setData(CoreDeviceData.MODEL_NUMBER, snmp.findVarAsString("FREEWAVE-MGTGATEWAY-MIB::fwIfModel." + serialNumber));
        device.setData(FwDeviceData.FW_DISTANCE, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfDistance." + serialNumber));
        // The raw mode string is stored as read and is also reduced to AccessPoint or Remote by
        // getDeviceRole.
        String radioMode = snmp.findVarAsString("FREEWAVE-MGTGATEWAY-MIB::fwIfMode." + serialNumber);
        device.setData(FwDeviceData.FW_RADIO_MODE, radioMode);
        device.setData(CoreDeviceData.ROLE, getDeviceRole(radioMode));
        device.setData(CoreDeviceData.FIRMWARE_VERSION, snmp.findVarAsString("FREEWAVE-MGTGATEWAY-MIB::fwIfFirmwareRevision." + serialNumber));
        device.setData(FwDeviceData.FW_RADIO_ID, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfRadioID." + serialNumber));
        device.setData(FwDeviceData.FW_MIN_PACKET_SIZE, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfMinPacketSize." + serialNumber));
        device.setData(FwDeviceData.FW_MAX_PACKET_SIZE, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfMaxPacketSize." + serialNumber));
        // These subnet IDs drive parent matching in the base class: a remote's receive subnet is
        // looked up among the other radios' transmit subnets.
        device.setData(FwDeviceData.FW_RX_SUBNET_ID, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfRxSubnet." + serialNumber));
        device.setData(FwDeviceData.FW_TX_SUBNET_ID, snmp.findVarAsInt("FREEWAVE-MGTGATEWAY-MIB::fwIfTxSubnet." + serialNumber));

        device.setData(CoreDeviceData.LAST_CONFIG_POLL_TIME, now);

        // NETWORK_NAME stays unset if either terminal server value is missing, and the radio then
        // gets no parent.
        setNetworkName(device, serialNumber);

        return device;
    }
}
