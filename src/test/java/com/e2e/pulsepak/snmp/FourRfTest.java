/*
 * Drives the Aprisa SR+ collections and firmware push through Host against device stubs:
 * radio(name) names a stub file, and radio(dir, lines...) takes inline key = value lines.
 * Configuration polls check scaled and enum-typed values and the PARENT links set by the base's
 * poll. Performance polls check scaling and rates, and a rate needs two samples. Push tests
 * compare the exact, ordered SNMP writes recorded by SnmpFunctorWrapper, plus the failure code for
 * each error path. assertEquals compares boxed objects, so each expected literal's type must match
 * the stored one.
 */
package com.e2e.pulsepak.snmp;

import static com.e2e.pulsepak.snmp.Host.radio;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.e2e.pulsepak.common.fourrf.model.ChannelSize;
import com.e2e.pulsepak.common.fourrf.model.FourRfData;
import com.e2e.pulsepak.common.fourrf.model.ModulationType;
import com.e2e.pulsepak.common.fourrf.model.OperatingMode;
import com.e2e.pulsepak.snmp.collections.FourRfConfigCollection;
import com.e2e.pulsepak.snmp.collections.FourRfPerfCollection;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.service.ServiceLocator;
import com.e2e.stingray.example.Example;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FourRfTest {
    /**
     * JUnit gives each test a new temporary directory; it is passed to radio with inline stub
     * lines and holds the push file written in firmwarePushErrorPaths.
     */
    @TempDir
    Path dir;

    @Test
    void configurationScalesValuesAndParentsTheRemotes() throws Exception {
        Example run = Host.run();
        // The remotes are polled first, so they are already stored devices when the base's poll
        // sets their PARENT.
        run.poll(FourRfConfigCollection.class, radio("aprisa-remote1.txt"));
        run.poll(FourRfConfigCollection.class, radio("aprisa-remote2.txt"));
        Device base = run.poll(FourRfConfigCollection.class, radio("aprisa-base.txt")).getDevice();

        assertEquals("Aprisa SR+", base.getData(CoreDeviceData.MODEL_NUMBER));
        assertEquals("1402-5531", base.getData(CoreDeviceData.SERIAL_NUMBER));
        // With assertEquals(Object, Object), the stored frequency must be a Double; a Float
        // holding 450.125 would not be equal.
        assertEquals(450.125, base.getData(CoreDeviceData.TX_FREQ));
        assertEquals(6.25, base.getData(FourRfData.FRF_TX_FREQ_STEP_SIZE));
        assertEquals(30.5, base.getData(FourRfData.FRF_OUTPUT_POWER));
        // The channel size is stored as the ChannelSize constant, not as the raw code string "2".
        assertEquals(ChannelSize.KHZ_25, base.getData(FourRfData.FRF_CHANNEL_SIZE));
        assertEquals("1.8.2", base.getData(FourRfData.FRF_PREVIOUS_FIRMWARE_VERSION));
        assertEquals("default", base.getData(FourRfData.FRF_SECURITY_PROFILE));
        assertEquals(ModulationType.QAM64, base.getData(FourRfData.FRF_ADAPTIVE_MOD_UPPER_LIMIT));
        assertEquals(OperatingMode.BRIDGE, base.getData(FourRfData.FRF_OPERATING_MODE));
        assertEquals("aprisa-base", Host.stored("aprisa-remote1").getData(CoreDeviceData.PARENT));
        assertEquals("aprisa-base", Host.stored("aprisa-remote2").getData(CoreDeviceData.PARENT));
        // the base's own address is in the column too
        assertNull(Host.stored("aprisa-base").getData(CoreDeviceData.PARENT));
        // so is 192.0.2.29, which no device has: it is skipped, and no device is made for it
        assertEquals(3, ServiceLocator.getDeviceService().retrieveDevicesByPredicate(d -> true).spliterator().getExactSizeIfKnown());
    }

    @Test
    void performanceScalesMetricsAndGivesRates() throws Exception {
        Example run = Host.run();
        // One functor serves both polls, so the second poll's rates are worked out against the
        // first poll's sample.
        SnmpFunctor base = radio("aprisa-base.txt");
        Device first = run.poll(FourRfPerfCollection.class, base).getDevice();
        // Gives the two polls different times, so the interval a rate is divided by is not zero.
        Thread.sleep(20);
        Device second = run.poll(FourRfPerfCollection.class, base).getDevice();

        assertEquals(-95.5, second.getData(CoreDeviceData.RSSI));
        assertEquals(25.5, second.getData(CoreDeviceData.SNR));
        assertEquals(41.2, second.getData(CoreDeviceData.TEMPERATURE));
        assertEquals(13.62, second.getData(FourRfData.FRF_POWER_VDC));
        assertEquals(19.2, second.getData(FourRfData.FRF_PORT_MAX_CAPACITY));
        // The first poll has no earlier sample, so no packet rate is stored at all.
        assertNull(first.getData(CoreDeviceData.RX_PACKETS_RATE));
        assertTrue((Double) second.getData(CoreDeviceData.RX_PACKETS_RATE) > 0);
        // A computed zero rate is kept as 0.0 rather than left out like the first poll's rate.
        assertEquals(0.0, second.getData(FourRfData.FRF_OUT_DROP_PACKETS_RATE));
    }

    @Test
    void aZeroScaleOrRawReadingGivesNoValue() throws Exception {
        // Inline stub in which some readings and some scale columns are zero; each metric built on
        // a zero must be left unset, not stored as 0 or divided by zero.
        Device base = Host.run().poll(FourRfPerfCollection.class, radio(dir, "context.deviceId = a",
                "1.3.6.1.4.1.14817.3.3.2.22.1.3.1 = 0", "1.3.6.1.4.1.14817.3.3.2.20.1.4.16 = 10",
                "1.3.6.1.4.1.14817.3.3.2.20.1.4.33 = 0", "1.3.6.1.4.1.14817.3.3.2.20.1.5.33 = 1498",
                "1.3.6.1.4.1.14817.3.3.2.20.1.5.30 = 1362")).getDevice();

        assertNull(base.getData(CoreDeviceData.RSSI));
        assertNull(base.getData(FourRfData.FRF_POWER_15_0));
        assertNull(base.getData(FourRfData.FRF_POWER_VDC));
    }

    @Test
    void firmwarePushTransfersThenActivates() throws Exception {
        // The wrapper answers from the stub file and records every SNMP write in the order it is
        // sent.
        SnmpFunctorWrapper device = new SnmpFunctorWrapper(Path.of("stubs/devices/aprisa-push.txt"));
        ChangeResultDetail result = Host.run().push(device);

        assertTrue(result.isCompleted());
        // Progress messages are compared as an ordered list, ending with "Completed".
        assertEquals(List.of("Retrieving firmware [40%]", "Retrieving firmware [80%]", "Completed"), result.getProgress());
        // Order matters: the transfer parameters are set first, fileTransferControl then starts
        // the transfer, and swManagerControl.3 activates only after the transfer has completed.
        assertEquals(List.of(
                "FILETRANSFER-MIB-4RF::fileTransferSourceAddress.1 = 7f:00:00:01",
                "FILETRANSFER-MIB-4RF::fileTransferDirection.1 = 2",
                "FILETRANSFER-MIB-4RF::fileTransferProtocol.1 = 1",
                "FILETRANSFER-MIB-4RF::fileTransferUserName.1 = firmware",
                "FILETRANSFER-MIB-4RF::fileTransferUserPassword.1 = pulse-fw",
                "FILETRANSFER-MIB-4RF::fileTransferFileName.1 = Software Pack",
                "FILETRANSFER-MIB-4RF::fileTransferControl.1 = 1",
                "SWMANAGER-MIB-4RF::swManagerControl.3 = 1"), device.getWrites());
    }

    @Test
    void firmwarePushErrorPaths() throws Exception {
        // This stub's transfer fails; the device's own message text becomes the failure message
        // and the error is REPROGRAM_ERROR.
        SnmpFunctorWrapper failing = new SnmpFunctorWrapper(Path.of("stubs/devices/aprisa-push-error.txt"));
        ChangeResultDetail result = Host.run().push(failing);
        assertEquals(ChangeManagementError.REPROGRAM_ERROR, result.getFailure().getError());
        assertEquals("Cannot connect to server", result.getFailure().getMessage());
        // TFTP: protocol 2 and no credentials; no activation after the failure
        assertEquals(List.of(
                "FILETRANSFER-MIB-4RF::fileTransferSourceAddress.1 = 7f:00:00:01",
                "FILETRANSFER-MIB-4RF::fileTransferDirection.1 = 2",
                "FILETRANSFER-MIB-4RF::fileTransferProtocol.1 = 2",
                "FILETRANSFER-MIB-4RF::fileTransferFileName.1 = Software Pack",
                "FILETRANSFER-MIB-4RF::fileTransferControl.1 = 1"), failing.getWrites());

        // Files.write returns the path it wrote, so the stub file is created and wrapped in one
        // expression; its server is on the reserved .invalid domain, which never resolves.
        SnmpFunctorWrapper unresolved = new SnmpFunctorWrapper(Files.write(dir.resolve("push.txt"), List.of("device.MODEL = Aprisa SR+",
                "push.server = ftp://u:p@firmware.invalid", "FILETRANSFER-MIB-4RF::fileTransferControl.1 = 10")));
        // The server failure is reported before any SNMP write reaches the device, so the write
        // list stays empty.
        assertEquals(ChangeManagementError.FIRMWARE_SERVER_ERROR, Host.run().push(unresolved).getFailure().getError());
        assertTrue(unresolved.getWrites().isEmpty());

        // Pushing to the radwin.txt stub returns null, neither a result nor a failure.
        assertNull(Host.run().push(new SnmpFunctorWrapper(Path.of("stubs/devices/radwin.txt"))));
    }
}
