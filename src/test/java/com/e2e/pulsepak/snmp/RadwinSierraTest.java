/*
 * Polls the Radwin, AirLink and Raven configuration and performance collections and checks the
 * values set on the device each poll returns. The device files are either shipped files or small
 * files written into a JUnit temp directory. In the temp files, lines have the form key = value,
 * and the context.* keys set the poll's device id, address and SNMP status, which reaches cases
 * the shipped files lack. Configuration tests take one poll of a new run. Performance tests on
 * shipped files go through Host.secondPoll, because they check rates that they only expect from
 * the second of two polls.
 */
package com.e2e.pulsepak.snmp;

import static com.e2e.pulsepak.snmp.Host.radio;
import static com.e2e.pulsepak.snmp.Host.secondPoll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e2e.pulsepak.common.radwin.model.RwDeviceData;
import com.e2e.pulsepak.common.radwin.model.RwHubSiteSyncStatus;
import com.e2e.pulsepak.common.radwin.model.RwLinkMode;
import com.e2e.pulsepak.common.radwin.model.RwLinkState;
import com.e2e.pulsepak.common.radwin.model.RwTelnetSupport;
import com.e2e.pulsepak.common.sierrawireless.model.SwDeviceData;
import com.e2e.pulsepak.common.sierrawireless.model.SwSerialFlowControl;
import com.e2e.pulsepak.snmp.collections.RadwinConfigCollection;
import com.e2e.pulsepak.snmp.collections.RadwinPerfCollection;
import com.e2e.pulsepak.snmp.collections.SierraWirelessAirLinkConfigCollection;
import com.e2e.pulsepak.snmp.collections.SierraWirelessAirLinkPerfCollection;
import com.e2e.pulsepak.snmp.collections.SierraWirelessRavenConfigCollection;
import com.e2e.pulsepak.snmp.collections.SierraWirelessRavenPerfCollection;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.device.DeviceObject;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterfaceType;
import com.e2e.stingray.example.Example;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RadwinSierraTest {
    /**
     * JUnit injects a new empty directory for each test, so files written by Host.radio(dir, ...)
     * don't carry over between tests.
     */
    @TempDir
    Path dir;

    /**
     * Reads IF_TYPE from each entry of NETWORK_INTERFACES in list order, casting each entry to
     * DeviceObject. A device without that list makes stream() throw NullPointerException.
     */
    private static List<Object> interfaceTypes(Device device) {
        return ((List<?>) device.getData(CoreDeviceData.NETWORK_INTERFACES)).stream()
                .map(i -> ((DeviceObject) i).getData(CoreDeviceData.IF_TYPE)).collect(Collectors.toList());
    }

    @Test
    void radwinConfiguration() throws Exception {
        Device radwin = Host.run().poll(RadwinConfigCollection.class, radio("radwin.txt")).getDevice();

        assertEquals("radwin-plant-link", radwin.getData(CoreDeviceData.NAME));
        assertEquals("WinLink 1000", radwin.getData(CoreDeviceData.MODEL_NUMBER));
        assertEquals("Plant-Quarry", radwin.getData(RwDeviceData.RW_LINK_NAME));
        assertEquals(RwLinkMode.PMP_HBS, radwin.getData(RwDeviceData.RW_LINK_MODE));
        assertEquals(RwTelnetSupport.NOT_SUPPORTED, radwin.getData(RwDeviceData.RW_TELNET));
        assertEquals(50000, radwin.getData(RwDeviceData.RW_MAX_ETH_THROUGHPUT));
        assertEquals(3, radwin.getData(CoreDeviceData.TOTAL_NETWORK_INTERFACES));
        // List.equals compares position by position, so the test fixes the order: the first two
        // interfaces are Ethernet and the third is not.
        assertEquals(List.of(NetworkInterfaceType.ETHERNET, NetworkInterfaceType.ETHERNET, NetworkInterfaceType.OTHER), interfaceTypes(radwin));
    }

    @Test
    void radwinPerformance() throws Exception {
        Device radwin = secondPoll(RadwinPerfCollection.class, "radwin.txt");

        // 38 and -61 are Integers, so a temperature or antenna RSSI stored as Double would fail
        // these equals checks.
        assertEquals(38, radwin.getData(CoreDeviceData.TEMPERATURE));
        assertNull(radwin.getData(RwDeviceData.RW_WIFI_RSSI));
        assertEquals(RwLinkState.ACTIVE, radwin.getData(RwDeviceData.RW_LINK_STATE));
        assertEquals(5745.0, radwin.getData(RwDeviceData.RW_CURRENT_FREQUENCY));
        assertEquals(RwHubSiteSyncStatus.SYNCHRONIZED, radwin.getData(RwDeviceData.RW_HUB_SITE_SYNC_STATUS));
        assertEquals(-61, radwin.getData(RwDeviceData.RW_RSSI_ANT_B));
        DeviceObject management = (DeviceObject) ((List<?>) radwin.getData(CoreDeviceData.NETWORK_INTERFACES)).get(0);
        // The rate depends on the time between the two polls, which Host.secondPoll only makes at
        // least 20 ms, so only its sign is checked.
        assertTrue((Double) management.getData(CoreDeviceData.IN_OCTETS_RATE) > 0);
        assertEquals(100.0, management.getData(CoreDeviceData.AVAILABILITY));
    }

    @Test
    void radwinTemperatureAndFrequencyRules() throws Exception {
        // A raw frequency of 5745250 with resolution 100 must come out as 5745.25, a thousandth of
        // the raw value, while a temperature of 100 must leave TEMPERATURE unset.
        Device radwin = Host.run().poll(RadwinPerfCollection.class, radio(dir, "context.deviceId = r",
                "RADWIN-MIB-WINLINK1000::winlink1000OduAdmTemperatureC.0 = 100",
                "RADWIN-MIB-WINLINK1000::winlink1000OduAirFreqResolution.0 = 100",
                "RADWIN-MIB-WINLINK1000::winlink1000OduAirCurrentFreq.0 = 5745250")).getDevice();

        assertFalse(radwin.getData().containsKey(CoreDeviceData.TEMPERATURE));
        assertEquals(5745.25, radwin.getData(RwDeviceData.RW_CURRENT_FREQUENCY));
    }

    @Test
    void airLinkConfiguration() throws Exception {
        Device airlink = Host.run().poll(SierraWirelessAirLinkConfigCollection.class, radio("airlink.txt")).getDevice();

        assertEquals("Truck 12 Gateway", airlink.getData(CoreDeviceData.NAME));
        assertEquals("Sierra Wireless", airlink.getData(CoreDeviceData.MODEL_NUMBER));
        assertEquals("Remote", airlink.getData(CoreDeviceData.ROLE));
        // These two are expected as the placeholder "-", not as null.
        assertEquals("-", airlink.getData(SwDeviceData.SW_CDMA_NETWORK_OPERATOR));
        assertEquals("-", airlink.getData(SwDeviceData.SW_PN_OFFSET));
        assertEquals("Example Mobile", airlink.getData(SwDeviceData.SW_GPRS_NETWORK_OPERATIOR));
        assertEquals("4.4.5", airlink.getData(CoreDeviceData.FIRMWARE_VERSION));
        // unlike Radwin's, the Sierra handler takes only "eth..." for Ethernet
        assertEquals(List.of(NetworkInterfaceType.ETHERNET, NetworkInterfaceType.OTHER, NetworkInterfaceType.OTHER), interfaceTypes(airlink));
    }

    @Test
    void sierraNameFallsBackToSysNameThenTheAddress() throws Exception {
        Example run = Host.run();
        // The line before sysName.0 has an empty value, so the name is taken from sysName.
        Device named = run.poll(SierraWirelessAirLinkConfigCollection.class, radio(dir, "context.deviceId = a",
                "context.deviceIPAddress = 192.0.2.102", "1.3.6.1.4.1.20542.9.1.1.1.1154.0 =", "sysName.0 = truck-13")).getDevice();
        assertEquals("truck-13", named.getData(CoreDeviceData.NAME));

        // A Raven device in the same run: sysName holds only its type prefix and the status is
        // STATUS_ERROR, so the name falls back to the device address, the description is "-", and
        // no uptime is set.
        Device unnamed = run.poll(SierraWirelessRavenConfigCollection.class, radio(dir, "context.deviceId = b",
                "context.deviceIPAddress = 192.0.2.103", "sysName.0 = STRING: ", "context.snmpStatus = STATUS_ERROR")).getDevice();
        assertEquals("192.0.2.103", unnamed.getData(CoreDeviceData.NAME));
        assertEquals("-", unnamed.getData(CoreDeviceData.DESCRIPTION));
        assertFalse(unnamed.getData().containsKey(CoreDeviceData.UPTIME));
    }

    @Test
    void airLinkPerformance() throws Exception {
        Device airlink = secondPoll(SierraWirelessAirLinkPerfCollection.class, "airlink.txt");

        assertEquals("Network Ready", airlink.getData(SwDeviceData.SW_NETWORK_STATE));
        assertEquals(12.6, airlink.getData(CoreDeviceData.DC_VOLTAGE));
        // The byte count is an Integer, while rates are Doubles; as elsewhere, the literal's type
        // must match the stored type.
        assertEquals(60000, airlink.getData(SwDeviceData.SW_CELL_TX_BYTES));
        assertEquals(-6.5, airlink.getData(SwDeviceData.SW_GPRS_ECIO));
        // Only the GPRS ECIO is set for this device; the CDMA one stays absent as a key.
        assertFalse(airlink.getData().containsKey(SwDeviceData.SW_CDMA_ECIO));
        // Like the octet rate below, the error rate depends on timing, so only a positive value is
        // checked.
        assertTrue((Double) airlink.getData(CoreDeviceData.ERRORS_RATE) > 0);
        assertEquals(800, airlink.getData(CoreDeviceData.RX_PACKETS));
        assertTrue((Double) airlink.getData(CoreDeviceData.IN_OCTETS_RATE) > 0);
    }

    @Test
    void aVoltageThatIsNotANumberIsLeftUnset() throws Exception {
        // A voltage that doesn't parse as a number must leave DC_VOLTAGE unset without stopping
        // the poll. The board temperature is still read, and TOTAL_NETWORK_INTERFACES is 0 rather
        // than absent.
        Device airlink = Host.run().poll(SierraWirelessAirLinkPerfCollection.class, radio("airlink-bad-power.txt")).getDevice();

        assertFalse(airlink.getData().containsKey(CoreDeviceData.DC_VOLTAGE));
        assertEquals(36, airlink.getData(SwDeviceData.SW_BOARD_TEMP));
        assertEquals(0, airlink.getData(CoreDeviceData.TOTAL_NETWORK_INTERFACES));
    }

    @Test
    void ravenConfiguration() throws Exception {
        Device raven = Host.run().poll(SierraWirelessRavenConfigCollection.class, radio("raven.txt")).getDevice();

        assertEquals("XT EV-DO", raven.getData(CoreDeviceData.MODEL_NUMBER));
        assertEquals("raven-lift-3", raven.getData(CoreDeviceData.NAME));
        assertEquals("5550100456", raven.getData(SwDeviceData.SW_PHONE_NUMBER));
        // Both flags must be stored as Booleans, since true and false are boxed and compared by
        // equals.
        assertEquals(true, raven.getData(SwDeviceData.SW_OTA_PROGRAMMING_ENABLE));
        assertEquals(false, raven.getData(SwDeviceData.SW_REQUEST_PAP));
        assertEquals("-", raven.getData(SwDeviceData.SW_NET_PW));
        assertEquals(SwSerialFlowControl.HARDWARE, raven.getData(SwDeviceData.SW_SERIAL_FLOW_CONTROL));
        assertEquals(3, raven.getData(CoreDeviceData.TOTAL_NETWORK_INTERFACES));
    }

    @Test
    void ravenPerformance() throws Exception {
        Device raven = secondPoll(SierraWirelessRavenPerfCollection.class, "raven.txt");

        // RSSI is an Integer -88 for this collection, unlike the Double RSSI that the FreeWave
        // performance test expects.
        assertEquals(-88, raven.getData(CoreDeviceData.RSSI));
        assertEquals(80, raven.getData(SwDeviceData.SW_SERIAL_TX_PACKETS));
        assertEquals(12.1, raven.getData(CoreDeviceData.DC_VOLTAGE));
    }
}
