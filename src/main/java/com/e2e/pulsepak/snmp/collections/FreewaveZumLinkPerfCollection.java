/*
 * Polls a radio's performance values over SNMP and writes them onto the inherited device object:
 * signal levels, counters passed through DeviceCollectionUtils.getLongDiff, radio gauges, two
 * COM-port child objects, host-resource storage and processor rows, and network interfaces. The IP
 * address is stored first, and if hasSnmpError() then reports an error, collectData stops and sets
 * nothing else. getComPortData, getHrStorage and getHrProcessor each build a child DeviceObject
 * that collectData stores under a data key. The last two are handed to getHrTable as per-row
 * builders.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.pulsepak.common.model.PpDeviceData;
import com.e2e.pulsepak.snmp.networkinterface.NetworkInterfaceHandleType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.DeviceObject;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FreewaveZumLinkPerfCollection extends AbstractFreewaveCollection {

  public FreewaveZumLinkPerfCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
    super(snmpContext, snmp);
  }

  @Override
  public void collectData() {
    // Set before the error check so the address is recorded even when the method exits early on an
    // SNMP error.
    device.setData(CoreDeviceData.IP_ADDRESS, deviceIPAddress);

    if (hasSnmpError()) {
      return;
    }

    setUptime();

    // Both signal readings pass a predicate that accepts only non-zero values, so a reading of
    // exactly 0 fails the check inside findVarAsInt; the gauges further down are read without one.
    device.setData(
      CoreDeviceData.RSSI,
      snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkSignalLevel.0", d -> d != 0)
    );

    device.setData(
      FwDeviceData.FW_SIGNAL_MARGIN,
      snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkSignalMargin.0", d -> d != 0)
    );

    // Byte, packet and radio error counters all go through getLongDiff with the bare deviceId as
    // the key argument, unlike the COM-port counters below.
    device.setData(
      CoreDeviceData.RX_BYTES,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRx_bytes.0"
      )
    );

    device.setData(
      CoreDeviceData.RX_PACKETS,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRx_packets.0"
      )
    );

    device.setData(
      CoreDeviceData.TX_BYTES,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkTx_bytes.0"
      )
    );

    device.setData(
      CoreDeviceData.TX_PACKETS,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkTx_packets.0"
      )
    );

    device.setData(
      FwDeviceData.FW_RADIO_TOO_LONG,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioTooLong.0"
      )
    );

    device.setData(
      FwDeviceData.FW_RADIO_TOO_SHORT,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioTooShort.0"
      )
    );

    device.setData(
      FwDeviceData.FW_RADIO_BAD_SYNC,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioBadSync.0"
      )
    );

    device.setData(
      FwDeviceData.FW_RADIO_BAD_CRC,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioBadCRC.0"
      )
    );

    device.setData(
      FwDeviceData.FW_RADIO_CONTENTION_DROP,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioContentionDrop.0"
      )
    );

    device.setData(
      FwDeviceData.FW_RADIO_SENDING_DROP,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId,
        "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRadioSendingDrop.0"
      )
    );

    // Noise, VSWR and the success and availability values have no predicate, so a 0 from the
    // device is stored like any other number.
    device.setData(
      FwDeviceData.FW_NOISE_LEVEL,
      snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNoiseLevel.0")
    );

    device.setData(
      FwDeviceData.FW_VSWR,
      snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkVSWR.0")
    );

    device.setData(
      FwDeviceData.FW_TX_SUCCESS,
      snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkTxSuccess.0")
    );

    device.setData(
      FwDeviceData.FW_TX_AVAILABILITY,
      snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkTxAvailability.0")
    );

    device.setData(
      FwDeviceData.FW_RX_SUCCESS,
      snmp.findVarAsInt("FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkRxSuccess.0")
    );

    device.setData(
      FwDeviceData.FW_COM_PORT1,
      getComPortData("COM1", "1.3.6.1.4.1.29956.3.2.25")
    );

    device.setData(
      FwDeviceData.FW_COM_PORT2,
      getComPortData("COM2", "1.3.6.1.4.1.29956.3.2.26")
    );

    // getHrTable receives a builder that turns one row id into a DeviceObject; getHrStorage may
    // return null for a row, while getHrProcessor returns an object for every row.
    device.setData(
      PpDeviceData.HR_STORAGE,
      getHrTable("HOST-RESOURCES-MIB::hrStorageTable", this::getHrStorage)
    );

    device.setData(
      PpDeviceData.HR_PROCESSOR,
      getHrTable("HOST-RESOURCES-MIB::hrProcessorTable", this::getHrProcessor)
    );

    final List<NetworkInterface> networkInterfaces = new ArrayList<>();
    networkInterfaces.addAll(
      DeviceCollectionUtils.handleNetworkInterface(
        NetworkInterfaceHandleType.FREEWAVE_PERFORMANCE,
        device,
        this.snmpContext
      )
    );

    device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
  }

  /**
   * Appends .14.0, .15.0 and .16.0 to the base OID for transmitted bytes, received bytes and
   * connection drops. The getLongDiff key is deviceId + ":" + id, e.g. "42:COM1" for device 42, so
   * it differs for each port and from the bare deviceId used for device-level counters.
   */
  private DeviceObject getComPortData(String id, String oid) {
    DeviceObject port = new DeviceObject(id);

    port.setData(
      CoreDeviceData.TX_BYTES,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId + ":" + id,
        oid + ".14.0"
      )
    );

    port.setData(
      CoreDeviceData.RX_BYTES,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId + ":" + id,
        oid + ".15.0"
      )
    );

    port.setData(
      FwDeviceData.FW_CONNECTION_DROPS,
      DeviceCollectionUtils.getLongDiff(
        snmp,
        deviceId + ":"  + id,
        oid + ".16.0"
      )
    );

    return port;
  }

  /**
   * Returns null when either the allocation units or the used count is missing. Used is stored as
   * units times used, as a long, e.g. 4096 × 1000 = 4096000.
   */
  private DeviceObject getHrStorage(String id) {
    DeviceObject hrStorage = new DeviceObject(id);

    // bytes holds the allocation unit size; if it is missing, the whole row is null and no partial
    // object is returned.
    Integer bytes = snmp.findVarAsInt("HOST-RESOURCES-MIB::hrStorageAllocationUnits." + id);
    if (bytes == null) { return null; }

    Integer used = snmp.findVarAsInt("HOST-RESOURCES-MIB::hrStorageUsed." + id);
    if (used == null) { return null; }
    // The cast to long happens before the multiply, so large rows don't overflow int: 4096 units ×
    // 600000 used = 2,457,600,000, above Integer.MAX_VALUE of 2,147,483,647.
    hrStorage.setData(PpDeviceData.HR_STORAGE_USED, ((long) bytes * used));

    final Integer size = snmp.findVarAsInt("HOST-RESOURCES-MIB::hrStorageSize." + id);
    // The percentage is skipped, but the used value is kept, when size is missing, zero or
    // negative (no division by zero), or smaller than used (which would exceed 100%).
    if (size == null || size <= 0 || size < used) { return hrStorage; }

    // 100.0 forces floating-point division: used 250 of size 1024 gives about 24.41 rather than a
    // truncated 24.
    final Double percentUsed = (used * 100.0) / size;
    hrStorage.setData(PpDeviceData.HR_STORAGE_USED_PERCENT, percentUsed);

    return hrStorage;
  }

  /**
   * Builds a row holding only the load value and returns the object even when that value is null,
   * so processor rows are not dropped here.
   */
  private DeviceObject getHrProcessor(String id) {
    DeviceObject hrProcessor = new DeviceObject(id);
    hrProcessor.setData(
      PpDeviceData.HR_PROCESSOR_LOAD,
      snmp.findVarAsInt("HOST-RESOURCES-MIB::hrProcessorLoad." + id)
    );
    return hrProcessor;
  }
}
