/*
 * Reads the configuration of a FreeWave WP201 access point over SNMP and writes it into the device
 * object inherited from AbstractCollection. collectData fills device-level system data first and
 * stops if an SNMP error was recorded. Otherwise it sets uptime, then builds one nested
 * DeviceObject per band: 2.4 GHz from unsuffixed MIB variables and interface wifi0, and 5 GHz from
 * 5G-suffixed variables and interface wifi1. Each band's object holds scalar settings, a nested
 * guest object and a list of per-index wlan table rows. Interface collection is handed to
 * DeviceCollectionUtils last.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.ChannelMode;
import com.e2e.pulsepak.common.freewave.model.EnableOption;
import com.e2e.pulsepak.common.freewave.model.ExtChannel;
import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.pulsepak.common.freewave.model.OpMode;
import com.e2e.pulsepak.common.freewave.model.WlanAuth;
import com.e2e.pulsepak.common.freewave.model.WlanMode;
import com.e2e.pulsepak.snmp.networkinterface.NetworkInterfaceHandleType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.DeviceObject;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Uses the device, snmp, snmpContext, deviceIPAddress and deviceMacAddress members of
 * AbstractCollection, none of which are declared or assigned here.
 */
public class FreewaveWP201ConfigCollection extends AbstractCollection {

  public FreewaveWP201ConfigCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
    super(snmpContext, snmp);
  }

  @Override
  public String getDeviceId() {
    // Returns the base-class MAC field unchanged; nothing in this class sets it.
    return deviceMacAddress;
  }

  @Override
  public void collectData() {
    // This step must stay first, because the hasSnmpError check right after it decides whether any
    // of the later steps run.
    collectDeviceData();

    // no need to continue with other data if system data were not collected
    if (hasSnmpError()) {
      return;
    }

    setUptime();
    collect24RadioData();
    collect5RadioData();
    collectInterfaces();
  }

  private void collectDeviceData() {
    device.setData(CoreDeviceData.MODEL, "FreeWave WP201"); // fixed
    device.setData(CoreDeviceData.MODEL_NUMBER, "FreeWave WP201"); // fixed
    // Strings are stored exactly as findVarAsString returns them, so whatever it yields for an
    // absent variable is stored too.
    device.setData(CoreDeviceData.DESCRIPTION, snmp.findVarAsString("sysDescr.0"));
    device.setData(CoreDeviceData.NAME, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::systemName.0"));
    device.setData(CoreDeviceData.DEVICE_LOCATION, snmp.findVarAsString("sysLocation.0"));
    device.setData(CoreDeviceData.DEVICE_CONTACT, snmp.findVarAsString("sysContact.0"));
    // Taken from the collection's own field, not from an SNMP variable, so it is the address that
    // was polled.
    device.setData(CoreDeviceData.IP_ADDRESS, deviceIPAddress);
    device.setData(CoreDeviceData.FIRMWARE_VERSION, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::firmwareVersion.0"));
    // findEnumVar turns the variable into a constant of the given enum class; every on/off, mode
    // and auth setting in this class is read this way.
    device.setData(FwDeviceData.FW_GREEN_POWER, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanGreenPower.0"));
    device.setData(FwDeviceData.FW_WIRELESS_MAC_ADDRESS, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::wirelessMacAddress.0"));
    device.setData(CoreDeviceData.ROLE, "AccessPoint"); // true for all WP201
  }

  private void collect24RadioData() {
    // The radio object is attached to the device only after every sub-collector and the MAC lookup
    // have filled it.
    DeviceObject radio = new DeviceObject();
    collect24SystemData(radio);
    collect24MeshData(radio);
    collect24GuestData(radio);
    collect24ClientData(radio);
    collect24NetworkData(radio);

    // findVarSameRow finds the row whose ifDescr is wifi0 and reads ifPhysAddress from that row;
    // its result is used without a null check.
    radio.setData(CoreDeviceData.MAC_ADDRESS, snmp.findVarSameRow("ifDescr", "ifPhysAddress", "wifi0").toHexString());

    device.setData(FwDeviceData.FW_TWO_POINT_FOUR_G, radio);
  }

  private void collect24SystemData(DeviceObject radio) {
    radio.setData(FwDeviceData.FW_WP201_WLAN_MODE, snmp.findEnumVar(WlanMode.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanMode.0"));
    radio.setData(FwDeviceData.FW_WP201_CHANNEL_MODE, snmp.findEnumVar(ChannelMode.class, "FREEWAVE-PRIVATE-MIB-WP201::channelHTmode.0"));
    radio.setData(FwDeviceData.FW_WP201_OP_MODE, snmp.findEnumVar(OpMode.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanOpMode.0"));
    radio.setData(FwDeviceData.FW_CHANNEL_FREQUENCY, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::wlanChannel.0"));
    radio.setData(FwDeviceData.FW_WP201_EXT_CHANNEL, snmp.findEnumVar(ExtChannel.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanExtChannel.0"));
    radio.setData(FwDeviceData.FW_RADIO_TX_POWER, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::wlanTxPower.0"));
    // Only the 2.4 GHz radio reads aggregation; collect5SystemData has no matching line, so the 5
    // GHz object never has this key.
    radio.setData(FwDeviceData.FW_AGGREGATION, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanAggregation.0"));
  }

  private void collect24MeshData(DeviceObject radio) {
    radio.setData(FwDeviceData.FW_MESH_SSID, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::mesh2point4GSSID.0"));
    radio.setData(FwDeviceData.FW_WP201_MESH_AUTH, snmp.findEnumVar(WlanAuth.class, "FREEWAVE-PRIVATE-MIB-WP201::mesh2point4GAuth.0"));
  }

  private void collect24GuestData(DeviceObject radio) {
    // Guest settings go into their own nested object under FW_GUEST, so the guest SSID and auth
    // stay apart from the per-network SSID and auth entries.
    DeviceObject guest = new DeviceObject();
    guest.setData(FwDeviceData.FW_ENABLED, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::guestEnable24G.0"));
    guest.setData(FwDeviceData.FW_HOST_IP, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestIP24G.0"));
    guest.setData(FwDeviceData.FW_HOST_NETMASK, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestSubnetmask24G.0"));
    guest.setData(CoreDeviceData.DHCP_START_IP, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestDHCPSrvStartAddr24G.0"));
    guest.setData(CoreDeviceData.DHCP_STOP_IP, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestDHCPSrvStopAddr24G.0"));
    guest.setData(FwDeviceData.FW_WINS_IP, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestWINSAddr24G.0"));
    guest.setData(CoreDeviceData.SSID, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestSSID24G.0"));
    guest.setData(FwDeviceData.FW_HIDE_SSID, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::guestHideSSID24G.0"));
    guest.setData(FwDeviceData.FW_WP201_WLAN_AUTH, snmp.findEnumVar(WlanAuth.class, "FREEWAVE-PRIVATE-MIB-WP201::guestAuth24G.0"));

    radio.setData(FwDeviceData.FW_GUEST, guest);
  }

  private void collect24ClientData(DeviceObject radio) {
    // Both values are stored independently; the maximum is kept even when the limit is disabled.
    radio.setData(FwDeviceData.FW_CLIENT_LIMIT, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::clientlimit2point4GEnable.0"));
    radio.setData(FwDeviceData.FW_MAX_CLIENTS, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::maxClient2point4G.0"));
  }

  private void collect24NetworkData(DeviceObject radio) {
    List<DeviceObject> networks = new ArrayList<>();

    // Each row index i is appended to every column name and also keys the DeviceObject. For
    // example, i = 3 reads wlanSSID.3, wlanEnable.3 and so on into an object keyed by 3.
    snmp.findIndexes("FREEWAVE-PRIVATE-MIB-WP201::wlanTable").forEach(i -> {
      String ssid = snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::wlanSSID." + i);
      DeviceObject network = new DeviceObject(i);
      network.setData(FwDeviceData.FW_ENABLED, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanEnable." + i));
      network.setData(CoreDeviceData.SSID, ssid);
      network.setData(FwDeviceData.FW_HIDE_SSID, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanHideSSID." + i));
      network.setData(CoreDeviceData.VLAN_ID, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::wlanVLANID." + i));
      network.setData(FwDeviceData.FW_WP201_WLAN_AUTH, snmp.findEnumVar(WlanAuth.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanAuth." + i));

      networks.add(network);
    });

    // Stored unconditionally, so an empty table still leaves an empty list under this key.
    radio.setData(FwDeviceData.FW_WIRELESS_NETWORKS, networks);
  }

  private void collect5RadioData() {
    // Same shape and order as the 2.4 GHz object, but read from 5G-suffixed variables and stored
    // under FW_FIVE_G.
    DeviceObject radio = new DeviceObject();
    collect5SystemData(radio);
    collect5MeshData(radio);
    collect5GuestData(radio);
    collect5ClientData(radio);
    collect5NetworkData(radio);

    // Same lookup as the 2.4 GHz radio, matching the ifDescr row named wifi1 instead of wifi0.
    radio.setData(CoreDeviceData.MAC_ADDRESS, snmp.findVarSameRow("ifDescr", "ifPhysAddress", "wifi1").toHexString());

    device.setData(FwDeviceData.FW_FIVE_G, radio);
  }

  private void collect5SystemData(DeviceObject radio) {
    radio.setData(FwDeviceData.FW_WP201_WLAN_MODE, snmp.findEnumVar(WlanMode.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanMode5G.0"));
    radio.setData(FwDeviceData.FW_WP201_CHANNEL_MODE, snmp.findEnumVar(ChannelMode.class, "FREEWAVE-PRIVATE-MIB-WP201::channelHTmode5G.0"));
    radio.setData(FwDeviceData.FW_WP201_OP_MODE, snmp.findEnumVar(OpMode.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanOpMode5G.0"));
    radio.setData(FwDeviceData.FW_CHANNEL_FREQUENCY, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::wlanChannel5G.0"));
    radio.setData(FwDeviceData.FW_WP201_EXT_CHANNEL, snmp.findEnumVar(ExtChannel.class, "FREEWAVE-PRIVATE-MIB-WP201::wlanExtChannel5G.0"));
    radio.setData(FwDeviceData.FW_RADIO_TX_POWER, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::wlanTxPower5G.0"));
  }

  private void collect5MeshData(DeviceObject radio) {
    radio.setData(FwDeviceData.FW_MESH_SSID, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::mesh5GSSID.0"));
    radio.setData(FwDeviceData.FW_WP201_MESH_AUTH, snmp.findEnumVar(WlanAuth.class, "FREEWAVE-PRIVATE-MIB-WP201::mesh5GAuth.0"));
  }

  private void collect5GuestData(DeviceObject radio) {
    DeviceObject guest = new DeviceObject();
    guest.setData(FwDeviceData.FW_ENABLED, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::guestEnable5G.0"));
    guest.setData(FwDeviceData.FW_HOST_IP, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestIP5G.0"));
    guest.setData(FwDeviceData.FW_HOST_NETMASK, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestSubnetmask5G.0"));
    guest.setData(CoreDeviceData.DHCP_START_IP, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestDHCPSrvStartAddr5G.0"));
    guest.setData(CoreDeviceData.DHCP_STOP_IP, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestDHCPSrvStopAddr5G.0"));
    guest.setData(FwDeviceData.FW_WINS_IP, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestWINSAddr5G.0"));
    guest.setData(CoreDeviceData.SSID, snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::guestSSID5G.0"));
    guest.setData(FwDeviceData.FW_HIDE_SSID, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::guestHideSSID5G.0"));
    guest.setData(FwDeviceData.FW_WP201_WLAN_AUTH, snmp.findEnumVar(WlanAuth.class, "FREEWAVE-PRIVATE-MIB-WP201::guestAuth5G.0"));

    radio.setData(FwDeviceData.FW_GUEST, guest);
  }

  private void collect5ClientData(DeviceObject radio) {
    radio.setData(FwDeviceData.FW_CLIENT_LIMIT, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::clientlimit5GEnable.0"));
    radio.setData(FwDeviceData.FW_MAX_CLIENTS, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::maxClient5G.0"));
  }

  private void collect5NetworkData(DeviceObject radio) {
    List<DeviceObject> networks = new ArrayList<>();

    // The 5 GHz table has its own index set and wlan5G-prefixed columns, so its network count can
    // differ from the 2.4 GHz one.
    snmp.findIndexes("FREEWAVE-PRIVATE-MIB-WP201::wlan5GTable").forEach(i -> {
      String ssid = snmp.findVarAsString("FREEWAVE-PRIVATE-MIB-WP201::wlan5GSSID." + i);
      DeviceObject network = new DeviceObject(i);
      network.setData(FwDeviceData.FW_ENABLED, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::wlan5GEnable." + i));
      network.setData(CoreDeviceData.SSID, ssid);
      network.setData(FwDeviceData.FW_HIDE_SSID, snmp.findEnumVar(EnableOption.class, "FREEWAVE-PRIVATE-MIB-WP201::wlan5GHideSSID." + i));
      network.setData(CoreDeviceData.VLAN_ID, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::wlan5GVLANID." + i));
      network.setData(FwDeviceData.FW_WP201_WLAN_AUTH, snmp.findEnumVar(WlanAuth.class, "FREEWAVE-PRIVATE-MIB-WP201::wlan5GAuth." + i));

      networks.add(network);
    });

    radio.setData(FwDeviceData.FW_WIRELESS_NETWORKS, networks);
  }

  private void collectInterfaces() {
    List<NetworkInterface> networkInterfaces = new ArrayList<>();
    // The helper's result is copied into a new list before it is stored.
    networkInterfaces.addAll(DeviceCollectionUtils.handleNetworkInterface(NetworkInterfaceHandleType.FREEWAVE_CONFIGURATION, device, snmpContext));

    device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
    // The total is the size of the stored list, which is 0 when the helper returns no interfaces.
    device.setData(CoreDeviceData.TOTAL_NETWORK_INTERFACES, networkInterfaces.size());

  }

  @Override
  protected void setUptime() {
    // When sysUpTime is missing, the method returns without setting FW_RADIO_UPTIME at all.
    final Long uptimeTicks = snmp.findVarAsLong("sysUpTime.0");
    if (uptimeTicks != null) {
      // a tick is a 100th of a second (10ms)
      long days = uptimeTicks / 360000 / 24;
      // The pattern prints only the hour-of-day, which wraps at 24, so whole days are computed
      // separately and prepended.
      SimpleDateFormat sdf = new SimpleDateFormat("' days, 'HH:mm:ss");
      // The elapsed milliseconds are formatted as a date after the epoch, so GMT+0 keeps the hours
      // free of any local offset.
      sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
      // Ticks × 10 gives milliseconds. 9000000 ticks gives 90000000 ms, which formats as 01:00:00,
      // so the stored value is "1 days, 01:00:00".
      device.setData(FwDeviceData.FW_RADIO_UPTIME, days + sdf.format(new Date(uptimeTicks * 10)));
    }
  }

}
