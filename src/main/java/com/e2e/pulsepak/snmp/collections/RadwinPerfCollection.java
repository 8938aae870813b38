/*
 * Polls a radio link's performance readings over SNMP and stores them on the inherited device
 * object, writing nothing if hasSnmpError() reports an error. After setUptime it records
 * temperature, power, Wi-Fi and link state, several receive-power readings, the current frequency,
 * hub-site sync values and aggregate capacity. It then stores the network interfaces for the
 * RADWIN_PERFORMANCE handle type and their count. Two fields are derived rather than copied:
 * temperature is range-filtered, and current frequency is computed from two objects.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.radwin.model.RwDeviceData;
import com.e2e.pulsepak.common.radwin.model.RwHubSiteExtPulseStatus;
import com.e2e.pulsepak.common.radwin.model.RwHubSiteExtPulseType;
import com.e2e.pulsepak.common.radwin.model.RwHubSiteSyncState;
import com.e2e.pulsepak.common.radwin.model.RwHubSiteSyncStatus;
import com.e2e.pulsepak.common.radwin.model.RwLinkState;
import com.e2e.pulsepak.common.radwin.model.RwWifiApStatus;
import com.e2e.pulsepak.snmp.networkinterface.NetworkInterfaceHandleType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RadwinPerfCollection extends AbstractCollection {

  public RadwinPerfCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
    super(snmpContext, snmp);
  }

  @Override
  public void collectData() {
    // Nothing is written before this check, so an SNMP error leaves the device untouched by this
    // method.
    if (hasSnmpError()) {
      return;
    }

    setUptime();

    // The reading is held in a local so it can be tested first; a null reading leaves TEMPERATURE
    // unset.
    Integer temperature = snmp.findVarAsInt(
      "RADWIN-MIB-WINLINK1000::winlink1000OduAdmTemperatureC.0"
    );

    // readings of 100 or more are not stored
    if (temperature != null && temperature < 100) {
      device.setData(
        CoreDeviceData.TEMPERATURE,
        snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAdmTemperatureC.0")
      );
    }

    device.setData(
      RwDeviceData.RW_POWER_USE,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAdmPowerConsumption.0")
    );

    // Each receive-power value (Wi-Fi, ODU, antenna A and B) passes a predicate accepting only
    // non-zero readings.
    device.setData(
      RwDeviceData.RW_WIFI_RSSI,
      snmp.findVarAsInt(
        "RADWIN-MIB-WINLINK1000::winlink1000OduAdmWifiRssi.0",
        d -> d != 0
      )
    );

    device.setData(
      RwDeviceData.RW_WIFI_AP_STATUS,
      snmp.findEnumVar(
        RwWifiApStatus.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAdmWifiApStatus.0"
      )
    );

    // RW_ETH_BANDWIDTH is taken from the EthernetRemainingRate object.
    device.setData(
      RwDeviceData.RW_ETH_BANDWIDTH,
      snmp.findVarAsInt(
        "RADWIN-MIB-WINLINK1000::winlink1000OduEthernetRemainingRate.0"
      )
    );

    device.setData(
      RwDeviceData.RW_LINK_STATE,
      snmp.findEnumVar(
        RwLinkState.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirSesState.0"
      )
    );

    device.setData(
      RwDeviceData.RW_ODU_RSSI,
      snmp.findVarAsInt(
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirRxPower.0",
        d -> d != 0
      )
    );

    Integer freqResolution = snmp.findVarAsInt(
      "RADWIN-MIB-WINLINK1000::winlink1000OduAirFreqResolution.0"
    );
    Integer currFreq = snmp.findVarAsInt(
      "RADWIN-MIB-WINLINK1000::winlink1000OduAirCurrentFreq.0"
    );

    // Both values must be present; if either is null, RW_CURRENT_FREQUENCY is not set at all.
    if (freqResolution != null && currFreq != null) {
      // a resolution of 100 or more means the current frequency is reported in thousandths
      Double freq = freqResolution < 100 ?
        Double.valueOf(currFreq) : 
        currFreq / 1000.0;
      // Worked cases: resolution 10 with currFreq 5800 stores 5800.0; resolution 100 or more with
      // currFreq 5800500 stores 5800.5.
      device.setData(RwDeviceData.RW_CURRENT_FREQUENCY, freq);
    }

    // The four hub-site values are each read through their own enum class via findEnumVar.
    device.setData(
      RwDeviceData.RW_HUB_SITE_SYNC_STATE,
      snmp.findEnumVar(
        RwHubSiteSyncState.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirHssCurrentOpState.0"
      )
    );

    device.setData(
      RwDeviceData.RW_HUB_SITE_SYNC_STATUS,
      snmp.findEnumVar(
        RwHubSiteSyncStatus.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirHssSyncStatus.0"
      )
    );

    device.setData(
      RwDeviceData.RW_HUB_SITE_EXT_PULSE_STATUS,
      snmp.findEnumVar(
        RwHubSiteExtPulseStatus.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirHssExtPulseStatus.0"
      )
    );

    device.setData(
      RwDeviceData.RW_HUB_SITE_EXT_PULSE_TYPE,
      snmp.findEnumVar(
        RwHubSiteExtPulseType.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirHssExtPulseType.0"
      )
    );

    device.setData(
      RwDeviceData.RW_RSSI_ANT_A,
      snmp.findVarAsInt(
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirRxPowerAntennaA.0",
        d -> d != 0 
      )
    );

    device.setData(
      RwDeviceData.RW_RSSI_ANT_B,
      snmp.findVarAsInt(
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirRxPowerAntennaB.0",
        d -> d != 0
      )
    );

    // Aggregate capacity has no predicate, so a 0 is stored as reported.
    device.setData(
      RwDeviceData.RW_AGGREGATE_CAPACITY,
      snmp.findVarAsInt(
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirAggregateCapacity.0"
      )
    );

    // Interface handling matches the config collection but uses the RADWIN_PERFORMANCE handle
    // type; the stored count is the list size, 0 when empty.
    final List<NetworkInterface> networkInterfaces = new ArrayList<>();
    networkInterfaces.addAll(
      DeviceCollectionUtils.handleNetworkInterface(
        NetworkInterfaceHandleType.RADWIN_PERFORMANCE,
        device,
        this.snmpContext
      )
    );

    device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
    device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());
  }
}
