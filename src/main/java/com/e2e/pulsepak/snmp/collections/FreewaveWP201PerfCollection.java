/*
 * Collects WP201 performance metrics over SNMP into the base-class device object. collectData
 * always records the IP address, stops on an SNMP error, then sets uptime, CPU and memory,
 * per-band mesh RSSI and client connections, and finally interface metrics. Client connections are
 * parsed from a comma-separated text list per band. Each client's byte counts go through
 * DeviceCollectionUtils.getDiff, keyed by MAC address, and the radio totals and RSSI average are
 * aggregated from the resulting connection objects.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.pulsepak.snmp.networkinterface.NetworkInterfaceHandleType;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.DeviceData;
import com.e2e.stingray.core.data.model.device.DeviceObject;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class FreewaveWP201PerfCollection extends AbstractCollection {

  public FreewaveWP201PerfCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
    super(snmpContext, snmp);
  }

  private enum AggregateOperator {
    TOTAL, AVERAGE;
  }

  /**
   * Captures a MAC address, a signed RSSI, a count followed by Kb and a count followed by M. For
   * example, a MAC followed by "-60 12Kb 3M" gives RSSI -60, TX 12288 bytes and RX 3145728 bytes.
   */
  private final Pattern CLIENT_DATA = Pattern.compile("\\s*((?:[0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2})\\s+(-?[0-9]+)\\s+([0-9]+)Kb\\s+([0-9]+)M");

  public void collectData() {
    // always collect IP even when an SNMP error occurs
    device.setData(CoreDeviceData.IP_ADDRESS, deviceIPAddress);

    // no need to continue if an SNMP error occurred
    if (hasSnmpError()) {
      return;
    }

    setUptime();
    collectSystemMetrics();
    collect24RadioData();
    collect5RadioData();
    collectInterfaceMetrics();
  }

  private void collectSystemMetrics() {
    device.setData(CoreDeviceData.CPU_UTILIZATION, calcCpuUtil());
    device.setData(CoreDeviceData.MEM_AVAILABLE, snmp.findVarAsInt("UCD-SNMP-MIB::memAvailReal.0"));
  }

  private void collect24RadioData() {
    DeviceObject radio = new DeviceObject();
    collect24RadioMetrics(radio);
    collectConnections(radio, "FREEWAVE-PRIVATE-MIB-WP201::clientList24G.0");
    device.setData(FwDeviceData.FW_TWO_POINT_FOUR_G, radio);
  }

  private void collect24RadioMetrics(DeviceObject radio) {
    // Passes the predicate i != 0 with the OID, the same zero-exclusion rule that
    // collectConnections applies to client RSSI.
    radio.setData(FwDeviceData.FW_MESH_RSSI, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::mesh2point4GRSSI.0", i -> i != 0));
  }

  private void collectConnections(DeviceObject radio, String oid) {
    final String clientList = snmp.findVarAsString(oid);
    // A null or empty list sets both totals to 0 but sets neither a connection list nor an RSSI
    // average.
    if (StringUtils.isEmpty(clientList)) {
      radio.setData(CoreDeviceData.TOTAL_RX_BYTES, 0);
      radio.setData(CoreDeviceData.TOTAL_TX_BYTES, 0);
      return;
    }

    List<DeviceObject> connections = new ArrayList<>();

    // Entries are split on commas, and find lets text surround the match. An entry that does not
    // match is skipped without error.
    String[] clients = clientList.split(",");
    for (String client : clients) {
      Matcher m = CLIENT_DATA.matcher(client);
      if (m.find()) {
        String macAddress = m.group(1);
        DeviceObject connection = new DeviceObject(macAddress);
        connection.setData(CoreDeviceData.CLIENT_MAC_ADDRESS, macAddress);
        final int rssi = Integer.valueOf(m.group(2));
        // A zero RSSI leaves the key unset, so that client is left out of the RSSI average rather
        // than pulling it toward 0.
        if (rssi != 0) {
          connection.setData(CoreDeviceData.RSSI, rssi); // ignore zeros
        }
        // The raw count is converted from Kb to bytes and passed to getDiff with the MAC and field
        // as its key; the value getDiff returns is stored, not the raw count.
        connection.setData(CoreDeviceData.TX_BYTES, DeviceCollectionUtils.getDiff(macAddress, CoreDeviceData.TX_BYTES, Double.valueOf(m.group(3)) * 1024d));
        // The M figure is scaled by 1024 × 1024, so 3M becomes 3145728 bytes before going to
        // getDiff.
        connection.setData(CoreDeviceData.RX_BYTES, DeviceCollectionUtils.getDiff(macAddress, CoreDeviceData.RX_BYTES, (Double.valueOf(m.group(4)) * 1024d * 1024d)));

        connections.add(connection);
      }
    }

    radio.setData(FwDeviceData.FW_WLAN_CONNECTIONS, connections);
    radio.setData(CoreDeviceData.TOTAL_RX_BYTES, aggregateData(connections, CoreDeviceData.RX_BYTES, AggregateOperator.TOTAL));
    radio.setData(CoreDeviceData.TOTAL_TX_BYTES, aggregateData(connections, CoreDeviceData.TX_BYTES, AggregateOperator.TOTAL));
    radio.setData(CoreDeviceData.RSSI_AVERAGE, aggregateData(connections, CoreDeviceData.RSSI, AggregateOperator.AVERAGE));
  }

  private void collect5RadioData() {
    DeviceObject radio = new DeviceObject();
    collect5RadioMetrics(radio);
    collectConnections(radio, "FREEWAVE-PRIVATE-MIB-WP201::clientList5G.0");
    device.setData(FwDeviceData.FW_FIVE_G, radio);
  }

  private void collect5RadioMetrics(DeviceObject radio) {
    radio.setData(FwDeviceData.FW_MESH_RSSI, snmp.findVarAsInt("FREEWAVE-PRIVATE-MIB-WP201::mesh5GRSSI.0", i -> i != 0));
  }

  private void collectInterfaceMetrics() {
    List<NetworkInterface> networkInterfaces = new ArrayList<>();
    networkInterfaces.addAll(DeviceCollectionUtils.handleNetworkInterface(NetworkInterfaceHandleType.FREEWAVE_PERFORMANCE, device, snmpContext));
    device.setData(CoreDeviceData.NETWORK_INTERFACES, networkInterfaces);
  }

  /**
   * Only non-null values are counted. TOTAL returns 0.0 for an empty list, while AVERAGE returns
   * null when nothing was counted. For example, RSSI values -60 and -70 plus one unset client give
   * -65.
   */
  private Double aggregateData(List<DeviceObject> connections, DeviceData data, AggregateOperator operator) {
    double total = 0d;
    int count = 0;
    for (DeviceObject c : connections) {
      Double value = c.getDataAsDouble(data);
      if (value != null) {
        total += value;
        count++;
      }
    }
    switch (operator) {
      case TOTAL:
        return total;
      case AVERAGE:
        return count != 0 ? total / count : null;
      default:
        return null;
    }
  }

  /**
   * Returns 100 minus the idle percentage, so idle 85 gives 15. A missing value gives null, and a
   * value outside 0–100 gives 0.
   */
  private Integer calcCpuUtil() {
    final Integer idle = snmp.findVarAsInt("UCD-SNMP-MIB::ssCpuIdle.0");
    if (idle == null) {
      return null;
    }
    if (0 <= idle && idle <= 100) {
      return 100 - idle;
    }
    return 0;
  }

}
