/*
 * Checks the FreeWave HT Plus, WP201 and ZumLink collections against device stubs. It covers
 * configuration values and their Java types, name and role fallbacks, nested DeviceObject radios,
 * COM ports and client lists, ZumLink PARENT links built over several polls, and the arithmetic on
 * HOST-RESOURCES storage. Performance tests read the device returned by Host.secondPoll. Topology
 * tests read devices stored during the run through Host.stored. Because assertEquals compares
 * boxed objects, each expected literal's type (Integer, Long, Float, Double or Boolean) must match
 * what the collection stores.
 */
package com.e2e.pulsepak.snmp;

import static com.e2e.pulsepak.snmp.Host.radio;
import static com.e2e.pulsepak.snmp.Host.secondPoll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.pulsepak.common.freewave.model.FwNetworkMode;
import com.e2e.pulsepak.common.freewave.model.ZumlinkComPortBaudrate;
import com.e2e.pulsepak.common.freewave.model.ZumlinkEncryptionMode;
import com.e2e.pulsepak.common.model.PpDeviceData;
import com.e2e.pulsepak.snmp.collections.FreeWaveHTPlusConfigCollection;
import com.e2e.pulsepak.snmp.collections.FreeWaveHTPlusPerfCollection;
import com.e2e.pulsepak.snmp.collections.FreewaveWP201ConfigCollection;
import com.e2e.pulsepak.snmp.collections.FreewaveWP201PerfCollection;
import com.e2e.pulsepak.snmp.collections.FreewaveZumLinkConfigCollection;
import com.e2e.pulsepak.snmp.collections.FreewaveZumLinkPerfCollection;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.device.DeviceObject;
import com.e2e.stingray.example.Example;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreeWaveRadiosTest {
    /**
     * A new directory for each test, passed to radio together with the inline stub lines of the
     * fallback, bounds and storage tests.
     */
    @TempDir
    Path dir;

    @Test
    void htPlusConfigurationReadsTheLowestModemRow() throws Exception {
        // Only the lowest row of the modem table supplies these configuration values.
        Device htplus = Host.run().poll(FreeWaveHTPlusConfigCollection.class, radio("htplus.txt")).getDevice();

        assertEquals("Ridge Repeater", htplus.getData(CoreDeviceData.NAME));
        assertEquals("Remote", htplus.getData(CoreDeviceData.ROLE));
        // 86400L: uptime is stored as a Long, so an int literal would not be equal.
        assertEquals(86400L, htplus.getData(CoreDeviceData.UPTIME));
        assertEquals(FwNetworkMode.POINT_TO_MULTIPOINT, htplus.getData(FwDeviceData.FW_NETWORK_MODE));
        // The network id and the subnet id are both stored as Integers.
        assertEquals(215, htplus.getData(FwDeviceData.FW_NETWORK_ID));
        assertEquals(2, htplus.getData(FwDeviceData.FW_TX_SUBNET_ID));
    }

    @Test
    void htPlusNameFallsBackToTheAddressAndIdentityOutlivesAFailedPoll() throws Exception {
        // Inline stub whose sysName is "(none)" and whose SNMP status is an error, yet the name
        // and role must still be filled.
        Device htplus = Host.run().poll(FreeWaveHTPlusConfigCollection.class, radio(dir, "context.deviceId = h",
                "context.deviceIPAddress = 192.0.2.61", "context.deviceRole = AccessPoint", "context.snmpStatus = STATUS_ERROR",
                "sysName.0 = (none)", "sysUpTime.0 = 100")).getDevice();

        // A sysName of "(none)" gives way to the device's IP address as the name.
        assertEquals("192.0.2.61", htplus.getData(CoreDeviceData.NAME));
        assertEquals("AccessPoint", htplus.getData(CoreDeviceData.ROLE));
        // After the failed poll the uptime key is absent altogether, not present with a null
        // value.
        assertFalse(htplus.getData().containsKey(CoreDeviceData.UPTIME));
    }

    @Test
    void htPlusPerformanceScalesHundredthsAndCountsChanges() throws Exception {
        Device second = secondPoll(FreeWaveHTPlusPerfCollection.class, "htplus.txt");

        // RSSI is an Integer here, unlike the Double RSSI of the Aprisa performance test.
        assertEquals(-71, second.getData(CoreDeviceData.RSSI));
        assertNull(second.getData(CoreDeviceData.SNR));
        // Voltage and receive rate are read as hundredths: a raw 1250 would become 12.5.
        assertEquals(12.5, second.getData(CoreDeviceData.DC_VOLTAGE));
        assertEquals(98.5, second.getData(CoreDeviceData.RX_RATE));
        // The disconnect count is compared as an Integer change count, 1 here.
        assertEquals(1, second.getData(FwDeviceData.FW_DISCONNECT_COUNT));
        assertEquals(400, second.getData(CoreDeviceData.RX_PACKETS));
    }

    @Test
    void wp201ConfigurationDescribesBothRadios() throws Exception {
        Device wp201 = Host.run().poll(FreewaveWP201ConfigCollection.class, radio("wp201.txt")).getDevice();

        // The WP201's device id is its MAC address, not the stub file name.
        assertEquals("00:07:e7:10:20:30", wp201.getId());
        assertEquals("CS4-AP", wp201.getData(CoreDeviceData.NAME));
        assertEquals("1 days, 01:00:00", wp201.getData(FwDeviceData.FW_RADIO_UPTIME));
        // Each band is a nested DeviceObject with its own MAC address, network list and guest
        // network.
        DeviceObject radio24 = (DeviceObject) wp201.getData(FwDeviceData.FW_TWO_POINT_FOUR_G);
        assertEquals("00:07:e7:10:20:32", radio24.getData(CoreDeviceData.MAC_ADDRESS));
        assertEquals(2, ((List<?>) radio24.getData(FwDeviceData.FW_WIRELESS_NETWORKS)).size());
        assertEquals("cs4-guest", ((DeviceObject) radio24.getData(FwDeviceData.FW_GUEST)).getData(CoreDeviceData.SSID));
        assertEquals("00:07:e7:10:20:33", ((DeviceObject) wp201.getData(FwDeviceData.FW_FIVE_G)).getData(CoreDeviceData.MAC_ADDRESS));
        // Three network interfaces are counted for this radio in all.
        assertEquals(3, wp201.getData(CoreDeviceData.TOTAL_NETWORK_INTERFACES));
    }

    @Test
    void wp201PerformanceParsesTheClientLists() throws Exception {
        Device second = secondPoll(FreewaveWP201PerfCollection.class, "wp201.txt");

        assertEquals(13, second.getData(CoreDeviceData.CPU_UTILIZATION));
        DeviceObject radio24 = (DeviceObject) second.getData(FwDeviceData.FW_TWO_POINT_FOUR_G);
        // The client list is a List of DeviceObjects on the band, one per client.
        List<?> clients = (List<?>) radio24.getData(FwDeviceData.FW_WLAN_CONNECTIONS);
        assertEquals(2, clients.size());
        DeviceObject client = (DeviceObject) clients.get(0);
        assertEquals("aa:bb:cc:dd:ee:01", client.getData(CoreDeviceData.CLIENT_MAC_ADDRESS));
        // Client byte counts are Doubles; 30720.0 equals 30 × 1024 and 2097152.0 equals 2 × 1024 ×
        // 1024.
        assertEquals(30720.0, client.getData(CoreDeviceData.TX_BYTES));
        assertEquals(2097152.0, client.getData(CoreDeviceData.RX_BYTES));
        // A client without a signal reading gets no RSSI key at all.
        assertFalse(((DeviceObject) clients.get(1)).getData().containsKey(CoreDeviceData.RSSI));
        assertEquals(40960.0, radio24.getData(CoreDeviceData.TOTAL_TX_BYTES));
        assertEquals(-61.0, radio24.getData(CoreDeviceData.RSSI_AVERAGE));
        DeviceObject radio5 = (DeviceObject) second.getData(FwDeviceData.FW_FIVE_G);
        // The 5 GHz band has no clients: its total is Integer 0, not a Double, and it has no
        // FW_WLAN_CONNECTIONS key.
        assertEquals(0, radio5.getData(CoreDeviceData.TOTAL_RX_BYTES));
        assertFalse(radio5.getData().containsKey(FwDeviceData.FW_WLAN_CONNECTIONS));
    }

    @Test
    void wp201CpuBounds() throws Exception {
        // An idle value of 101 would give 100 − 101 = −1 percent use; the stored value is held at
        // 0.
        Device perf = Host.run().poll(FreewaveWP201PerfCollection.class, radio(dir, "context.deviceId = w",
                "UCD-SNMP-MIB::ssCpuIdle.0 = 101")).getDevice();
        assertEquals(0, perf.getData(CoreDeviceData.CPU_UTILIZATION));
    }

    /**
     * Polls the remotes, then the access point, twice: the access point's network id is known from
     * the second poll.
     */
    private static void pollNetwork(String accessPoint, String... remotes) throws Exception {
        // A single run keeps stored devices between polls, so later polls can see the devices from
        // earlier ones.
        Example run = Host.run();
        List<SnmpFunctor> radios = new ArrayList<>();
        for (String remote : remotes) {
            radios.add(radio(remote));
        }
        // The access point goes last in each round, after every remote.
        radios.add(radio(accessPoint));
        // Two full rounds over the same list, in the same order.
        for (int poll = 0; poll < 2; poll++) {
            for (SnmpFunctor r : radios) {
                run.poll(FreewaveZumLinkConfigCollection.class, r);
            }
        }
    }

    @Test
    void zumLinkConfigurationAndTopology() throws Exception {
        pollNetwork("zumlink-ap.txt", "zumlink-remote1.txt", "zumlink-remote2.txt", "zumlink-remote3.txt");

        Device ap = Host.stored("zumlink-ap");
        assertEquals("Field Office Gateway", ap.getData(CoreDeviceData.NAME));
        // The node id is kept as the string "5:1".
        assertEquals("5:1", ap.getData(FwDeviceData.FW_NETWORK_NODE_ID));
        assertEquals("00:07:e7:50:00:01", ap.getData(CoreDeviceData.MAC_ADDRESS));
        // Frequency is a Float, so the literal needs the f suffix to be equal.
        assertEquals(915.5f, ap.getData(CoreDeviceData.FREQUENCY));
        assertEquals(ZumlinkEncryptionMode.AES256, ap.getData(FwDeviceData.FW_ZUMLINK_ENCRYPTION_MODE));
        // Enable flags are stored as Booleans, not as the raw codes.
        assertEquals(true, ap.getData(FwDeviceData.FW_COMPRESSION_ENABLED));
        assertEquals(false, ap.getData(FwDeviceData.FW_AGGREGATE_ENABLED));
        // COM port 1 is a nested DeviceObject whose baud rate is stored as the enum constant.
        assertEquals(ZumlinkComPortBaudrate.BAUD_9600, ((DeviceObject) ap.getData(FwDeviceData.FW_COM_PORT1)).getData(FwDeviceData.FW_ZUMLINK_BAUDRATE));
        List<?> storage = (List<?>) ap.getData(PpDeviceData.HR_STORAGE);
        assertEquals(2, storage.size());
        // Storage sizes are Longs; this is the size of the second storage row.
        assertEquals(16384000L, ((DeviceObject) storage.get(1)).getData(PpDeviceData.HR_STORAGE_SIZE));
        assertEquals(2, ap.getData(CoreDeviceData.TOTAL_NETWORK_INTERFACES));
        assertEquals("well-12", Host.stored("zumlink-node12").getData(CoreDeviceData.NAME));

        // Node 13's parent is node 12, not the access point: each parent is the previous hop on
        // that remote's path.
        assertEquals("zumlink-ap", Host.stored("zumlink-node12").getData(CoreDeviceData.PARENT));
        assertEquals("zumlink-node12", Host.stored("zumlink-node13").getData(CoreDeviceData.PARENT));
        // node 14's path runs through node 26, which is no known device
        assertNull(Host.stored("zumlink-node14").getData(CoreDeviceData.PARENT));
    }

    @Test
    void zumLinkDiscoveryThatNeverStartsSetsNoParent() throws Exception {
        // The access point's discovery never starts, so node 12 gets no parent even after two
        // rounds.
        pollNetwork("zumlink-ap-no-discovery.txt", "zumlink-remote1.txt");

        assertNull(Host.stored("zumlink-node12").getData(CoreDeviceData.PARENT));
    }

    @Test
    void zumLinkPerformance() throws Exception {
        Device second = secondPoll(FreewaveZumLinkPerfCollection.class, "zumlink-ap.txt");

        assertEquals(-67, second.getData(CoreDeviceData.RSSI));
        // No signal margin is stored for this stub.
        assertNull(second.getData(FwDeviceData.FW_SIGNAL_MARGIN));
        assertEquals(150000L, second.getData(CoreDeviceData.RX_BYTES));
        assertEquals(3L, second.getData(FwDeviceData.FW_RADIO_BAD_CRC));
        assertEquals(-104, second.getData(FwDeviceData.FW_NOISE_LEVEL));
        // COM port byte counters in the performance data are Longs.
        assertEquals(900L, ((DeviceObject) second.getData(FwDeviceData.FW_COM_PORT1)).getData(CoreDeviceData.TX_BYTES));
        assertEquals(4L, ((DeviceObject) second.getData(FwDeviceData.FW_COM_PORT2)).getData(CoreDeviceData.RX_BYTES));
        DeviceObject root = (DeviceObject) ((List<?>) second.getData(PpDeviceData.HR_STORAGE)).get(1);
        assertEquals(4096000L, root.getData(PpDeviceData.HR_STORAGE_USED));
        // 25.0 = 4096000 used ÷ 16384000 size × 100, the same size as the configuration poll of
        // this stub.
        assertEquals(25.0, root.getData(PpDeviceData.HR_STORAGE_USED_PERCENT));
        // The processor load is an Integer percentage.
        assertEquals(12, ((DeviceObject) ((List<?>) second.getData(PpDeviceData.HR_PROCESSOR)).get(0)).getData(PpDeviceData.HR_PROCESSOR_LOAD));
    }

    @Test
    void hrStoragePercentGuards() throws Exception {
        // Four storage rows: row 1 has size 0, row 2 reports more used than its size, row 3 has
        // only allocation units, and row 4 passes the int range once scaled.
        SnmpFunctor radio = radio(dir, "context.deviceId = z",
                "HOST-RESOURCES-MIB::hrStorageTable = 1, 2, 3, 4",
                "HOST-RESOURCES-MIB::hrStorageAllocationUnits.1 = 512", "HOST-RESOURCES-MIB::hrStorageUsed.1 = 10",
                "HOST-RESOURCES-MIB::hrStorageSize.1 = 0",
                "HOST-RESOURCES-MIB::hrStorageAllocationUnits.2 = 512", "HOST-RESOURCES-MIB::hrStorageUsed.2 = 30",
                "HOST-RESOURCES-MIB::hrStorageSize.2 = 20",
                "HOST-RESOURCES-MIB::hrStorageAllocationUnits.3 = 512",
                "HOST-RESOURCES-MIB::hrStorageAllocationUnits.4 = 4096", "HOST-RESOURCES-MIB::hrStorageUsed.4 = 600000",
                "HOST-RESOURCES-MIB::hrStorageSize.4 = 1048576");
        Device zumlink = Host.run().poll(FreewaveZumLinkPerfCollection.class, radio).getDevice();

        List<?> storage = (List<?>) zumlink.getData(PpDeviceData.HR_STORAGE);
        // Row 3, lacking used and size, is left out, so the list holds rows 1, 2 and 4.
        assertEquals(3, storage.size());
        // No percent for row 1 (size 0 would divide by zero) or for row 2 (30 of 20 would give 150
        // percent).
        for (Object entry : storage.subList(0, 2)) {
            assertFalse(((DeviceObject) entry).getData().containsKey(PpDeviceData.HR_STORAGE_USED_PERCENT));
        }
        // Used bytes are units × used: 512 × 30 = 15360.
        assertEquals(15360L, ((DeviceObject) storage.get(1)).getData(PpDeviceData.HR_STORAGE_USED));
        // 2 GiB and more: 600000 units of 4096 bytes used, 1048576 units in all
        assertEquals(2457600000L, ((DeviceObject) storage.get(2)).getData(PpDeviceData.HR_STORAGE_USED));
        // A configuration poll of the same stub gives the sizes: 4096 × 1048576 = 4294967296, past
        // the int range, so long arithmetic is needed.
        List<?> sizes = (List<?>) Host.run().poll(FreewaveZumLinkConfigCollection.class, radio).getDevice().getData(PpDeviceData.HR_STORAGE);
        assertEquals(4294967296L, ((DeviceObject) sizes.get(2)).getData(PpDeviceData.HR_STORAGE_SIZE));
    }
}
