/*
 * Reads a radio unit's configuration over SNMP and records it on the inherited device object. The
 * standard system-group strings come first, and then hasSnmpError() decides whether to continue.
 * Past that check the method reads identity strings, addressing, radio and Wi-Fi settings and
 * service flags from the vendor MIB objects, each stored under a CoreDeviceData or RwDeviceData
 * key. Enumerated settings go through findEnumVar with a dedicated enum class, numbers through
 * findVarAsInt, and text through findVarAsString. It ends by storing the network interfaces built
 * for the RADWIN_CONFIGURATION handle type and their count.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.radwin.model.RwConnectMode;
import com.e2e.pulsepak.common.radwin.model.RwDeviceData;
import com.e2e.pulsepak.common.radwin.model.RwHttpSupport;
import com.e2e.pulsepak.common.radwin.model.RwLinkMode;
import com.e2e.pulsepak.common.radwin.model.RwLinkPassword;
import com.e2e.pulsepak.common.radwin.model.RwQosMode;
import com.e2e.pulsepak.common.radwin.model.RwSshSupport;
import com.e2e.pulsepak.common.radwin.model.RwTelnetSupport;
import com.e2e.pulsepak.common.radwin.model.RwTxMode;
import com.e2e.pulsepak.common.radwin.model.RwWifiSecurityType;
import com.e2e.pulsepak.snmp.networkinterface.NetworkInterfaceHandleType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RadwinConfigCollection extends AbstractCollection {

  public RadwinConfigCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
    super(snmpContext, snmp);
  }

  @Override
  public void collectData() {
    // The four system-group strings are read before the error check, so they are stored even when
    // hasSnmpError() ends the method early.
    device.setData(CoreDeviceData.DESCRIPTION, snmp.findVarAsString("sysDescr.0"));
    device.setData(CoreDeviceData.DEVICE_CONTACT, snmp.findVarAsString("sysContact.0"));
    device.setData(CoreDeviceData.NAME, snmp.findVarAsString("sysName.0"));
    device.setData(CoreDeviceData.DEVICE_LOCATION, snmp.findVarAsString("sysLocation.0"));

    // On error, none of the vendor fields below are set, and neither are the interface list or its
    // count.
    if (hasSnmpError()) {
      return;
    }

    // Product name, hardware and software revisions and link name are stored exactly as
    // findVarAsString returns them.
    device.setData(
      CoreDeviceData.MODEL_NUMBER,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmProductName.0")
    );

    device.setData(
      CoreDeviceData.HARDWARE_VERSION,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmHwRev.0")
    );

    device.setData(
      CoreDeviceData.SOFTWARE_REV_NUM,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmSwRev.0")
    );

    device.setData(
      RwDeviceData.RW_LINK_NAME,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmLinkName.0")
    );

    // The unit's address, mask and gateway are kept as strings and are not parsed into address
    // types.
    device.setData(
      RwDeviceData.RW_ODU_IP_ADDRESS,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmAddres.0")
    );

    device.setData(
      CoreDeviceData.NETMASK,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmMask.0")
    );

    device.setData(
      CoreDeviceData.GATEWAY,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmGateway.0")
    );

    device.setData(
      RwDeviceData.RW_PRODUCT_ID,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduProductId.0")
    );

    // findEnumVar takes the enum class as its first argument, so the stored value is typed by that
    // class. The same pattern serves link mode, connect mode, Wi-Fi security, QoS, transmit mode
    // and the three access-service flags.
    device.setData(
      RwDeviceData.RW_LINK_PASSWORD,
      snmp.findEnumVar(
        RwLinkPassword.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAdmDefaultPassword.0"
      )
    );

    // The VLAN id is stored as read, with no predicate or range test.
    device.setData(
      CoreDeviceData.VLAN_ID,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAdmVlanID.0")
    );

    device.setData(
      RwDeviceData.RW_LINK_MODE,
      snmp.findEnumVar(
        RwLinkMode.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAdmLinkMode.0"
      )
    );

    device.setData(
      RwDeviceData.RW_CONNECT_MODE,
      snmp.findEnumVar(
        RwConnectMode.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAdmActualConnectMode.0"
      )
    );

    // The Wi-Fi settings come from separate objects: channel and transmit power as integers, SSID
    // and network address as strings.
    device.setData(
      RwDeviceData.RW_WIFI_CHANNEL,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAdmWifiChannel.0")
    );

    device.setData(
      RwDeviceData.RW_ODU_TX_POWER,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAirTxPower.0")
    );

    device.setData(
      RwDeviceData.RW_WIFI_SSID,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmWifiSSID.0")
    );

    device.setData(
      RwDeviceData.RW_WIFI_SECURITY_TYPE,
      snmp.findEnumVar(
        RwWifiSecurityType.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAdmWifiSecurityType.0"
      )
    );

    device.setData(
      RwDeviceData.RW_WIFI_IP_ADDRESS,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmWifiNetwork.0")
    );

    device.setData(
      RwDeviceData.RW_RADIO_VERSION,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmRadioRev.0")
    );

    device.setData(
      RwDeviceData.RW_PRODUCT_VERSION,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAdmProductRev.0")
    );

    device.setData(
      RwDeviceData.RW_QOS_MODE,
      snmp.findEnumVar(
        RwQosMode.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduSrvQoSMode.0"
      )
    );

    // This frequency is stored as a raw integer with no scaling, whereas the performance
    // collection scales its current-frequency reading by resolution.
    device.setData(
      CoreDeviceData.FREQUENCY,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAirFreq.0")
    );

    device.setData(
      RwDeviceData.RW_ODU_SSID,
      snmp.findVarAsString("RADWIN-MIB-WINLINK1000::winlink1000OduAirSSID.0")
    );

    device.setData(
      RwDeviceData.RW_WIFI_TX_POWER,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAdmWifiTxPower.0")
    );

    device.setData(
      RwDeviceData.RW_MIN_FREQUENCY,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAirMinFrequency.0")
    );

    device.setData(
      RwDeviceData.RW_MAX_FREQUENCY,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAirMaxFrequency.0")
    );

    device.setData(
      RwDeviceData.RW_CHANNEL_BANDWIDTH,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAirChannelBandwidth.0")
    );

    device.setData(
      RwDeviceData.RW_LINK_DISTANCE,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAirLinkDistance.0")
    );

    // RW_MAX_ETH_THROUGHPUT takes its value from the InternalMaxRate object.
    device.setData(
      RwDeviceData.RW_MAX_ETH_THROUGHPUT,
      snmp.findVarAsInt("RADWIN-MIB-WINLINK1000::winlink1000OduAirInternalMaxRate.0")
    );

    device.setData(
      RwDeviceData.RW_TX_MODE,
      snmp.findEnumVar(
        RwTxMode.class,
        "RADWIN-MIB-WINLINK1000::winlink1000OduAirDualAntTxMode.0"
      )
    );

    // Telnet, HTTP and SSH support each use their own enum class; HTTP is read from the
    // GeneralWISupport object.
    device.setData(
      RwDeviceData.RW_TELNET,
      snmp.findEnumVar(
        RwTelnetSupport.class,
        "RADWIN-MIB-WINLINK1000::winlink1000GeneralTelnetSupport.0"
      )
    );

    device.setData(
      RwDeviceData.RW_HTTP,
      snmp.findEnumVar(
        RwHttpSupport.class,
        "RADWIN-MIB-WINLINK1000::winlink1000GeneralWISupport.0"
      )
    );

    device.setData(
      RwDeviceData.RW_SSH,
      snmp.findEnumVar(
        RwSshSupport.class,
        "RADWIN-MIB-WINLINK1000::winlink1000GeneralSSHSupport.0"
      )
    );

    // Interfaces come from handleNetworkInterface with the RADWIN_CONFIGURATION handle type and
    // are copied into a new list.
    final List<NetworkInterface> networkInterfaces = new ArrayList<>();
    networkInterfaces.addAll(
      DeviceCollectionUtils.handleNetworkInterface(
        NetworkInterfaceHandleType.RADWIN_CONFIGURATION,
        device,
        this.snmpContext
      )
    );

    device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
    // The count is the size of that list, so an empty result stores 0 rather than leaving the
    // field unset.
    device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());
  }
}
