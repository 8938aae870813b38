/*
 * Runs the FreeWave serial discovery, configuration and performance collections against the
 * shipped device files through Host, then checks the remote devices each poll reports, found by id
 * with Host.remote. Discovery builds the radio tree with roles, network names and parents,
 * configuration adds settings, and performance adds counters and readings. Each test starts at
 * least one new Example with Host.run(). The performance test polls one run several times, because
 * counter values are only expected from its second poll.
 */
package com.e2e.pulsepak.snmp;

import static com.e2e.pulsepak.snmp.Host.radio;
import static com.e2e.pulsepak.snmp.Host.remote;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e2e.pulsepak.common.freewave.model.FwDeviceData;
import com.e2e.pulsepak.snmp.collections.FreeWaveSerialConfigCollection;
import com.e2e.pulsepak.snmp.collections.FreeWaveSerialDiscoveryCollection;
import com.e2e.pulsepak.snmp.collections.FreeWaveSerialPerfCollection;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.networkinterface.InterfaceAdminStatus;
import com.e2e.stingray.example.Example;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import org.junit.jupiter.api.Test;

class FreeWaveSerialTest {
    /**
     * The access point 4660 is the top of the tree, so its PARENT is null, while remote 4661
     * points to it.
     */
    @Test
    void discoveryMakesOneDevicePerRadioWithItsParent() throws Exception {
        AbstractCollection poll = Host.run().poll(FreeWaveSerialDiscoveryCollection.class, radio("freewave-serial.txt"));

        assertEquals(7, poll.getRemotes().size());
        Device master = remote(poll, "4660");
        assertEquals("FreeWave", master.getData(CoreDeviceData.VENDOR));
        assertEquals("FreeWave Serial", master.getData(CoreDeviceData.MODEL));
        assertEquals("Pump Station Master", master.getData(CoreDeviceData.NAME));
        assertEquals("AccessPoint", master.getData(CoreDeviceData.ROLE));
        assertEquals("00:00:00:00:12:34", master.getData(CoreDeviceData.MAC_ADDRESS));
        assertEquals("192.0.2.50:4001", master.getData(CoreDeviceData.NETWORK_NAME));
        assertNull(master.getData(CoreDeviceData.PARENT));
        Device remote = remote(poll, "4661");
        assertEquals("Remote", remote.getData(CoreDeviceData.ROLE));
        assertEquals("4660", remote.getData(CoreDeviceData.PARENT));
        // The poll also stores the remotes: Host.stored reads 4661 back from the ServiceLocator
        // device service and finds the same parent.
        assertEquals("4660", Host.stored("4661").getData(CoreDeviceData.PARENT));
    }

    @Test
    void configurationAddsSettingsToTheTopology() throws Exception {
        AbstractCollection poll = Host.run().poll(FreeWaveSerialConfigCollection.class, radio("freewave-serial.txt"));

        Device master = remote(poll, "4660");
        assertEquals(InterfaceAdminStatus.UP, master.getData(CoreDeviceData.ADMIN_STATUS));
        // The expected literals are Integers, so these values must be stored as Integer: getData
        // returns Object, assertEquals(Object, Object) compares with equals, and a Long 19200
        // would not match.
        assertEquals(19200, master.getData(CoreDeviceData.BAUD));
        assertEquals(0, master.getData(FwDeviceData.FW_DISTANCE));
        assertEquals("10.6.8", master.getData(CoreDeviceData.FIRMWARE_VERSION));
        assertEquals(1001, master.getData(FwDeviceData.FW_RADIO_ID));
        assertEquals(8, master.getData(FwDeviceData.FW_MIN_PACKET_SIZE));
        assertEquals(9, master.getData(FwDeviceData.FW_MAX_PACKET_SIZE));
        // Poll times depend on the clock, so only their presence is checked.
        assertNotNull(master.getData(CoreDeviceData.LAST_CONFIG_POLL_TIME));
        assertNotNull(master.getData(CoreDeviceData.LAST_POLL_TIME));
        // The configuration poll sets parents too, here for remote 4662, whose parent is another
        // remote rather than the master.
        assertEquals("4661", remote(poll, "4662").getData(CoreDeviceData.PARENT));
    }

    /**
     * Both polls go through one Example and one SnmpFunctor, and counters come out as changes, so
     * the first poll has no IN_OCTETS and the second holds the change.
     */
    @Test
    void performanceGivesCounterChangesAndScaledReadings() throws Exception {
        Example run = Host.run();
        SnmpFunctor gateway = radio("freewave-serial.txt");
        Device first = remote(run.poll(FreeWaveSerialPerfCollection.class, gateway), "4660");
        Device second = remote(run.poll(FreeWaveSerialPerfCollection.class, gateway), "4660");

        assertNull(first.getData(CoreDeviceData.IN_OCTETS));
        // 50000L and 300L are Longs and 2 is an Integer; because these compare by equals, the
        // stored type must match the literal's type and not just its number.
        assertEquals(50000L, second.getData(CoreDeviceData.IN_OCTETS));
        assertEquals(300L, second.getData(CoreDeviceData.OUT_UCAST_PKTS));
        assertEquals(2, second.getData(FwDeviceData.FW_DISCONNECT_COUNT));
        assertEquals(3660L, second.getData(CoreDeviceData.UPTIME));
        assertEquals(100.0, second.getData(CoreDeviceData.TEMPERATURE));
        assertEquals(50, second.getData(CoreDeviceData.SNR));
        assertEquals(-62.0, second.getData(CoreDeviceData.RSSI));
        assertEquals(13.5, second.getData(CoreDeviceData.DC_VOLTAGE));
        assertEquals(2.5, second.getData(CoreDeviceData.LATENCY));
        assertEquals(2, second.getData(FwDeviceData.FW_VSWR));
        // A performance poll leaves role and network name unset on the device it returns;
        // discovery is what sets them.
        assertFalse(second.getData().containsKey(CoreDeviceData.ROLE));
        assertFalse(second.getData().containsKey(CoreDeviceData.NETWORK_NAME));
        // A third poll of the same run, for remote 4661, carries no PARENT key either.
        assertFalse(remote(run.poll(FreeWaveSerialPerfCollection.class, gateway), "4661").getData().containsKey(CoreDeviceData.PARENT));
    }

    @Test
    void aFailedPollAddsNoRadios() throws Exception {
        // freewave-serial-error.txt gives a failed poll, which must yield an empty remote list
        // rather than an exception.
        assertTrue(Host.run().poll(FreeWaveSerialDiscoveryCollection.class, radio("freewave-serial-error.txt")).getRemotes().isEmpty());
    }

    /**
     * A remote's parent is a radio of its own network that transmits on the subnet the remote
     * receives on, and the remote itself never counts.
     */
    @Test
    void parentIsTheRadioOfTheSameNetworkThatTransmitsOnTheRemotesRxSubnet() throws Exception {
        AbstractCollection poll = Host.run().poll(FreeWaveSerialDiscoveryCollection.class, radio("freewave-serial.txt"));

        // 4660 in the other network transmits on subnet 1 too
        assertEquals("4663", remote(poll, "4664").getData(CoreDeviceData.PARENT));
        // no terminal-server port: no network, no parent
        assertNull(remote(poll, "4665").getData(CoreDeviceData.NETWORK_NAME));
        assertNull(remote(poll, "4665").getData(CoreDeviceData.PARENT));
        // the only radio on its rx subnet is itself
        assertNull(remote(poll, "4666").getData(CoreDeviceData.PARENT));
    }

    /**
     * Zero readings are dropped rather than stored as zero. SNR is absent as a key, and RSSI,
     * temperature and voltage read as null, which getData also returns for an absent key.
     */
    @Test
    void zeroReadingsAreNoReadings() throws Exception {
        Device remote = remote(Host.run().poll(FreeWaveSerialPerfCollection.class, radio("freewave-serial.txt")), "4661");

        assertFalse(remote.getData().containsKey(CoreDeviceData.SNR));
        assertNull(remote.getData(CoreDeviceData.RSSI));
        assertNull(remote.getData(CoreDeviceData.TEMPERATURE));
        assertNull(remote.getData(CoreDeviceData.DC_VOLTAGE));
        // Upstream RSSI is kept for a remote, -70 here, while the master 4660, polled in a fresh
        // run, has none.
        assertEquals(-70, remote.getData(FwDeviceData.FW_UPSTREAM_RSSI));
        assertNull(remote(Host.run().poll(FreeWaveSerialPerfCollection.class, radio("freewave-serial.txt")), "4660")
                .getData(FwDeviceData.FW_UPSTREAM_RSSI));
    }
}
